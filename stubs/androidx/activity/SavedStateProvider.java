/*
 * Stand-in for the activity's saved state provider: kind 1 marks the fragments' state as saved
 * when the activity saves its state.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentHostCallback;

import ru.dalritor.npchat.MainActivity;

public final class SavedStateProvider {
    public final MainActivity activity;
    public final int kind;

    public SavedStateProvider(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final Bundle saveState() {
        ((FragmentHostCallback) activity.fragmentHost.host).f.H = true;
        return new Bundle();
    }
}
