/*
 * Applies each animation frame to a target chosen by kind. Only kind 2 acts: it sets the
 * ActionViewHolder container's background to the animated value, which must be an Integer.
 */
package app.callbacks;

import app.bible.ui.ActionViewHolder;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final int kind;
	public final Object target;

	public AnimationUpdateListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animator) {
		switch (this.kind) {
		case 2:
			((ActionViewHolder) this.target).container.setBackgroundColor((int) animator.getAnimatedValue());
			return;
		}
	}
}
