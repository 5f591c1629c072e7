/*
 * Stand-in for fragment transition info: the animated view and the effects still running on it;
 * only TaskRunnable kind 7 names it.
 */
package androidx.fragment.app;

public final class f_2 {
    public android.view.View view;
    public final java.util.List<e_2> effects = new java.util.ArrayList<>();

    public void completeEffect(e_2 effect) {
        effects.remove(effect);
    }
}
