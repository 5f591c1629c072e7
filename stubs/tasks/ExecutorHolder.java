/*
 * Stand-in for the main thread task executor.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public static final Executor executor = new Handler(Looper.getMainLooper())::post;
}
