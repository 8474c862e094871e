/*
 * Image button that draws with bitmap filtering turned off, so scaled bitmaps keep sharp,
 * unblended pixel edges.
 */
package com.file.manager.windows.file.explorer.classic;

import androidx.appcompat.widget.AppCompatImageButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;

public class ImageButtonPixel extends AppCompatImageButton
{
  /**
   * One shared filter for all instances: it clears FILTER_BITMAP_FLAG on each paint and sets no
   * flags.
   */
  public static final DrawFilter drawFilter = new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG, 0);

  public ImageButtonPixel(Context context)
  {
    super(context);
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    // Set before super.onDraw so the drawable that the superclass draws is drawn without
    // filtering.
    canvas.setDrawFilter(drawFilter);

    super.onDraw(canvas);
  }

  public ImageButtonPixel(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public ImageButtonPixel(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
