/*
 * Holds one RecyclerView row, looking up its TemplateView (id my_template) once so binding can
 * reuse it; the field is null if the layout lacks that id.
 */
package app.bible.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.dalvitra.bible.R;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public final TemplateView templateView;

    public AdViewHolder(View view) {
        super(view);
        this.templateView = (TemplateView) view.findViewById(R.id.my_template);
    }
}
