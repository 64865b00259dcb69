/*
 * View holder for an action row that reports its adapter position to an ItemSelectionListener when
 * one particular child view is clicked.
 */
package app.bible.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ActionViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public TextView label;
    public ImageView icon;
    public View container;

    /**
     * Must be set before the row can be clicked, because onClick calls it without a null check.
     */
    public ItemSelectionListener listener;

    public ActionViewHolder(View item)
    {
        super(item);
    }

    @Override
    public void onClick(View view)
    {
        // Only clicks on the view with this id are forwarded. The position comes from RecyclerView
        // and can be NO_POSITION (-1) while the holder is unbound.
        if (view.getId() == 2131231027)
        {
            listener.onItemSelected(getBindingAdapterPosition());
        }

    }
}
