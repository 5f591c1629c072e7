/*
 * Stand-in for androidx.fragment.app.FragmentManager: runs committed transactions (z), finds
 * fragments by tag (C) and moves every added fragment to the host's state (u). H and I are the
 * saved and stopped flags; while either is set, N() reports the state as saved.
 */
package androidx.fragment.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public final class FragmentManager {
    public final Store c = new Store();
    public final NonConfig O = new NonConfig();
    public final ArrayList<BackStackRecord> pending = new ArrayList<>();
    public FragmentHostCallback w;
    public boolean H;
    public boolean I;
    public int state = -1;
    public BackStackRecord h;
    public boolean i;
    // No fragment is declared in a layout here, so no tag gets a fragment view.
    public final LayoutInflater.Factory2 f = new LayoutInflater.Factory2() {
        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            return null;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return null;
        }
    };

    public static final class Store {
        public final ArrayList<Fragment> added = new ArrayList<>();

        public final List<Fragment> h() {
            return added;
        }
    }

    public static final class NonConfig {
        public boolean i;
    }

    public final void u(int newState) {
        state = newState;
        for (Fragment fragment : c.added) {
            moveToState(fragment);
        }
    }

    // 1 is created, 5 started and 7 resumed; lower steps leave the fragment where it is.
    public final void moveToState(Fragment fragment) {
        Lifecycle.State target = state >= 7 ? Lifecycle.State.RESUMED
                : state >= 5 ? Lifecycle.State.STARTED : state >= 1 ? Lifecycle.State.CREATED : null;
        if (target != null) {
            fragment.P.c = target;
        }
    }

    public final boolean z(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) {
            BackStackRecord record = pending.remove(0);
            for (Fragment fragment : record.added) {
                c.added.add(fragment);
                if (w != null) {
                    fragment.onAttach(w);
                }
                moveToState(fragment);
            }
        }
        return ran;
    }

    // Nothing is postponed here, so there is nothing left to force.
    public final void D() {
    }

    public final boolean N() {
        return H || I;
    }

    public final Fragment C(String tag) {
        for (Fragment fragment : c.added) {
            if (tag != null && tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    // No fragment here has a context menu.
    public final boolean j() {
        return false;
    }

    public final void l() {
        for (Fragment fragment : c.added) {
            fragment.P.c = Lifecycle.State.DESTROYED;
        }
        c.added.clear();
    }

    public final void v(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.print(prefix);
        writer.println("Added Fragments: " + c.added.size());
        for (Fragment fragment : c.added) {
            writer.print(prefix);
            writer.println("  " + fragment.getClass().getSimpleName() + " " + fragment.tag + " " + fragment.P.c);
        }
    }
}
