/*
 * Holds the views of one day row. DayAdapter fills every field after construction, and
 * DayExpandListener gives the chapter list its adapter when the row is expanded.
 */
package app.reading.handlers;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DayViewHolder extends RecyclerView.ViewHolder {
    public TextView dayLabel;
    public TextView titleView;
    public TextView expandButton;
    public CheckBox checkBox;
    public RecyclerView chaptersList;

    public DayViewHolder(View itemView) {
        super(itemView);
    }
}
