/*
 * Compile-only stand-in for a fragment back action; only BackPressHandler kind 1, which no job
 * reaches, names it.
 */
package androidx.activity;

import androidx.fragment.app.FragmentManager;

public final class BackStackCommitAction {
    public final int kind;
    public final FragmentManager fragmentManager;

    public BackStackCommitAction(int kind, FragmentManager fragmentManager) {
        this.kind = kind;
        this.fragmentManager = fragmentManager;
    }
}
