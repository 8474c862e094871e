/*
 * Links a fast-scroll track to a RecyclerView. setRecyclerView attaches a scroll listener that
 * moves the handle as the list scrolls. A touch listener turns touches into list positions through
 * getTouchPosition and scrollToPosition. Handle and list both map to a position from 0 to 1, and
 * canUpdatePosition keeps list-driven updates away from a handle that is being dragged.
 */
package com.file.manager.windows.file.explorer.classic.graphics.fastscroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fastscroller.animation.ScrollerProvider;
import app.fastscroller.animation.ViewScrollerProvider;
import app.fastscroller.events.FastScrollerScrollListener;
import app.fastscroller.events.FastScrollerTouchListener;

import com.file.manager.windows.file.explorer.classic.R;

/**
 * A track beside a list with a handle that follows the list's scroll position; touching or
 * dragging along the track scrolls the list there. Positions run from 0 (top) to 1 (bottom).
 */
public class FastScroller extends FrameLayout {

    public View handle;
    public ViewScrollerProvider viewProvider = new ViewScrollerProvider();
    public FastScrollerScrollListener scrollListener = new FastScrollerScrollListener(this);
    public RecyclerView recyclerView;
    public int columns = 1;
    public boolean listMode = true;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = new View(context);
        handle.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSelectedBlueSolid));
        // The handle is 48 density-independent pixels tall, which is 96 px at a density of 2.
        addView(handle, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        viewProvider.view = handle;
        viewProvider.scroller = this;
        setOnTouchListener(new FastScrollerTouchListener(this));
    }

    public ScrollerProvider getViewProvider() {
        return viewProvider;
    }

    public void setColumns(int columns, boolean listMode) {
        this.columns = columns;
        this.listMode = listMode;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Detaching from the old list first keeps one listener from receiving scrolls from two
        // lists; the new list must not be null.
        if (this.recyclerView != null) this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Moves the handle to where the list now stands.
     */
    public void refresh() {
        if (recyclerView != null) scrollListener.updatePosition(recyclerView);
    }

    public void reset() {
        setScrollerPosition(0);
    }

    /**
     * While a finger holds the handle, the list follows the handle rather than the other way.
     */
    public boolean canUpdatePosition() {
        return !viewProvider.getOrCreateAnimationState().grabbed;
    }

    public void setScrollerPosition(float position) {
        // Negative values and NaN both fail this test and become 0, and values above 1 are capped.
        // With a 1000 px track and a 100 px handle, 0.5 puts the handle top at 450.
        if (!(position > 0)) position = 0;
        handle.setY(Math.min(position, 1) * (getHeight() - handle.getHeight()));
    }

    public static float getTouchPosition(FastScroller scroller, MotionEvent event) {
        // The handle's centre follows the finger. With a 1000 px track and a 100 px handle, a
        // touch at y 550 gives (550 − 50) / 900 ≈ 0.56, and touches past either end are clamped to
        // 0 or 1.
        float position = (event.getY() - scroller.handle.getHeight() / 2f)
                / (scroller.getHeight() - scroller.handle.getHeight());
        return Math.max(0, Math.min(1, position));
    }

    /**
     * Scrolls the list to the row at the given position of its length.
     */
    public static void scrollToPosition(FastScroller scroller, float position) {
        RecyclerView list = scroller.recyclerView;
        int count = list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        if (count == 0) return;
        // In a grid the position picks a row and then that row's first item. For example, 10 items
        // in 3 columns make 4 rows, and 0.5 gives round(1.5) = 2, which is item 6.
        int columns = scroller.listMode ? 1 : scroller.columns;
        int rows = (count + columns - 1) / columns;
        int target = Math.min(count - 1, Math.round(position * (rows - 1)) * columns);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(target, 0);
        scroller.setScrollerPosition(position);
    }
}
