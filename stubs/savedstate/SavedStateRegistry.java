/*
 * Stand-in for the saved state registry: each registered provider's bundle is saved under its key.
 */
package savedstate;

import android.os.Bundle;

import androidx.activity.SavedStateProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateRegistry {
    public final LinkedHashMap<String, SavedStateProvider> providers = new LinkedHashMap<>();

    public final void registerSavedStateProvider(String key, SavedStateProvider provider) {
        providers.put(key, provider);
    }

    public final void saveTo(Bundle outState) {
        for (Map.Entry<String, SavedStateProvider> entry : providers.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().saveState());
        }
    }
}
