/*
 * Stand-in for androidx.activity.OnBackPressedDispatcher: keeps the back handlers registered for
 * an owner; a back press with no handler that consumes it finishes the activity as usual.
 */
package androidx.activity;

import app.bridge.BackPressHandler;

import java.util.ArrayList;

public final class OnBackPressedDispatcher {
    public final ArrayList<BackPressHandler> handlers = new ArrayList<>();

    public final void addCallback(Object owner, BackPressHandler handler) {
        handlers.add(handler);
    }
}
