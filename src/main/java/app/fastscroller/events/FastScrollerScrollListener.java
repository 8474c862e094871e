/*
 * Passes RecyclerView scroll events on to a FastScroller. Changes between the idle state and an
 * active state start or settle the scroller's animations. On each scroll delta, if the scroller
 * allows it, the list's vertical offset becomes a fraction that moves the scroller and goes to
 * each registered position listener.
 */
package app.fastscroller.events;

import androidx.recyclerview.widget.RecyclerView;

import app.fastscroller.animation.ScrollerProvider;

import com.file.manager.windows.file.explorer.classic.graphics.fastscroller.FastScroller;

import java.util.ArrayList;
import java.util.List;

public class FastScrollerScrollListener extends RecyclerView.OnScrollListener {

    public interface ScrollPositionListener {
         void onPositionChanged(float pos);
    }

    public final FastScroller scroller;
    public List<ScrollPositionListener> listeners;
    /**
     * Holds the last state seen, so that only changes between idle and active trigger animation
     * calls.
     */
    public int scrollState;

    public FastScrollerScrollListener(FastScroller scroller) {
        this.listeners = new ArrayList<>();

        this.scrollState = RecyclerView.SCROLL_STATE_IDLE;
        this.scroller = scroller;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Settling to idle after movement runs the delayed show set. Leaving idle for dragging or
        // settling calls hide(), which cancels that set.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && this.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            ScrollerProvider provider = scroller.getViewProvider();
            provider.finishAnimation();
        } else if (newState != RecyclerView.SCROLL_STATE_IDLE && this.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            ScrollerProvider provider = scroller.getViewProvider();
            if (provider.getOrCreateAnimationState() != null) {
                provider.getOrCreateAnimationState().animator.hide();
                System.out.println("========= scroll 3 started");
            }
        }

        this.scrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (scroller.canUpdatePosition()) {
            updatePosition(recyclerView);
            System.out.println("========= fast on scroll");
        }
    }

    public void updatePosition(RecyclerView rv) {
        int offset = rv.computeVerticalScrollOffset();
        int extent = rv.computeVerticalScrollExtent();
        int range = rv.computeVerticalScrollRange();
        // E.g. offset 300, range 1300 and extent 300 give 300 / 1000 = 0.3. When range equals
        // extent the divisor is 0, and float division yields NaN or infinity.
        float rawPos = (float)offset / (float)(range - extent);

        scroller.setScrollerPosition(rawPos);

        // Every listener receives the same fraction that was just given to the scroller.
        for (ScrollPositionListener listener : listeners)
            listener.onPositionChanged(rawPos);
    }
}
