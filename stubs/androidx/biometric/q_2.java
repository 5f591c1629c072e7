/*
 * Stand-in for the biometric authentication result.
 */
package androidx.biometric;

public final class q_2 {
    public final int authenticationType;

    public q_2(int authenticationType) {
        this.authenticationType = authenticationType;
    }
}
