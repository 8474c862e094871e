/*
 * Dismiss handler that asks the presenter's activity to refresh its list whenever the attached
 * dialog closes, however it was closed.
 */
package app.explorer.actions;

import android.content.DialogInterface;

public class ReloadOnDismissListener implements DialogInterface.OnDismissListener
{
    final private ExplorerPresenter owner;
    
    public ReloadOnDismissListener(ExplorerPresenter presenter) {
        owner = presenter;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.refreshList();
    }
}
