/*
 * Stand-in for the window insets listener helper.
 */
package ui;

import android.view.View;

public final class InsetsCompat {
    public static void setInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
