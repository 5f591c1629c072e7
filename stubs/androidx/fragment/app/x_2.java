/*
 * Compile-only stand-in for the fragment container view; no layout here declares one.
 */
package androidx.fragment.app;

import android.content.Context;
import android.widget.FrameLayout;

public final class x_2 extends FrameLayout {
    public x_2(Context context) {
        super(context);
    }
}
