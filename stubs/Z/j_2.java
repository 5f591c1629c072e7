/*
 * Compile-only stand-in: only BridgeTask's default branch, which no job reaches, names it.
 */
package Z;

public final class j_2 {
}
