/*
 * Compile-only stand-in: only TaskRunnable kinds that no job reaches name it.
 */
package components;

import callbacks.Completer;

public final class OnceProvider {
    public static final Object empty = new Object();
    public Object delegate = empty;
    public Completer handler;
}
