/*
 * A horizontal row built in code. The check box is added before the label, both are centred
 * vertically, and the row's click listener is given the whole item.
 */
package com.file.manager.windows.file.explorer.classic.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fileops.messages.CheckableClickListener;

/**
 * A check box with its label; a tap anywhere on the row toggles it.
 */
public class CheckableItem extends LinearLayout {

    public CheckBox checkBox;
    public TextView label;

    public CheckableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        label = new TextView(context);
        addView(checkBox);
        addView(label);
        setOnClickListener(new CheckableClickListener(this));
    }

    /**
     * Only the label changes; the check state is left as it is.
     */
    public void setText(String text) {
        label.setText(text);
    }
}
