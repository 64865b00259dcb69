/*
 * Holds one icon-and-label row. MixedListAdapter fills both views right after inflating, so they
 * are null until then.
 */
package app.bible.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class IconTextViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView labelView;

    public IconTextViewHolder(View view) {
        super(view);
    }
}
