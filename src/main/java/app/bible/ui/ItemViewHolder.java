/*
 * RecyclerView row holder with slots for three text views, a timestamp, an icon and a container
 * layout; the constructor sets none of them, so the creating adapter has to assign each one.
 */
package app.bible.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public TextView timestamp;
    public ImageView icon;
    public ConstraintLayout container;

    public ItemViewHolder(View view) {
        super(view);
    }
}
