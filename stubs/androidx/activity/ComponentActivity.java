/*
 * Stand-in for androidx.activity.ComponentActivity: an Activity that owns a lifecycle, the saved
 * state registry (g.c), configuration and new-intent listeners, the context listeners (d), the
 * activity result registry (n), the back dispatcher (i()) and the view model store (c()).
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.result.ActivityResultRegistry;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;

import contextaware.ContextListeners;
import savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class ComponentActivity extends Activity implements LifecycleOwner {
    public final SavedState g = new SavedState();
    public final ArrayList<Consumer<Object>> q_3 = new ArrayList<>();
    public final ArrayList<Consumer<Object>> configurationListeners = new ArrayList<>();
    public final ContextListeners d = new ContextListeners();
    public final AtomicInteger m = new AtomicInteger();
    public final ActivityResultRegistry n = new ActivityResultRegistry(this);
    public final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher();
    public final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    public final ViewModelStore viewModelStore = new ViewModelStore();

    // Holds the saved state registry, as the saved state controller does.
    public static final class SavedState {
        public final SavedStateRegistry c = new SavedStateRegistry();
    }

    public final void h(Consumer<Object> listener) {
        configurationListeners.add(listener);
    }

    public final OnBackPressedDispatcher i() {
        return backDispatcher;
    }

    public final ViewModelStore c() {
        return viewModelStore;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Context listeners run once the context is there, before the subclass builds anything.
        d.context = this;
        for (e_2 listener : d.listeners) {
            listener.a();
        }
        super.onCreate(bundle);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onSaveInstanceState(outState);
        g.c.saveTo(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        for (Consumer<Object> listener : configurationListeners) {
            listener.accept(configuration);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (Consumer<Object> listener : q_3) {
            listener.accept(intent);
        }
    }

    // Results of launched activities and permission requests go to the registered callbacks.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!n.a(requestCode, resultCode == RESULT_OK ? data : null)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!n.a(requestCode, grantResults.length > 0 && grantResults[0] == 0)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
