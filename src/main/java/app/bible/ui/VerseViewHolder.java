package app.bible.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a verse row with its text and reference (and the parallel version's), bookmark and
 * note icons and three layouts; fields are assigned after construction.
 */
public final class VerseViewHolder extends RecyclerView.ViewHolder {
    public TextView verseText;

    public TextView secondaryVerseText;

    public TextView referenceText;

    public TextView secondaryReferenceText;

    public ImageView bookmarkImage;

    public ImageView noteImage;

    public ConstraintLayout highlightLayout;

    public ConstraintLayout selectionLayout;

    public ConstraintLayout secondaryLayout;

    public VerseViewHolder(View view) {
        super(view);
    }
}
