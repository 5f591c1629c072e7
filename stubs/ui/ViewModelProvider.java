/*
 * Stand-in for two helpers under one name: over a view model store it gives one view model per
 * class (f); over a context it asks the platform whether a biometric can authenticate (c).
 */
package ui;

import android.hardware.biometrics.BiometricManager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import support.ContextHolder;

public final class ViewModelProvider {
    public interface Factory {
        Object create(Class<?> modelClass) throws ReflectiveOperationException;
    }

    public final ViewModelStore store;
    public final Factory factory;
    public final ContextHolder holder;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
        this.holder = null;
    }

    public ViewModelProvider(ComponentActivity owner) {
        this(owner.getViewModelStore(), modelClass -> modelClass.getDeclaredConstructor().newInstance());
    }

    public ViewModelProvider(ContextHolder holder) {
        this.store = null;
        this.factory = null;
        this.holder = holder;
    }

    public final Object f(Class<?> modelClass) {
        try {
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getName();
            Object model = store.map.get(key);
            if (!modelClass.isInstance(model)) {
                model = factory.create(modelClass);
                store.map.put(key, model);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // 0 when a weak biometric can authenticate now (BIOMETRIC_WEAK is 255).
    public final int c() {
        BiometricManager manager = holder.context.getSystemService(BiometricManager.class);
        return manager == null ? 12 : manager.canAuthenticate(255);
    }
}
