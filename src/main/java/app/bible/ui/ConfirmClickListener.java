/*
 * Handles a button in a bottom-sheet dialog for one verse: both branches dismiss the dialog, and
 * when confirm is false the adapter's delete-note dialog is then opened for the same verse.
 */
package app.bible.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ConfirmClickListener implements View.OnClickListener {
    public final VerseAdapter host;
    public final boolean confirm;
    public final BottomSheetDialog dialog;
    public final Verse item;

    public ConfirmClickListener(VerseAdapter host, boolean confirm, BottomSheetDialog dialog, Verse item) {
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
            // Dismissing first closes the bottom sheet before the next dialog appears, so the two
            // are not shown together.
            dialog.dismiss();
            VerseAdapter.showDeleteNoteDialog(host, item);
        }
    }
}
