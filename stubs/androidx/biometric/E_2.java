/*
 * Stand-in for the fingerprint hardware check.
 */
package androidx.biometric;

import android.content.pm.PackageManager;

public final class E_2 {
    public static boolean a(PackageManager packageManager) {
        return packageManager.hasSystemFeature("android.hardware.fingerprint");
    }
}
