package app.bible.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.bible.BibleData;
import authdata.UserRecord;
import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bible.UserProfile;
import database.Database;
import database.EventTracker;
import restore.BookmarkRestoreCallback;
import restore.HighlightRestoreCallback;
import restore.NoteRestoreCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Kind 0 restores highlights, notes and bookmarks from the remote database and records the sync
 * time. Any other kind queues local rows as pending additions and then starts a kind 0 task.
 */
public final class SyncTask extends AsyncTask {
    public final int kind;
    public final UserProfile profile;

    public SyncTask(UserProfile profile, int kind) {
        super();
        this.kind = kind;
        this.profile = profile;
    }

    @Override
    public final Object doInBackground(Object[] objArray) {
        switch (kind) {
            case 0: {
                String[] params = (String[]) objArray;
                UserProfile userProfile = profile;
                BibleData bibleData = new BibleData(userProfile.getApplicationContext());
                BibleDatabaseHelper mDbHelper = new BibleDatabaseHelper(userProfile);
                EventTracker mHighLightReference = Database.getInstance().getReference("Highlights");
                EventTracker mBookMarkReference = Database.getInstance().getReference("BookMarks");
                EventTracker mNotesReference = Database.getInstance().getReference("Notes");
                // Requires a signed-in user; with no current user this cast and field access fail.
                String userId = ((UserRecord) FirebaseAuth.getInstance().f).info.uid;
                EventTracker highLightsDatabaseReference = mHighLightReference.child(userId);
                EventTracker bookMarkDatabaseReference = mBookMarkReference.child(userId);
                EventTracker notesDatabaseReference = mNotesReference.child(userId);
                final HighlightRestoreCallback highlightRestoreCallback = new HighlightRestoreCallback(bibleData, mDbHelper, 9, false);
                final NoteRestoreCallback noteRestoreCallback = new NoteRestoreCallback(9, mDbHelper, bibleData);
                final BookmarkRestoreCallback bookmarkRestoreCallback = new BookmarkRestoreCallback(7, bibleData, mDbHelper);
                // Listeners are attached before the wait loop so their callbacks can change the
                // flags it checks.
                highLightsDatabaseReference.addListener(highlightRestoreCallback);
                notesDatabaseReference.addListener(noteRestoreCallback);
                bookMarkDatabaseReference.addListener(bookmarkRestoreCallback);
                // A busy-wait on shared static flags with no sleep; it spins only while isLoaded
                // is false and both other flags are true.
                while (!BibleData.isLoaded && BibleData.isRefreshed && BibleData.isQuizStarted) {
                    // Waiting..
                }
                String syncTime = String.valueOf(System.currentTimeMillis());
                SharedPreferences lastSyncedPreference = userProfile.getApplicationContext().getSharedPreferences("lastSync", Context.MODE_PRIVATE);
                SharedPreferences.Editor lastSyncEditor = lastSyncedPreference.edit();
                // The label is formatted from the same timestamp that is saved, so both show the
                // same moment.
                String lastSyncedTime = "Last Sync : " + BibleData.getRelativeDayTime(syncTime);
                lastSyncEditor.putString("last", syncTime);
                lastSyncEditor.apply();
                // The flags are reset so the next sync starts from a known state.
                BibleData.isLoaded = false;
                BibleData.isRefreshed = false;
                BibleData.isQuizStarted = false;
                return lastSyncedTime;
            }
            default: {
                String[] params2 = (String[]) objArray;
                BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(profile);
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                Cursor cursor = null;
                try {
                    // If the query throws, cursor stays null and the next line fails with
                    // NullPointerException.
                    cursor = database.rawQuery("SELECT inserted_time FROM highlights;", null);
                } catch (Exception ignored) {
                }
                // Keys are inserted_time values, so rows with the same time across the three
                // tables keep only the type read last: bookmark beats note, and note beats
                // highlight.
                HashMap<String, String> values = new HashMap<>();
                if (cursor.moveToLast()) {
                    do {
                        String time = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                        values.put(time, "highlight");
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
                dbHelper.close();

                // The helper was closed above, so a fresh writable database is opened for each
                // table.
                database = dbHelper.getWritableDatabase();
                cursor = null;
                try {
                    cursor = database.rawQuery("SELECT inserted_time FROM notes;", null);
                } catch (Exception ignored) {
                }
                if (cursor.moveToLast()) {
                    do {
                        String time2 = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                        values.put(time2, "note");
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
                dbHelper.close();

                database = dbHelper.getWritableDatabase();
                cursor = null;
                try {
                    cursor = database.rawQuery("SELECT inserted_time FROM bookmark;", null);
                } catch (Exception ignored) {
                }
                if (cursor.moveToLast()) {
                    do {
                        String time3 = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                        values.put(time3, "bookmark");
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
                dbHelper.close();

                // A failed insert is skipped so the remaining entries are still queued.
                for (Map.Entry<String, String> item : values.entrySet()) {
                    try {
                        dbHelper.insertPendingAdd(item.getKey(), item.getValue());
                    } catch (Exception ignored) {
                    }
                }
                return "sync";
            }
        }
    }

    @Override
    public final void onPostExecute(Object syncedTime) {
        switch (kind) {
            case 0: {
                String lastSyncedTime = (String) syncedTime;
                UserProfile userProfile = profile;
                userProfile.syncContent.setVisibility(View.VISIBLE);
                userProfile.progressBar.setVisibility(View.GONE);
                userProfile.statusText.setText(lastSyncedTime);
                Toast.makeText(userProfile, "Sync Successful", Toast.LENGTH_SHORT).show();
                break;
            }
            // Chains a kind 0 restore once the pending rows are queued; the result string is not
            // used.
            default: {
                String result = (String) syncedTime;
                String[] s1 = {""};
                SyncTask syncTask2 = new SyncTask(profile, 0);
                syncTask2.execute(s1);
                break;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        // Both kinds hide the sync content and show the progress bar in the same way.
        switch (kind) {
            case 0: {
                UserProfile userProfile = profile;
                userProfile.syncContent.setVisibility(View.GONE);
                userProfile.progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
                break;
            }
            default: {
                UserProfile userProfile = profile;
                userProfile.syncContent.setVisibility(View.GONE);
                userProfile.progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
                break;
            }
        }
    }
}
