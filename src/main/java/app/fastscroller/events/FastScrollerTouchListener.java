/*
 * Lets a finger drag the fast scroller. Each touch first stops the parent views from intercepting
 * the gesture. Down and move events jump the list to the finger's position, and a down event also
 * hides the scroller animation and marks it grabbed. Up or cancel refreshes the pivot, starts the
 * delayed show set directly and clears the grabbed flag.
 */
package app.fastscroller.events;

import android.view.MotionEvent;
import android.view.View;

import app.fastscroller.animation.ScrollerProvider;

import com.file.manager.windows.file.explorer.classic.graphics.fastscroller.FastScroller;

public class FastScrollerTouchListener implements View.OnTouchListener {

    public final FastScroller scroller;

    public FastScrollerTouchListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This runs for every action, before any branch, so parents such as the list cannot take
        // over the drag midway.
        scroller.requestDisallowInterceptTouchEvent(true);

        // DOWN and MOVE both jump the list to the finger. Returning true keeps the rest of the
        // gesture coming here. Any other action except UP and CANCEL is left unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only the first event of a gesture hides and grabs; MOVE events reuse that state.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ScrollerProvider provider = scroller.viewProvider;
                if (provider.getOrCreateAnimationState() != null) {
                    provider.getOrCreateAnimationState().animator.hide();
                    provider.getOrCreateAnimationState().grabbed = true;
                    System.out.println("========= scroll 3 grabbed");
                }
            }

            float pos = FastScroller.getTouchPosition(scroller, event);
            FastScroller.scrollToPosition(scroller, pos);

            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ScrollerProvider provider = scroller.viewProvider;
            if (provider.getOrCreateAnimationState() != null) {
                // The pivot is refreshed first because the view's measured size may have changed
                // since the last start.
                provider.getOrCreateAnimationState().animator.updatePivot();
                provider.getOrCreateAnimationState().animator.showAnimator.start();

                provider.getOrCreateAnimationState().grabbed = false;
                System.out.println("========= scroll 3 released");
            }

            // Consuming UP and CANCEL as well ends the gesture inside this listener.
            return true;
        }

        return false;
    }
}
