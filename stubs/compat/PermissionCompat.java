/*
 * Stand-in for the permission check helper.
 */
package compat;

import android.content.Context;
import android.os.Process;

public final class PermissionCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
