package app.bible.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * General purpose view holder for displaying a title and subtitle
 */
public final class TwoLineViewHolder extends RecyclerView.ViewHolder {
    /**
     * Title and subtitle references
     */
    public TextView title;
    public TextView subtitle;

    /**
     * Class constructor
     *
     * @param view laid out item view reference
     */
    public TwoLineViewHolder(View view)
    {
        super(view);
    }
}
