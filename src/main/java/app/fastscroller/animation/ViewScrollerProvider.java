/*
 * Supplies the view whose animator ScrollerProvider builds on first request.
 */
package app.fastscroller.animation;

import android.view.View;

public class ViewScrollerProvider extends ScrollerProvider {

    public View view;
}
