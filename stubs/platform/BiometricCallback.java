/*
 * Stand-in for the biometric authentication callback; failedTask gives a task that already failed.
 */
package platform;

import androidx.biometric.AuthenticationResult;

import tasks.TaskHandle;

public abstract class BiometricCallback {
    public void onError(CharSequence text) {
    }

    public void onSuccess(AuthenticationResult result) {
    }

    public static TaskHandle failedTask(Exception exception) {
        TaskHandle task = new TaskHandle();
        task.setException(exception);
        return task;
    }
}
