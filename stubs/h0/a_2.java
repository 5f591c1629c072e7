/*
 * Compile-only stand-in: only BridgeTask's default branch, which no job reaches, names it.
 */
package h0;

public final class a_2 extends RuntimeException {
}
