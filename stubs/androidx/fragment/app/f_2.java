/*
 * Compile-only stand-in for fragment transition info; only TaskRunnable kind 7 names it.
 */
package androidx.fragment.app;

public final class f_2 {
}
