package app.callbacks;

import L3.k_2;
import L3.q_2;

import app.bible.ui.ActionViewHolder;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * One listener serves several animations; kind picks how target is cast, so target must match the
 * kind.
 */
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
		case 0:
			final DrawerLayout drawerLayout = (DrawerLayout) this.target;
			final int scrimAlpha = ScrimColors.scrimAlpha;
			// Recomputes the scrim colour on every frame from the animated fraction and
			// ScrimColors.scrimAlpha.
			drawerLayout.setScrimColor(I.a_2.d(-1728053248, f3.a_2.c(animator.getAnimatedFraction(), scrimAlpha, 0)));
			return;
		case 1:
			final q_2 delegate = (k_2) this.target;
			delegate.getClass();
			// The animated value must be a Float here, or the cast fails.
			final float floatValue = (float) animator.getAnimatedValue();
			delegate.d.setAlpha(floatValue);
			return;
		case 2:
			((ActionViewHolder) this.target).container.setBackgroundColor((int) animator.getAnimatedValue());
			return;
		default:
			final m3.c_2 indicator = (m3.c_2) this.target;
			indicator.getClass();
			final float floatValue2 = (float) animator.getAnimatedValue();
			// A fraction scaled to the integer alpha range, e.g. 0.5 gives 127.
			indicator.j.setAlpha((int) (255.0f * floatValue2));
			indicator.x = floatValue2;
		}
	}
}
