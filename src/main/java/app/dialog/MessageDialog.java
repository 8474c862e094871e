/*
 * A ButtonDialog whose content, inflated in the constructor, is a message text and an optional
 * icon. setupContent fills them from message and icon and hides the icon view when no drawable is
 * set.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.manager.windows.file.explorer.classic.R;

public class MessageDialog extends ButtonDialog {
    public TextView messageView;
    public String message;
    public ImageView iconView;
    public Drawable icon;

    @Override
    public void setupContent() {
        super.setupContent();
        messageView.setText(message);
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else iconView.setVisibility(View.GONE);
    }

    public MessageDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable);
        View view = getLayoutInflater().inflate(R.layout.dialog_msg, null);
        this.messageView = (TextView) view.findViewById(R.id.msg);
        this.iconView = (ImageView) view.findViewById(R.id.photo);
        fontSet.applyPrimaryStyle(messageView);
        this.contentView = view;
    }

    /**
     * Changes only the view, not the message field, so a call made before the dialog is created is
     * overwritten when setupContent applies message.
     */
    public void setMessage(String message) {
        if (messageView != null)
            messageView.setText(message);
    }
}
