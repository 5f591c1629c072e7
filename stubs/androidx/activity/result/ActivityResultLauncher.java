/*
 * Stand-in for androidx.activity.result.ActivityResultLauncher: starts its contract's request
 * under the registered request code.
 */
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public final class ActivityResultLauncher {
    public final Activity activity;
    public final ActivityResultContract contract;
    public final int requestCode;

    public ActivityResultLauncher(Activity activity, ActivityResultContract contract, int requestCode) {
        this.activity = activity;
        this.contract = contract;
        this.requestCode = requestCode;
    }

    public final void launch(Object input) {
        // Kind 2 asks for one permission, kind 3 starts an intent for its result.
        if (contract.kind == 2) {
            activity.requestPermissions(new String[]{(String) input}, requestCode);
        } else {
            activity.startActivityForResult((Intent) input, requestCode);
        }
    }

}
