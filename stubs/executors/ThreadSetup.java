/*
 * Compile-only stand-in: only TaskRunnable kinds that no job reaches name it.
 */
package executors;

import android.os.StrictMode;

public final class ThreadSetup {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
