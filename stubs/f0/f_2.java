/*
 * Compile-only stand-in: only BridgeTask's default branch, which no job reaches, names it.
 */
package f0;

import Z.j_2;

public final class f_2 implements Runnable {
    public f_2(i_2 worker, j_2 context, int attempt) {
    }

    @Override
    public void run() {
    }
}
