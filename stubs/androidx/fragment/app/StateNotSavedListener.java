/*
 * Stand-in for the activity's configuration and new-intent listener: either event marks the
 * fragment state as not saved.
 */
package androidx.fragment.app;

import java.util.function.Consumer;

import ru.dalritor.npchat.MainActivity;

public final class StateNotSavedListener implements Consumer<Object> {
    public final MainActivity activity;
    public final int kind;

    public StateNotSavedListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        activity.fragmentHost.noteStateNotSaved();
    }
}
