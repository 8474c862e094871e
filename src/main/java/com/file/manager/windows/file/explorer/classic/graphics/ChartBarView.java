/*
 * Draws a two-colour storage bar. The whole view is painted in the free colour, then a left part
 * is painted in the used colour, with a width equal to the view width times percent.
 */
package com.file.manager.windows.file.explorer.classic.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.file.manager.windows.file.explorer.classic.R;

/**
 * A bar filled from the left to the used share of a storage.
 */
public class ChartBarView extends View {

    public float percent;
    public final Paint paint = new Paint();

    public ChartBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorChartFree));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorChartUsed));
        // percent is taken as a fraction: 0.25 on a 400 px wide view paints 100 px as used.
        canvas.drawRect(0, 0, getWidth() * percent, getHeight(), paint);
    }
}
