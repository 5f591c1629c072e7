/*
 * Compile-only: only BridgeTask's default branch, which no job reaches, creates it.
 */
package app.bridge;

public final class GuardedTask implements Runnable {
    public final int kind;
    public final Object target;

    public GuardedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
    }
}
