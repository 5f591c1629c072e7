/*
 * Holds back-press state for either the activity or a FragmentManager. The constructor chooses
 * which and records it in kind, 0 for the activity and 1 for a fragment manager, with the owner
 * stored untyped. The activity variant is created predictive and the fragment-manager variant is
 * not. Only kind 1 reacts to a cancelled back gesture, and onBackStarted does nothing.
 */
package app.bridge;

import android.util.Log;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import intrinsics.BackCallback;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.dalritor.npchat.MainActivity;

public final class BackPressHandler {
    public BackCallback callback;
    /**
     * A copy-on-write list can be iterated safely while listeners are added or removed.
     */
    public final CopyOnWriteArrayList listeners;
    public int kind;
    public Object owner;
    public boolean predictive;

    public BackPressHandler(boolean z) {
        this.predictive = z;
        this.listeners = new CopyOnWriteArrayList();
    }

    public BackPressHandler(FragmentManager fragmentManager) {
        this(false);
        this.kind = 1;
        this.owner = fragmentManager;
    }

    public BackPressHandler(MainActivity activity) {
        this(true);
        this.kind = 0;
        this.owner = activity;
    }

    /**
     * For kind 1, this cancels an in-progress back-stack transition on the owning FragmentManager.
     * If h is null, it only logs and returns. The order matters: r is cleared and d() runs, then
     * the commit action built with 3 is appended before e(false, true). The flag i is held true
     * only across z(true) and D(). h is cleared at the end, so a repeated cancel finds nothing to
     * act on.
     */
    public void handleBackCancelled() {
        switch (this.kind) {
            case 1:
                boolean loggable = Log.isLoggable("FragmentManager", Log.DEBUG);
                FragmentManager fragmentManager = (FragmentManager) owner;
                if (loggable) {
                    Log.d("FragmentManager", "handleOnBackCancelled. PREDICTIVE_BACK = true fragment manager " + fragmentManager);
                }
                // getClass() throws NullPointerException if the owner is null, before any
                // transition work starts.
                fragmentManager.getClass();
                if (Log.isLoggable("FragmentManager", Log.DEBUG)) {
                    Log.d("FragmentManager", "cancelBackStackTransition for transition " + fragmentManager.h);
                }
                BackStackRecord transition = fragmentManager.h;
                if (transition != null) {
                    transition.r = false;
                    transition.d();
                    BackStackRecord current = fragmentManager.h;
                    androidx.activity.BackStackCommitAction cancelAction = new androidx.activity.BackStackCommitAction(3, fragmentManager);
                    // The action list p is created on first use.
                    if (current.p == null) {
                        current.p = new ArrayList<>();
                    }
                    current.p.add(cancelAction);
                    fragmentManager.h.e(false, true);
                    fragmentManager.i = true;
                    fragmentManager.z(true);
                    fragmentManager.D();
                    fragmentManager.i = false;
                    fragmentManager.h = null;
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void onBackStarted() {
    }
}
