/*
 * Stand-in for the activity result contracts: kind 2 asks for a permission, kind 3 starts an
 * intent for its result.
 */
package androidx.fragment.app;

public final class F_2 {
    public final int kind;

    public F_2(int kind) {
        this.kind = kind;
    }
}
