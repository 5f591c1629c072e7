/*
 * Compile-only stand-in: only BridgeTask's default branch, which no job reaches, names it.
 */
package h0;

public interface c_2 {
}
