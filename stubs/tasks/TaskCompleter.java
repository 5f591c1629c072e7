/*
 * Stand-in for the fragment controller: host is the FragmentHostCallback; noteStateNotSaved clears
 * the fragment manager's saved flags.
 */
package tasks;

import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;

public final class TaskCompleter {
    public final int kind;
    public final Object host;

    public TaskCompleter(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    public final void noteStateNotSaved() {
        FragmentManager fragmentManager = ((FragmentHostCallback) host).f;
        fragmentManager.H = false;
        fragmentManager.I = false;
        fragmentManager.O.i = false;
    }
}
