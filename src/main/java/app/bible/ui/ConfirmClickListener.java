package app.bible.ui;

import android.view.View;

import sheets.NoteDialog;

/**
 * Handles the two buttons of a note dialog; only the non-confirm path goes on to the delete
 * dialog.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final CategoryListFragment host;
    public final boolean confirm;
    public final NoteDialog dialog;
    public final SearchableVerse item;

    public ConfirmClickListener(CategoryListFragment host, boolean confirm, NoteDialog dialog, SearchableVerse item) {
        this.host = host;
        this.confirm = confirm;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (confirm) {
            dialog.dismiss();
        } else {
            // The current dialog is dismissed first so the delete dialog does not stack on top of
            // it.
            dialog.dismiss();
            CategoryListFragment.showDeleteNoteDialog(host, item);
        }
    }
}
