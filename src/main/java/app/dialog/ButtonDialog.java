/*
 * A dialog with a message line, a content area and up to three buttons. All of it is configured
 * through public fields that setupContent reads once during onCreate, so they must be set before
 * the first show. A button whose text is null is hidden; otherwise clicking it calls its listener
 * with this dialog and the matching DialogInterface constant. The caller's contentView goes into
 * the content frame. Once the dialog is shown, the button strip is capped to a width chosen by how
 * many buttons are visible.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.file.manager.windows.file.explorer.classic.R;

public class ButtonDialog extends BaseDialog {
    public FrameLayout contentFrame;
    public Button neutralButton;
    public Button positiveButton;
    public Button negativeButton;
    public String messageText;
    public String positiveText;
    public String negativeText;
    public String neutralText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener neutralListener;
    public View contentView;

    @Override
    public void setupContent() {
        TextView msgText = findViewById(R.id.text);
        msgText.setText(messageText);
        msgText.setTypeface(fontSet.pixelTypeface);
        msgText.setTextSize(fontSet.tinySize);
        // Layout ids map to roles: button1 is neutral, button2 positive, button3 negative.
        neutralButton = findViewById(R.id.button1);
        positiveButton = findViewById(R.id.button2);
        negativeButton = findViewById(R.id.button3);
        if (positiveText != null) {
            positiveButton.setText(positiveText);
            fontSet.applyPrimaryStyle(positiveButton);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The matching listener must be set whenever the button's text is set.
                    positiveListener.onClick(ButtonDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            });
        } else positiveButton.setVisibility(View.GONE);
        if (negativeText != null) {
            negativeButton.setText(negativeText);
            fontSet.applyPrimaryStyle(negativeButton);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(ButtonDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            });
        } else negativeButton.setVisibility(View.GONE);
        if (neutralText != null) {
            neutralButton.setText(neutralText);
            fontSet.applyPrimaryStyle(neutralButton);
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    neutralListener.onClick(ButtonDialog.this, DialogInterface.BUTTON_NEUTRAL);
                }
            });
        } else neutralButton.setVisibility(View.GONE);
        contentFrame = (FrameLayout) findViewById(R.id.contentFrame);
        // contentView must be non-null here; subclasses assign it in their constructors. A view
        // that already has a parent cannot be added, so each contentView belongs to one dialog.
        contentFrame.addView(contentView);
        System.out.println(  "======= history " + contentView.toString());

        // The measurement is deferred to onShow because getWidth returns 0 before the strip has
        // been laid out.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // Narrow the button strip to the width meant for the number of visible buttons
                View v = ButtonDialog.this.findViewById(R.id.buttonStrip);
                // Example: neutral and positive text set, negative null gives 3 - 1 = 2, which
                // selects the double-button width.
                int buttonCount = ButtonDialog.this.neutralText == null ? 2 : 3;
                if (ButtonDialog.this.negativeText == null) { buttonCount--; }
                if (ButtonDialog.this.positiveText == null) { buttonCount--; }
                if (buttonCount == 0) {
                    v.setVisibility(View.GONE);
                } else {
                    int width = v.getWidth();
                    int maxWidthResId = buttonCount == 3 ? R.dimen.bottom_trio_button_strip_width :
                            (buttonCount == 2 ? R.dimen.bottom_double_button_strip_width : R.dimen.bottom_single_button_strip_width);
                    int maxWidth = ButtonDialog.this.activity.getResources().getDimensionPixelSize(maxWidthResId);
                    // The strip is only ever narrowed: if its laid-out width is already at or
                    // under the cap, its layout params stay as they are.
                    if (width > maxWidth) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        layoutParams.width = maxWidth;
                        v.setLayoutParams(layoutParams);
                    }
                }
            }
        });

    }

    public ButtonDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable);
    }

}
