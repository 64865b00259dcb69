package app.bible.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ViewHolder whose root layout field is assigned by the code that creates it.
 */
public final class ConstraintViewHolder extends B0.q0_2 {
    public ConstraintLayout rootLayout;

    public ConstraintViewHolder(View itemView) {
        super(itemView);
    }
}
