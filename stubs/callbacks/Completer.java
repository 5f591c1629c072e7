/*
 * Compile-only stand-in: only TaskRunnable kinds that no job reaches name it.
 */
package callbacks;

public final class Completer {
}
