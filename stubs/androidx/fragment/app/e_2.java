/*
 * Compile-only stand-in for a fragment transition owner; only TaskRunnable kind 7 names it.
 */
package androidx.fragment.app;

public final class e_2 {
    public f_2 b;
}
