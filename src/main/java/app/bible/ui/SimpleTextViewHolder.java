package app.bible.ui;

import android.view.View;
import android.widget.TextView;

import recycler.ItemViewHolder;

/**
 * General purpose view holder for displaying a title and subtitle
 */
public final class SimpleTextViewHolder extends ItemViewHolder {
    /**
     * Text view references
     */
    public TextView title;
    public TextView subtitle;

    /**
     * Class constructor
     *
     * @param layout laid out item view reference
     */
    public SimpleTextViewHolder(View layout)
    {
        super(layout);
    }

}
