package app.explorer.actions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Leaves the loading bar at its resting place when its slide ends or is cut short.
 */
public class LoadingAnimatorListener extends AnimatorListenerAdapter {

    public final BaseExplorerActivity activity;
    public final View layout;

    public LoadingAnimatorListener(BaseExplorerActivity activity, View layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setTranslationY(0);
    }
}
