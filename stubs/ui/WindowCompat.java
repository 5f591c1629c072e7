/*
 * Stand-in for the window helper: a(window, false) lets the content draw behind the system bars.
 */
package ui;

import android.view.Window;

public final class WindowCompat {
    public static void a(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
