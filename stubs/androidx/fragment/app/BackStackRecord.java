/*
 * Stand-in for androidx.fragment.app.BackStackRecord: f adds a fragment under a tag, e commits the
 * record to its fragment manager.
 */
package androidx.fragment.app;

import java.util.ArrayList;

public final class BackStackRecord {
    public final FragmentManager manager;
    public final ArrayList<Fragment> added = new ArrayList<>();
    public ArrayList<Object> p;
    public boolean r;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    public final void f(int containerId, Fragment fragment, String tag) {
        fragment.tag = tag;
        added.add(fragment);
    }

    public final void e(boolean allowStateLoss, boolean now) {
        manager.pending.add(this);
    }

    // Undoes the record's additions.
    public final void d() {
        manager.c.added.removeAll(added);
    }
}
