/*
 * Stand-in for the system bar appearance controller below API 30: configure gives the status bar
 * light icons over the coloured top bar, refresh gives the navigation bar dark icons over the
 * light bottom strip.
 */
package ui;

import android.view.View;
import android.view.Window;

public class LegacyInsetsController {
    public final Window window;

    public LegacyInsetsController(Window window) {
        this.window = window;
    }

    public void configure() {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void refresh() {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
