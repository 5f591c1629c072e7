/*
 * Stand-in for the context-aware helper: the context once there and the listeners waiting for it.
 */
package contextaware;

import android.content.Context;

import androidx.activity.ContextAvailableListener;

import java.util.ArrayList;

public final class ContextListeners {
    public Context context;
    public final ArrayList<ContextAvailableListener> listeners = new ArrayList<>();
}
