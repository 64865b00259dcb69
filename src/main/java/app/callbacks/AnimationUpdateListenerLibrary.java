// Out of the build (see README): library copies cut from app.callbacks.AnimationUpdateListener, where
// R8 had merged them with the app's row flash (kind 2): Material DrawerLayout scrim fade (0) and
// Material alpha animations (1, default).
package app.callbacks;

import L3.k_2;
import L3.q_2;
import androidx.drawerlayout.widget.DrawerLayout;

final class AnimationUpdateListenerLibrary {
	public final void onAnimationUpdate(final ValueAnimator animator) {
		switch (this.kind) {
		case 0:
			final DrawerLayout drawerLayout = (DrawerLayout) this.target;
			// The alpha is read on every frame, so a change to ScrimColors.scrimAlpha
			// mid-animation takes effect at once.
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
		default:
			final m3.c_2 indicator = (m3.c_2) this.target;
			indicator.getClass();
			// The cast to Float applies here as in kind 1.
			final float floatValue2 = (float) animator.getAnimatedValue();
			// A fraction scaled to the integer alpha range, e.g. 0.5 gives 127.
			indicator.j.setAlpha((int) (255.0f * floatValue2));
			// The unscaled value is kept alongside the scaled alpha.
			indicator.x = floatValue2;
		}
	}
}
