/*
 * Handles the discipleship viewer's buttons, with kind choosing the action. Previous and next move
 * discipleshipIndex within the first and last study and call loadAds after each move. Marking as
 * read writes a row to the local discipleship table and then refreshes the mark-read button.
 */
package ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bible.DiscipleshipViewer;

/**
 * DiscipleshipViewer buttons: 0 back (the held interstitial first, otherwise finish), 1 previous
 * study, 2 next study, 3 mark the study as read.
 */
public final class ClickListener implements View.OnClickListener {
    public final DiscipleshipViewer viewer;
    public final int kind;

    public ClickListener(DiscipleshipViewer viewer, int kind) {
        this.viewer = viewer;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // When an interstitial is held, this click shows it and does not finish the
                // screen.
                if (viewer.interstitialAd != null) {
                    viewer.interstitialAd.show(viewer);
                } else {
                    viewer.finish();
                }
                break;
            case 1:
                // Index 0 is the first study, so previous does nothing there.
                if (viewer.discipleshipIndex != 0) {
                    viewer.discipleshipIndex = viewer.discipleshipIndex - 1;
                    viewer.loadAds();
                }
                break;
            case 2:
                // discipleshipListIndex is the last index, as in SwipeGestureListener kind 1.
                if (viewer.discipleshipIndex == viewer.discipleshipListIndex) {
                    Toast.makeText(viewer, "The End", Toast.LENGTH_SHORT).show();
                } else {
                    // This branch is reached only below the last index, so the increment stays in
                    // range.
                    viewer.discipleshipIndex = viewer.discipleshipIndex + 1;
                    viewer.loadAds();
                }
                break;
            default: {
                SQLiteDatabase db = viewer.bibleDatabaseHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("discipleship_name", viewer.discipleshipName);
                values.put("is_read", 1);
                values.put("inserted_time", String.valueOf(System.currentTimeMillis()));
                // With CONFLICT_REPLACE, a row that clashes with an existing one on a unique
                // constraint replaces it instead of making the insert fail.
                db.insertWithOnConflict("discipleship", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                db.close();
                // The button is refreshed only after the row is written, so it shows the new read
                // state.
                viewer.updateMarkReadButton();
                Toast.makeText(viewer, "Marked as read", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
