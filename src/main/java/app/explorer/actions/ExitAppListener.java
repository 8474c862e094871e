/*
 * Dialog button handler that cancels the dialog, then calls finishAffinity on the presenter's
 * activity, which finishes it and the activities below it with the same affinity.
 */
package app.explorer.actions;

import android.content.DialogInterface;

public class ExitAppListener implements DialogInterface.OnClickListener
{

    final private ExplorerPresenter owner;
    
    public ExitAppListener(ExplorerPresenter presenter) {
        owner = presenter;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        owner.activity.finishAffinity();
    }
}
