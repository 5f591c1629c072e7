/*
 * Stand-in for the activity's saved state provider: kind 1 marks the fragments' state as saved
 * when the activity saves its state.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentHostCallback;

import ru.dalritor.npchat.MainActivity;

public final class d {
    public final MainActivity activity;
    public final int kind;

    public d(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final Bundle a() {
        ((FragmentHostCallback) activity.fragmentHost.host).f.H = true;
        return new Bundle();
    }
}
