/*
 * Stand-in for androidx.biometric.BiometricFragment: shows the platform BiometricPrompt (T) with
 * its view model's prompt info and hands the outcome to the view model's callback on its executor
 * (TaskRunnable kind 5 for a success, kind 6 for an error or the negative button).
 */
package androidx.biometric;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;

import app.bridge.TaskRunnable;

import ui.ViewModelProvider;

public final class BiometricFragment extends Fragment {
    public BiometricViewModel W = new BiometricViewModel();
    public final Handler X = new Handler(Looper.getMainLooper());
    public Bundle h = new Bundle();

    // The prompt shares its view model with the activity that hosts it.
    @Override
    public void onAttach(FragmentHostCallback host) {
        super.onAttach(host);
        W = (BiometricViewModel) new ViewModelProvider((ComponentActivity) host.g).f(BiometricViewModel.class);
    }

    public final void I(Bundle arguments) {
        h = arguments;
    }

    // Below API 28 there is no platform prompt, so the fingerprint dialog is used.
    public final boolean M() {
        return Build.VERSION.SDK_INT < 28;
    }

    public final String m(int id) {
        return j().getString(id);
    }

    public final Context j() {
        return w == null ? null : (Context) w.g;
    }

    public final void T() {
        BiometricPrompt prompt = new BiometricPrompt.Builder(j())
                .setTitle(W.f.title)
                .setNegativeButton(W.f.negativeText, W.clientExecutor, (dialog, which) -> new TaskRunnable(this, 13, W.f.negativeText).run())
                .build();
        prompt.authenticate(new CancellationSignal(), W.clientExecutor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                new TaskRunnable(BiometricFragment.this, 5, new AuthenticationResult(result.getAuthenticationType())).run();
            }

            @Override
            public void onAuthenticationError(int code, CharSequence text) {
                new TaskRunnable(BiometricFragment.this, code, text).run();
            }
        });
    }

    // The fingerprint dialog of releases below API 28 is not rebuilt here.
    public final void O() {
    }
}
