/*
 * Sizes the top bar to the status bar and the bottom view to the navigation bar.
 */
package app.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import ru.dalritor.npchat.MainActivity;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final MainActivity activity;
    public final View bottom;
    public final View layout;
    public final int kind;

    public InsetsListener(MainActivity activity, View bottom, View layout, int kind) {
        this.activity = activity;
        this.bottom = bottom;
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // Both heights are set again on every insets pass, so rotation or a bar change resizes
        // them; the top bar is taken from the activity.
        setHeight(activity.topBar, insets.getSystemWindowInsetTop());
        setHeight(bottom, insets.getSystemWindowInsetBottom());
        // The insets are returned unconsumed, so other views still receive them.
        return insets;
    }

    /**
     * The changed params are set back on the view so that it lays out again with the new height.
     */
    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
