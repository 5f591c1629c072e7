/*
 * Stand-in for androidx.lifecycle.LifecycleRegistry (served only as an AAR): holds the current
 * state (c) and tells observers of each event.
 */
package androidx.lifecycle;

import java.util.ArrayList;

public class LifecycleRegistry extends Lifecycle {
    public final LifecycleOwner owner;
    public final ArrayList<LifecycleObserver> observers = new ArrayList<>();
    public Lifecycle.State c = Lifecycle.State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void handleLifecycleEvent(Lifecycle.Event event) {
        c = event.getTargetState();
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(owner, event);
            }
        }
    }

    // Moves a started fragment back to created.
    public void g() {
        handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public Lifecycle.State getCurrentState() {
        return c;
    }
}
