/*
 * Stand-in for androidx.activity.ComponentActivity: an Activity that owns a lifecycle, the saved
 * state registry, configuration and new-intent listeners, the context listeners, the activity
 * result registry, the back dispatcher and the view model store.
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
    public final SavedState savedStateRegistryController = new SavedState();
    public final ArrayList<Consumer<Object>> onNewIntentListeners = new ArrayList<>();
    public final ArrayList<Consumer<Object>> configurationListeners = new ArrayList<>();
    public final ContextListeners contextAwareHelper = new ContextListeners();
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    public final ActivityResultRegistry activityResultRegistry = new ActivityResultRegistry(this);
    public final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher();
    /**
     * This stub itself sends only ON_CREATE and ON_STOP to this registry, whereas in androidx the
     * activity's lifecycle also moves through start, resume, pause and destroy.
     */
    public final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    public final ViewModelStore viewModelStore = new ViewModelStore();

    // Holds the saved state registry, as the saved state controller does.
    public static final class SavedState {
        public final SavedStateRegistry savedStateRegistry = new SavedStateRegistry();
    }

    public final void addOnConfigurationChangedListener(Consumer<Object> listener) {
        configurationListeners.add(listener);
    }

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    public final ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Context listeners run once the context is there, before the subclass builds anything.
        contextAwareHelper.context = this;
        for (ContextAvailableListener listener : contextAwareHelper.listeners) {
            listener.onContextAvailable();
        }
        super.onCreate(bundle);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onSaveInstanceState(outState);
        savedStateRegistryController.savedStateRegistry.saveTo(outState);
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
        for (Consumer<Object> listener : onNewIntentListeners) {
            listener.accept(intent);
        }
    }

    // Results of launched activities and permission requests go to the registered callbacks.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Callbacks here get the intent only for RESULT_OK and null otherwise, unlike androidx,
        // which gives the registry both the result code and the intent for the contract to parse.
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode == RESULT_OK ? data : null)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!activityResultRegistry.dispatchResult(requestCode, grantResults.length > 0 && grantResults[0] == 0)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
