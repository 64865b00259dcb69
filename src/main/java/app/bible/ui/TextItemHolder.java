/*
 * View holder for a row with title, subtitle and icon. The fields stay null until assigned outside
 * the constructor.
 */
package app.bible.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class TextItemHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public ImageView iconView;

    public TextView subtitleView;

    public TextItemHolder(View view) {
        super(view);
    }
}
