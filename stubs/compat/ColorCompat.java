/*
 * Stand-in for the colour resource helper.
 */
package compat;

import android.content.Context;

public final class ColorCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
