/*
 * Image view that turns off bitmap filtering during drawing, so scaled images keep sharp pixels
 * instead of being smoothed.
 */
package com.file.manager.windows.file.explorer.classic;

import androidx.appcompat.widget.AppCompatImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class ImageViewPixel extends AppCompatImageView
{
  /**
   * Static filter shared by every instance, clearing FILTER_BITMAP_FLAG and setting no other paint
   * flags.
   */
  public static final DrawFilter drawFilter = new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG, 0);

  public ImageViewPixel(Context context)
  {
    super(context);
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    // Applied before super.onDraw, so the image drawn by the superclass uses it.
    canvas.setDrawFilter(drawFilter);

    super.onDraw(canvas);
  }

  @Override
  public void setImageDrawable(Drawable drawable)
  {
    super.setImageDrawable(drawable);
  }

  public ImageViewPixel(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public ImageViewPixel(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
