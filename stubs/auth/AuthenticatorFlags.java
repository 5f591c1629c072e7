/*
 * Stand-in for the authenticator flag checks.
 */
package auth;

public final class AuthenticatorFlags {
    // DEVICE_CREDENTIAL is bit 15.
    public static boolean allowsDeviceCredential(int authenticators) {
        return (authenticators & 0x8000) != 0;
    }
}
