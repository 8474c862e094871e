/*
 * A text-entry variant of ButtonDialog. The constructor inflates a message view and an edit field
 * into contentView. setupContent fills them from message and defaultText and rewires the positive
 * button to pass the typed text to confirmListener. onStart raises the keyboard and posts a task
 * that applies the selectionMode selection to defaultText. The static show builds a prompt that
 * cannot be cancelled and forwards only non-empty input.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.file.manager.windows.file.explorer.classic.R;
import com.file.manager.windows.file.explorer.classic.core.App;

public class EnterTextDialog extends ButtonDialog {
    public TextView messageView;
    public EditText editText;
    public String message, defaultText;
    public TextConfirmListener confirmListener;
    public SelectionMode selectionMode = SelectionMode.select_all;

    @Override
    public void setupContent() {
        // super runs first: it adds contentView and hides buttons whose text is null; the code
        // below then replaces the positive and negative click handlers and always hides the
        // neutral button.
        super.setupContent();

        messageView.setText(message);
        editText.setText(defaultText);

        Button neutralButton = findViewById(R.id.button1);
        Button positiveButton = findViewById(R.id.button2);
        Button negativeButton = findViewById(R.id.button3);
        neutralButton.setVisibility(View.GONE);
        if (positiveText != null) {
            positiveButton.setText(positiveText);
            fontSet.applyPrimaryStyle(positiveButton);
            // The positive button reports the field's current text through confirmListener instead
            // of a DialogInterface click, and it does not dismiss the dialog itself.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnterTextDialog.this.confirmListener.onConfirm(EnterTextDialog.this, editText.getText());
                }
            });
        }
        if (negativeText != null) {
            negativeButton.setText(negativeText);
            fontSet.applyPrimaryStyle(negativeButton);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(EnterTextDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            });
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println(  "========= kb show");
        App.showKeyboard(editText);
        // With null defaultText, or a selectionMode matching no branch (including null), no
        // selection is posted and the field just gets focus.
        if (defaultText != null) {
            if (selectionMode == SelectionMode.select_all) {
                // Focus and selection are posted to the view's message queue, so they run after
                // onStart returns.
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus();
                        // The end index comes from defaultText's length, so the field must still
                        // hold that text; setSelection beyond the text length throws
                        // IndexOutOfBoundsException.
                        editText.setSelection(0, EnterTextDialog.this.defaultText.length());
                    }
                });
            } else if (selectionMode == SelectionMode.move_cursor_home) {
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus();
                        editText.setSelection(0);
                    }
                });
            } else if (selectionMode == SelectionMode.select_file_name_only) {
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus();
                        // Example: "report.final.pdf" has its last dot at 12, so "report.final" is
                        // selected. "README" has no dot, so the whole name is selected. ".bashrc"
                        // gives 0, an empty selection at the start.
                        int extPos = defaultText.lastIndexOf('.');
                        if (extPos < 0) {
                            editText.setSelection(0, EnterTextDialog.this.defaultText.length());
                        } else {
                            editText.setSelection(0, extPos);
                        }
                    }
                });
            }

        }
        editText.requestFocus();
    }

    public enum SelectionMode {select_all, move_cursor_home, select_file_name_only}

    public EnterTextDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable);
        // Inflated without a parent; it gets one when ButtonDialog.setupContent adds it to the
        // content frame.
        View view = getLayoutInflater().inflate(R.layout.dialog_enter_text, null);
        this.editText = view.findViewById(R.id.editText);
        this.messageView = view.findViewById(R.id.msg);
        fontSet.applyPrimaryStyle(messageView);
        fontSet.applyPrimaryStyle(editText);
        this.contentView = view;
    }

    public interface TextConfirmListener {
        void onConfirm(Dialog dialog, CharSequence text);
    }

    /**
     * Returns a dialog that is already showing. Both listeners are wrapped: the confirm wrapper
     * drops null or empty text, so an empty submit does nothing and leaves the dialog open.
     */
    public static EnterTextDialog show(Activity activity, final TextConfirmListener confirmListener, final DialogInterface.OnClickListener negativeListener) {
        // false makes the dialog non-cancelable, so the back key and outside taps do not dismiss
        // it.
        EnterTextDialog enterTextDialog = new EnterTextDialog(activity, false);
        enterTextDialog.messageText = activity.getString(R.string.extract);
        enterTextDialog.message = activity.getString(R.string.msg_archive_password_prompt);
        enterTextDialog.defaultText = null;
        // A null selectionMode together with null defaultText means onStart applies no selection.
        enterTextDialog.selectionMode = null;
        enterTextDialog.positiveText = activity.getString(R.string.button_ok);
        enterTextDialog.negativeText = activity.getString(R.string.button_cancel);
        enterTextDialog.confirmListener = new EnterTextDialog.TextConfirmListener() {
            @Override
            public void onConfirm(Dialog d, CharSequence confirmedText) {
                if (confirmedText != null && confirmedText.length() > 0) {
                    confirmListener.onConfirm(d, confirmedText);
                }
            }
        };
        enterTextDialog.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                negativeListener.onClick(dialog, which);
            }
        };
        enterTextDialog.show();
        return enterTextDialog;
    }
}
