/*
 * Confirms removal of one history entry from a DownloadHistoryAdapter. It deletes every history
 * row whose book_and_chapter equals the entry's text, drops the row at position from both the
 * shown list and the backup list, and shows the empty view once nothing is left.
 */
package app.bible.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public final class DeleteHistoryListener implements DialogInterface.OnClickListener {
    public final DownloadHistoryAdapter host;
    public final VerseInfo entry;
    public final int position;

    public DeleteHistoryListener(DownloadHistoryAdapter host, VerseInfo entry, int position) {
        this.host = host;
        this.entry = entry;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadHistoryAdapter adapter = host;
        ArrayList list = adapter.items;
        BibleDatabaseHelper helper = new BibleDatabaseHelper((Context) adapter.source);
        String query = entry.text;
        SQLiteDatabase database = helper.getWritableDatabase();
        try {
            // A failing delete is swallowed; the finally block closes the database only if it is
            // still open, so the close inside try is not repeated.
            database.delete("history", "book_and_chapter=?", new String[]{query});
            database.close();
        } catch (Exception ignored) {
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        int index = position;
        ((ArrayList) adapter.backupItems).remove(list.get(index));
        list.remove(index);
        adapter.notifyItemRangeRemoved(index, 1);
        // Visibility changes only when the list becomes empty; a non-empty list leaves the empty
        // view as it was.
        if (list.isEmpty()) {
            ((ConstraintLayout) adapter.host).setVisibility(View.VISIBLE);
        }
    }
}
