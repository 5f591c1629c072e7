/*
 * Stand-in for the delayed start of the biometric prompt.
 */
package androidx.biometric;

public final class ShowPromptForAuthenticationRunnable implements Runnable {
    public final BiometricFragment fragment;

    public ShowPromptForAuthenticationRunnable(BiometricFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.T();
    }
}
