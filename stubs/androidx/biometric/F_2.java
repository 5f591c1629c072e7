/*
 * Stand-in for the face (a) and iris (b) hardware checks.
 */
package androidx.biometric;

import android.content.pm.PackageManager;

public final class F_2 {
    public static boolean a(PackageManager packageManager) {
        return packageManager.hasSystemFeature("android.hardware.biometrics.face");
    }

    public static boolean b(PackageManager packageManager) {
        return packageManager.hasSystemFeature("android.hardware.biometrics.iris");
    }
}
