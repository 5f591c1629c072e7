/*
 * Stand-in for the saved state registry: e registers a provider whose bundle is saved under its key.
 */
package savedstate;

import android.os.Bundle;

import androidx.activity.d;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateRegistry {
    public final LinkedHashMap<String, d> providers = new LinkedHashMap<>();

    public final void e(String key, d provider) {
        providers.put(key, provider);
    }

    public final void saveTo(Bundle outState) {
        for (Map.Entry<String, d> entry : providers.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().a());
        }
    }
}
