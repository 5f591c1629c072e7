/*
 * Receives the outcome of a biometric prompt and continues to MainActivity.requestNotifications.
 * After a success this always happens, but after an error it happens only when saveBiometric is
 * set. On a success with saveBiometric, the bio flag is first written as true to the token store's
 * preferences, so it is stored before notifications are requested.
 */
package app.bridge;

import intrinsics.KotlinIntrinsics;
import platform.BiometricCallback;

import ru.dalritor.npchat.MainActivity;

public final class BiometricAuthCallback extends BiometricCallback {
    public final MainActivity activity;
    public final boolean saveBiometric;

    public BiometricAuthCallback(boolean z, MainActivity mainActivity) {
        this.saveBiometric = z;
        this.activity = mainActivity;
    }

    @Override
    public final void onError(CharSequence charSequence) {
        KotlinIntrinsics.checkNotNullParameter(charSequence, "text");
        if (this.saveBiometric) {
            this.activity.requestNotifications();
        }
    }

    @Override
    public final void onSuccess(androidx.biometric.AuthenticationResult result) {
        KotlinIntrinsics.checkNotNullParameter(result, "result");
        if (this.saveBiometric) {
            MainActivity mainActivity = this.activity;
            TokenStore tokenStore = mainActivity.store;
            // A null store means the activity's lateinit store was never set. This throws before
            // requestNotifications is reached.
            if (tokenStore != null) {
                tokenStore.prefs.edit().putBoolean("bio", true).apply();
            } else {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("store");
                throw null;
            }
        }
        this.activity.requestNotifications();
    }
}
