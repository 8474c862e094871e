package com.file.manager.windows.file.explorer.classic.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that knows the list position of the row it belongs to.
 */
public class FrameLayoutWithPosition extends FrameLayout {

    public int position;

    public FrameLayoutWithPosition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
