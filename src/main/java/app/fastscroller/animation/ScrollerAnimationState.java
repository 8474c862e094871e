/*
 * Bundles one animator with a grabbed flag that holds back the idle show animation while a finger
 * holds the scroller.
 */
package app.fastscroller.animation;

public class ScrollerAnimationState {

    public final ScrollerAnimator animator;
    public boolean grabbed;

    public ScrollerAnimationState(final ScrollerAnimator scrollerAnimator) {
        this.animator = scrollerAnimator;
    }
}
