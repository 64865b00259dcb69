package app.ui2;

import Q.o_2;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Abstract base; subclasses hand on the context they are created with.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout implements o_2 {

	public static final int DEFAULT_FLAG = 0;

	protected BaseConstraintLayout(Context context) {
		super(context);
	}
}
