/*
 * Stand-in for androidx.lifecycle.ViewModelStore (served only as an AAR): one view model per key.
 */
package androidx.lifecycle;

import java.util.HashMap;

public final class ViewModelStore {
    public final HashMap<String, Object> map = new HashMap<>();
}
