/*
 * Compile-only stand-in: only TaskRunnable kinds that no job reaches name it.
 */
package fonts;

import android.graphics.Typeface;

public final class FontCallback {
    public void onTypeface(Typeface typeface) {
    }
}
