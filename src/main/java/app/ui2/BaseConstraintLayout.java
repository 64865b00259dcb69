package app.ui2;

import Q.o_2;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Abstract base; subclasses get no context argument of their own.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout implements o_2 {

	public static final int DEFAULT_FLAG = 0;

	protected BaseConstraintLayout() {
		// Passes null as the context to ConstraintLayout.
		super(null);
	}
}
