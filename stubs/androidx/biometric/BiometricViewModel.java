/*
 * Stand-in for androidx.biometric.BiometricViewModel: the executor (d_2) and callback (e) for the
 * prompt's outcome and the prompt info (f) it shows.
 */
package androidx.biometric;

import java.util.concurrent.Executor;

import platform.BiometricCallback;
import prompt.PromptInfo;

public final class BiometricViewModel {
    public Executor d_2;
    public BiometricCallback e;
    public PromptInfo f;
    public Object g;
    public CharSequence k_3;
    public boolean n;
    public boolean p;
}
