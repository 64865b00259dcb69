/*
 * View holder for an expandable row holding a title, an arrow, an expand icon and a nested
 * RecyclerView; callers assign each field after construction.
 */
package app.bible.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


public final class ExpandableViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView arrow;
    public ImageView expandIcon;
    public RecyclerView recycler;

    public ExpandableViewHolder(View item)
    {
        super(item);
    }

}
