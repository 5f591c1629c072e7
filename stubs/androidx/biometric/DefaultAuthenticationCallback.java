/*
 * Stand-in for the empty biometric callback used when none was set.
 */
package androidx.biometric;

import platform.BiometricCallback;

public final class DefaultAuthenticationCallback extends BiometricCallback {
}
