/*
 * Stand-in for the main thread executor helper.
 */
package compat;

import android.content.Context;

import java.util.concurrent.Executor;

public final class MainExecutor {
    public static Executor get(Context context) {
        return context.getMainExecutor();
    }
}
