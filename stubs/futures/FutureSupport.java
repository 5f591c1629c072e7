/*
 * Compile-only stand-in: only TaskRunnable kinds that no job reaches name it.
 */
package futures;

import executors.TaskState;

public final class FutureSupport {
    public static final Object nullValue = new Object();
    public static final FutureSupport atomicHelper = new FutureSupport();

    public boolean casValue(TaskState state, Object expected, Object value) {
        return false;
    }

    public static void complete(TaskState state) {
    }
}
