/*
 * A one-argument transform whose behaviour is chosen by the constructor. Kind 0, built from a
 * Context, saves each new push token under push in the private preferences file. If the saved
 * token entry decodes, it also uploads the push token on a background thread, with the decoded
 * value as authorization. Kind 1 stores its fixed string under PushRegistrar.key in the given
 * mutable preferences and then passes both to PushRegistrar.save. The second constructor does not
 * keep its registrar argument.
 */
package app.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import functions.ValueTransform;
import intrinsics.KotlinIntrinsics;
import prefs.Key;
import prefs.MutablePrefs;
import push.PushRegistrar;
import stdlib.Failure;
import stdlib.UnitValue;
import support.ErrorLogger;
import concurrent.BackgroundThread;

public final class PushTokenSaver implements ValueTransform {
    public final int kind;
    public final Object state;

    public PushTokenSaver(Context context) {
        this.kind = 0;
        this.state = context;
    }

    public PushTokenSaver(PushRegistrar pushRegistrar, String str) {
        this.kind = 1;
        this.state = str;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                // A null token throws here, before anything is saved.
                KotlinIntrinsics.checkNotNull(str);
                Context context = (Context) this.state;
                KotlinIntrinsics.checkNotNullParameter(context, "ctx");
                SharedPreferences sharedPreferences = context.getSharedPreferences("npchat", Context.MODE_PRIVATE);
                // The push token is saved before the auth-token lookup, so it persists even when
                // the steps below return early.
                sharedPreferences.edit().putString("push", str).apply();
                String string = sharedPreferences.getString("token", null);
                if (string == null) {
                    return UnitValue.INSTANCE;
                }
                // A decoding failure becomes null, which ends the call without an upload, just as
                // a missing token does.
                Object decoded;
                try {
                    decoded = TokenStore.decode(string);
                } catch (Throwable th) {
                    decoded = ErrorLogger.createFailure(th);
                }
                if (decoded instanceof Failure) {
                    decoded = null;
                }
                String str2 = (String) decoded;
                if (str2 == null) {
                    return UnitValue.INSTANCE;
                }
                // The upload starts on its own thread, and invoke returns at once without waiting
                // for it.
                new BackgroundThread(new PushTokenUploader(str2, str)).start();
                return UnitValue.INSTANCE;
            default:
                MutablePrefs mutablePrefs = (MutablePrefs) obj;
                Key key = PushRegistrar.key;
                String str3 = (String) this.state;
                mutablePrefs.set(key, str3);
                PushRegistrar.save(mutablePrefs, str3);
                return null;
        }
    }
}
