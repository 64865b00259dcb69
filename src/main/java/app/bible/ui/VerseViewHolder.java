package app.bible.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holder for a verse row with text, number, book, time, note and share icons and three action
 * layouts; fields are assigned after construction.
 */
public final class VerseViewHolder extends B0.q0_2 {
    public TextView verseText;

    public TextView verseNumber;

    public TextView bookName;

    public TextView timeText;

    public ImageView noteIcon;

    public ImageView shareIcon;

    public ConstraintLayout highlightLayout;

    public ConstraintLayout noteLayout;

    public ConstraintLayout bookmarkLayout;

    public VerseViewHolder(View view) {
        super(view);
    }
}
