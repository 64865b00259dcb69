package app.bible.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Close button of MainActivity's start dialogs: mode 1 the quiz prompt, mode 2 the verse of the
 * day. Both simply dismiss their dialog.
 */
public final class DialogCloseListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int mode;

    public DialogCloseListener(AlertDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing only closes the dialog, and nothing is stored for either mode.
        this.dialog.dismiss();
    }
}
