/*
 * Stand-in for the activity's context listener: kind 1 attaches the fragment host once the
 * activity has its context.
 */
package androidx.activity;

import androidx.fragment.app.FragmentHostCallback;

import ru.dalritor.npchat.MainActivity;

public final class ContextAvailableListener {
    public final MainActivity activity;
    public final int kind;

    public ContextAvailableListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void onContextAvailable() {
        FragmentHostCallback host = (FragmentHostCallback) activity.fragmentHost.host;
        host.f.w = host;
    }
}
