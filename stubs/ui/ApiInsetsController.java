/*
 * Stand-in for the system bar appearance controller from API 30, through WindowInsetsController.
 */
package ui;

import android.view.Window;
import android.view.WindowInsetsController;

public final class ApiInsetsController extends LegacyInsetsController {
    public ApiInsetsController(Window window) {
        super(window);
    }

    @Override
    public void configure() {
        window.getInsetsController().setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    @Override
    public void refresh() {
        int light = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        window.getInsetsController().setSystemBarsAppearance(light, light);
    }
}
