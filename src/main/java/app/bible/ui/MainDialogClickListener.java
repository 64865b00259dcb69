/*
 * Handles clicks on the buttons of MainActivity's prompt dialogs, where the mode picks the action
 * and the dialog passed in is dismissed after it. Mode 0 starts the quiz screen, mode 1 opens the
 * verse of the day, and any other value opens the Play Store rating.
 */
package app.bible.ui;

import android.content.Intent;
import android.view.View;

import com.dalvitra.bible.MainActivity;

import androidx.appcompat.app.AlertDialog;

public final class MainDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final AlertDialog dialog;

    public MainDialogClickListener(MainActivity activity, AlertDialog dialog, int i) {
        this.mode = i;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // LoadVersesTask uses mode 0 for the quiz prompt's More button and mode 1 for the verse
        // dialog's More button.
        switch (this.mode) {
            case 0:
                AlertDialog dialog = this.dialog;
                MainActivity mainActivity = this.activity;
                Intent intent = new Intent(mainActivity.getApplicationContext(),
                        com.dalvitra.bible.myquiz.MainActivity.class);
                intent.putExtra("randomise", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainActivity.startActivity(intent);
                dialog.dismiss();
                return;
            case 1:
                this.activity.openVerseOfTheDay();
                this.dialog.dismiss();
                return;
            default:
                this.activity.openPlayStoreRating();
                this.dialog.dismiss();
                return;
        }
    }
}
