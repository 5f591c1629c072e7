/*
 * Compile-only stand-in: only BridgeTask's default branch, which no job reaches, names it.
 */
package f0;

import android.content.Context;

import Z.j_2;
import h0.c_2;

public final class i_2 {
    public Context a;
    public Object c;
    public c_2 f;
    public Retry d_2;

    public static final class Retry {
        public void a(j_2 context, int attempt, boolean force) {
        }
    }

    public void a(j_2 context, int attempt) {
    }
}
