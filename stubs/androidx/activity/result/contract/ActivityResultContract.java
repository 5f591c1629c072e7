/*
 * Stand-in for the activity result contracts: kind 2 asks for a permission, kind 3 starts an
 * intent for its result.
 */
package androidx.activity.result.contract;

public final class ActivityResultContract {
    public final int kind;

    public ActivityResultContract(int kind) {
        this.kind = kind;
    }
}
