/*
 * Stand-in for the fingerprint, face and iris hardware checks.
 */
package androidx.biometric;

import android.content.pm.PackageManager;

public final class PackageUtils {
    /**
     * Unlike androidx, this stub makes no SDK level or null check.
     */
    public static boolean hasSystemFeatureFingerprint(PackageManager packageManager) {
        return packageManager.hasSystemFeature("android.hardware.fingerprint");
    }

    public static boolean hasSystemFeatureFace(PackageManager packageManager) {
        return packageManager.hasSystemFeature("android.hardware.biometrics.face");
    }

    public static boolean hasSystemFeatureIris(PackageManager packageManager) {
        return packageManager.hasSystemFeature("android.hardware.biometrics.iris");
    }
}
