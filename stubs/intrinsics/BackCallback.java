/*
 * Compile-only stand-in for a back callback; BackPressHandler only declares a field of it.
 */
package intrinsics;

public final class BackCallback {
}
