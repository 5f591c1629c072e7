/*
 * Stand-in for fragment animation info: the animated view and the effects still running on it;
 * only TaskRunnable kind 7 names it.
 */
package androidx.fragment.app;

public final class AnimationInfo {
    public android.view.View view;
    public final java.util.List<AnimationEffect> effects = new java.util.ArrayList<>();

    public void completeEffect(AnimationEffect effect) {
        effects.remove(effect);
    }
}
