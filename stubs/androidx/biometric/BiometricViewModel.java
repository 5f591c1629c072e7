/*
 * Stand-in for androidx.biometric.BiometricViewModel: the client executor and callback (e) for the
 * prompt's outcome and the prompt info (f) it shows.
 */
package androidx.biometric;

import java.util.concurrent.Executor;

import platform.BiometricCallback;
import prompt.PromptInfo;

public final class BiometricViewModel {
    public Executor clientExecutor;
    public BiometricCallback e;
    public PromptInfo f;
    public Object g;
    public CharSequence negativeButtonTextOverride;
    public boolean n;
    public boolean p;
}
