/*
 * Global-layout callback that keeps a view's height between minHeight and maxHeight after each
 * layout pass. It only acts once registered on a ViewTreeObserver.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class HeightLimitListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final View view;
    public final int maxHeight, minHeight;

    public HeightLimitListener(ButtonDialog buttonDialog, View view, int maxHeight, int minHeight) {
        this.view = view;
        this.maxHeight = maxHeight;
        this.minHeight = minHeight;
    }

    @Override
    public void onGlobalLayout() {
        // Keep the view's height between minHeight and maxHeight
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Layout params change only when the height is out of range, so a clamped view lays out
        // once more and then passes without another request. Example: max 400, min 100, measured
        // 520 gives a height of 400.
        if (view.getHeight() > this.maxHeight){
            layoutParams.height = this.maxHeight;
            view.setLayoutParams(layoutParams);
        }else if (view.getHeight() < this.minHeight){
            layoutParams.height = this.minHeight;
            view.setLayoutParams(layoutParams);
        }
    }
}
