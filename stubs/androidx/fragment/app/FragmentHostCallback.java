/*
 * Stand-in for androidx.fragment.app.FragmentHostCallback: the activity that hosts fragments (g)
 * and its fragment manager (f).
 */
package androidx.fragment.app;

import android.app.Activity;

public final class FragmentHostCallback {
    public final Activity g;
    public final FragmentManager f = new FragmentManager();

    public FragmentHostCallback(Activity activity) {
        this.g = activity;
    }
}
