/*
 * Stand-in for a fragment animation effect; only TaskRunnable kind 7 names it.
 */
package androidx.fragment.app;

public final class AnimationEffect {
    public AnimationInfo animationInfo;
}
