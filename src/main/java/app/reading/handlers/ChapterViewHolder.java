package app.reading.handlers;

import recycler.ItemViewHolder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds the title and checkbox of one chapter row.
 */
public final class ChapterViewHolder extends ItemViewHolder {
    public TextView titleView;
    public CheckBox checkBox;

    public ChapterViewHolder(View itemView) {
        super(itemView);
    }
}
