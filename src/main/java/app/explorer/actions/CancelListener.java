/*
 * Dialog button handler whose only action is to cancel the dialog that was clicked, whichever
 * button index arrives.
 */
package app.explorer.actions;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnClickListener
{

    public CancelListener(ExplorerPresenter presenter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
