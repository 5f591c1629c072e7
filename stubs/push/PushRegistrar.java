/*
 * Compile-only stand-in: only PushTokenSaver kind 1, which no job reaches, names it.
 */
package push;

import prefs.Key;
import prefs.MutablePrefs;

public final class PushRegistrar {
    public static final Key key = new Key();

    public static void save(MutablePrefs prefs, String value) {
    }
}
