/*
 * Drives a view with two AnimatorSets inflated from resources and aimed at that view. show()
 * starts a delayed set; when that set runs to its natural end, the view is left INVISIBLE. hide()
 * cancels that set and, if the view is already invisible, makes it visible and plays the second
 * set. Both sets transform around a pivot placed at fixed fractions of the view's measured size,
 * recomputed before each start.
 */
package app.fastscroller.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import com.file.manager.windows.file.explorer.classic.R;

public class ScrollerAnimator {

	/**
	 * Holds default construction values: the default animator resources, a centered pivot (0.5,
	 * 0.5) and a 1000 ms start delay. Callers overwrite the public fields before passing them to
	 * the ScrollerAnimator constructor.
	 */
	public abstract static class AnimatorBuilder<T extends ScrollerAnimator> {

		public final View view;

		public int showAnimatorId = R.animator.fastscroll__default_show;
		public int hideAnimatorId = R.animator.fastscroll__default_hide;

		public float pivotX = 0.5f;
		public float pivotY = 0.5f;

		public int startDelay = 1000;

		public AnimatorBuilder(final View view) {
			this.view = view;
		}
	}

	public static class ViewAnimatorBuilder extends AnimatorBuilder<ScrollerAnimator> {
		public ViewAnimatorBuilder(View view) {
			super(view);
		}
	}

	public final View view;

	/**
	 * These are fractions of the measured width and height, not pixels, so 0.5 puts the pivot at
	 * the center.
	 */
	public float pivotXRatio;
	public float pivotYRatio;

	public AnimatorSet hideAnimator;
	public AnimatorSet showAnimator;

	public ScrollerAnimator(final View view,
							final int hideAnimatorId,
							final int showAnimatorId,
							final float pivotXRatio,
							final float pivotYRatio,
							final int startDelay) {
		this.view = view;
		this.pivotXRatio = pivotXRatio;
		this.pivotYRatio = pivotYRatio;

		// The resource must inflate to an AnimatorSet, because any other root element would fail
		// this cast.
		showAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(view.getContext(), showAnimatorId);
		// Only this set is delayed, so the view stays as it is for startDelay ms before the set
		// runs.
		showAnimator.setStartDelay(startDelay);
		showAnimator.setTarget(this.view);

		hideAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(view.getContext(), hideAnimatorId);
		hideAnimator.setTarget(this.view);

		// hideCanceled tells a natural end from an end caused by cancel(). Animator calls
		// onAnimationCancel before onAnimationEnd, so a cancelled run skips the INVISIBLE step,
		// and the flag is reset afterwards for the next run.
		showAnimator.addListener(new AnimatorListenerAdapter() {

			private boolean hideCanceled;

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (!hideCanceled) {
					view.setVisibility(View.INVISIBLE);
				}
				hideCanceled = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				hideCanceled = true;
			}
		});

        // The measured size may still be zero here, which gives a pivot of 0, so show() and hide()
        // compute it again.
        updatePivot();
	}

	public void show() {
        updatePivot();
		showAnimator.start();
	}

	public void hide() {
		// Cancelling first stops a pending or running delayed set, so its end callback cannot make
		// the view invisible afterwards.
		showAnimator.cancel();

		// Only a view left INVISIBLE by a completed show run gets the second set; a view that is
		// still visible is left alone.
		if (this.view.getVisibility() == View.INVISIBLE) {
			this.view.setVisibility(View.VISIBLE);
            updatePivot();
			hideAnimator.start();
		}
	}

	public void updatePivot() {
		// E.g. pivotXRatio 0.5 with a measured width of 40 px gives pivotX 20.
		this.view.setPivotX(pivotXRatio * view.getMeasuredWidth());
		this.view.setPivotY(pivotYRatio * view.getMeasuredHeight());
	}
}
