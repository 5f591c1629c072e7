/*
 * Compile-only stand-in: only TaskRunnable kinds that no job reaches name it.
 */
package executors;

public final class TaskState {
}
