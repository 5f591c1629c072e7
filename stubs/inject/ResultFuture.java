/*
 * Compile-only stand-in: only TaskRunnable kinds that no job reaches name it.
 */
package inject;

public final class ResultFuture {
    public Object get() {
        return null;
    }
}
