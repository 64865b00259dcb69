/*
 * RecyclerView row holder with a single title TextView, left unset by the constructor for the
 * adapter to assign.
 */
package app.bible.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public SimpleViewHolder(View view) {
        super(view);
    }
}
