/*
 * Stand-in for androidx.activity.result.ActivityResultRegistry: register keeps a contract's
 * callback under a fresh request code; dispatchResult answers that callback when the code's
 * result comes back.
 */
package androidx.activity.result;

import android.app.Activity;

import androidx.activity.result.contract.ActivityResultContract;

import app.bridge.ResultCallback;

import java.util.HashMap;

public final class ActivityResultRegistry {
    public final Activity activity;
    public final HashMap<Integer, ResultCallback> callbacks = new HashMap<>();

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public final ActivityResultLauncher register(String key, Object owner, ActivityResultContract contract, ResultCallback callback) {
        // Request codes stay in the low 16 bits, as the platform requires.
        int requestCode = key.hashCode() & 0xffff;
        callbacks.put(requestCode, callback);
        return new ActivityResultLauncher(activity, contract, requestCode);
    }

    public final boolean dispatchResult(int requestCode, Object result) {
        ResultCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(result);
        return true;
    }
}
