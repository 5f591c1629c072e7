/*
 * Stand-in for androidx.fragment.app.Fragment: its host (w), its tag, its own lifecycle (P) that
 * the fragment manager moves, and a child fragment manager (i()).
 */
package androidx.fragment.app;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class Fragment {
    public FragmentHostCallback w;
    public String tag;
    public final LifecycleRegistry P = new LifecycleRegistry((LifecycleOwner) null);
    public FragmentManager child;

    public final FragmentManager i() {
        if (child == null) {
            child = new FragmentManager();
        }
        return child;
    }

    // Called when the fragment is added to an attached host.
    public void onAttach(FragmentHostCallback host) {
        w = host;
    }
}
