package app.bible.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for a simple title, icon and subtitle row; fields are assigned after construction.
 */
public final class TextItemHolder extends B0.q0_2 {
    public TextView titleView;

    public ImageView iconView;

    public TextView subtitleView;

    public TextItemHolder(View view) {
        super(view);
    }
}
