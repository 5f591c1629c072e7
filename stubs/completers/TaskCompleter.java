/*
 * Compile-only stand-in: only TaskRunnable kinds that no job reaches name it.
 */
package completers;

public final class TaskCompleter {
    public Object future;

    public void setException(Throwable exception) {
    }
}
