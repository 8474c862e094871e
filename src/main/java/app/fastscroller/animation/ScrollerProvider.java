/*
 * Links a FastScroller to the animation state of its view. The state is built on first request and
 * reused afterwards. finishAnimation starts the delayed show set once scrolling settles, but not
 * while a finger still holds the scroller.
 */
package app.fastscroller.animation;

import android.content.Context;

import com.file.manager.windows.file.explorer.classic.graphics.fastscroller.FastScroller;

public abstract class ScrollerProvider {

    public ScrollerAnimationState animationState;

    public FastScroller scroller;

    public Context getContext() {
        return scroller.getContext();
    }

    /**
     * Casts this to ViewScrollerProvider, so only that subclass can build the state. The builder
     * supplies the default animators, a centered pivot and a 1000 ms delay, and the method never
     * returns null.
     */
    public ScrollerAnimationState getOrCreateAnimationState() {
        if (animationState == null) {
            ScrollerAnimator.AnimatorBuilder<ScrollerAnimator> builder =
                    new ScrollerAnimator.ViewAnimatorBuilder(((ViewScrollerProvider)this).view);
            builder.startDelay = 1000;
            animationState = new ScrollerAnimationState(new ScrollerAnimator(builder.view,
                    builder.showAnimatorId,
                    builder.hideAnimatorId,
                    builder.pivotX,
                    builder.pivotY,
                    builder.startDelay));
        }
        return animationState;
    }

    public void finishAnimation() {
        if (getOrCreateAnimationState() != null) {
            ScrollerAnimationState scrollerAnimationState = getOrCreateAnimationState();
            // While grabbed is set, the release branch of FastScrollerTouchListener starts the
            // show set instead.
            if (!scrollerAnimationState.grabbed) {
                scrollerAnimationState.animator.show();
            }
            System.out.println("========= scroll 3 finished");
        }
    }
}
