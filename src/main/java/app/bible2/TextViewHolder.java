package app.bible2;

import B0.q0_2;

import android.view.View;
import android.widget.TextView;

public final class TextViewHolder extends q0_2 {
    public final TextView title;

    public TextViewHolder(View itemView) {
        super(itemView);
        // The title view is looked up once here so binding avoids repeated lookups.
        this.title = (TextView) itemView.findViewById(2131230911);
    }
}
