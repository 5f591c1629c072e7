/*
 * Stand-in for the biometric authentication result.
 */
package androidx.biometric;

public final class AuthenticationResult {
    public final int authenticationType;

    public AuthenticationResult(int authenticationType) {
        this.authenticationType = authenticationType;
    }
}
