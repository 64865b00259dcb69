/*
 * Row holder for the plain text list: the title TextView is found once when the holder is created,
 * so binding sets text without a lookup.
 */
package app.bible2;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;

    public TextViewHolder(View itemView) {
        super(itemView);
        this.title = (TextView) itemView.findViewById(2131230911);
    }
}
