/*
 * Stand-in for the view compat tag map.
 */
package ui;

import java.util.WeakHashMap;

public final class ViewTags {
    public static final WeakHashMap<Object, Object> tags = new WeakHashMap<>();
}
