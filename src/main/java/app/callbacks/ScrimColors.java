/*
 * Extracts the alpha channel (0 to 255) of the scrim color constant that AnimationEndListener also
 * applies.
 */
package app.callbacks;

import android.graphics.Color;

public abstract class ScrimColors {
	public static final int scrimAlpha;

	static {
		scrimAlpha = Color.alpha(-1728053248);
	}
}
