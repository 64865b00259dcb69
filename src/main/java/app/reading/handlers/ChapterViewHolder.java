/*
 * Holds one chapter row's title and checkbox, which ChapterAdapter assigns right after
 * construction; both are null until then.
 */
package app.reading.handlers;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public final class ChapterViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public CheckBox checkBox;

    public ChapterViewHolder(View itemView) {
        super(itemView);
    }
}
