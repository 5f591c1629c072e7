/*
 * Compile-only stand-in: only TaskRunnable kinds that no job reaches name it.
 */
package providers;

public interface TaskSource {
    Object compute() throws Exception;
}
