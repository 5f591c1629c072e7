/*
 * Compile-only stand-in: only BridgeTask's default branch, which no job reaches, names it.
 */
package g0;

import h0.c_2;

public final class h_2 implements c_2 {
    public void f(Runnable runnable) {
    }
}
