/*
 * RecyclerView holder for one row; the constructor leaves rootLayout unset, so callers must assign
 * it.
 */
package app.bible.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ConstraintViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout rootLayout;

    public ConstraintViewHolder(View itemView) {
        super(itemView);
    }
}
