/*
 * Compile-only stand-in for a fragment back action; only BackPressHandler kind 1, which no job
 * reaches, names it.
 */
package androidx.activity;

import androidx.fragment.app.FragmentManager;

public final class j_2 {
    public final int kind;
    public final FragmentManager fragmentManager;

    public j_2(int kind, FragmentManager fragmentManager) {
        this.kind = kind;
        this.fragmentManager = fragmentManager;
    }
}
