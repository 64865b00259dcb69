package app.bible.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * General purpose view holder for displaying a title and subtitle
 */
public final class SimpleTextViewHolder extends RecyclerView.ViewHolder {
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
