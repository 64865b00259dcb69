/*
 * AsyncTask that syncs a UserProfile's highlights, notes and bookmarks with Firebase Realtime
 * Database. A task of any kind other than 0 first queues the inserted_time of every local
 * highlight, note and bookmark row as a pending add; when it finishes, it starts a kind-0 task.
 * Kind 0 starts the PendingAdd service, registers one-shot reads on Highlights, Notes and
 * BookMarks under the user's uid, and busy-waits on three static BibleData flags that the restore
 * callbacks set. It then stores the sync time in the lastSync preferences and returns a "Last
 * Sync" label that onPostExecute shows. Because the flags are static and reset after each wait,
 * two kind-0 tasks running at once would share them.
 */
package app.bible.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import app.bible.BibleData;
import android.content.ContentValues;
import app.support.ItemSelectionListener;
import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bible.PendingAdd;
import com.dalvitra.bible.UserProfile;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SyncTask extends AsyncTask {
    /**
     * Fixed at construction; selects the branch in doInBackground, onPostExecute and onPreExecute
     * alike.
     */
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
                DatabaseReference mHighLightReference = FirebaseDatabase.getInstance().getReference("Highlights");
                DatabaseReference mBookMarkReference = FirebaseDatabase.getInstance().getReference("BookMarks");
                DatabaseReference mNotesReference = FirebaseDatabase.getInstance().getReference("Notes");
                // getCurrentUser() is used without a check, so a signed-in user is a precondition;
                // the three references below are all scoped to that uid.
                String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
                DatabaseReference highLightsDatabaseReference = mHighLightReference.child(userId);
                DatabaseReference bookMarkDatabaseReference = mBookMarkReference.child(userId);
                DatabaseReference notesDatabaseReference = mNotesReference.child(userId);
                // The three callbacks share this task's BibleData and database helper, so restored
                // rows go to the same local tables.
                final ItemSelectionListener highlightRestoreCallback = new ItemSelectionListener(bibleData, mDbHelper, 9, false);
                final NoteRestoreCallback noteRestoreCallback = new NoteRestoreCallback(9, mDbHelper, bibleData);
                final BookmarkRestoreCallback bookmarkRestoreCallback = new BookmarkRestoreCallback(7, bibleData, mDbHelper);
                // Firebase delivers these events on the main thread, so the sleeping loop in this
                // background thread does not block them; the note and bookmark callbacks set their
                // flag on both data and cancel.
                highLightsDatabaseReference.addListenerForSingleValueEvent(highlightRestoreCallback);
                notesDatabaseReference.addListenerForSingleValueEvent(noteRestoreCallback);
                bookMarkDatabaseReference.addListenerForSingleValueEvent(bookmarkRestoreCallback);
                // Waits until all three restores have reported.
                while (!(BibleData.highlightsRestored && BibleData.notesRestored && BibleData.bookmarksRestored)) {
                    // Waiting..
                    SystemClock.sleep(20);
                }
                // Reached only once all three flags are true, since the wait has no time limit;
                // the current time in milliseconds becomes the sync time.
                String syncTime = String.valueOf(System.currentTimeMillis());
                SharedPreferences lastSyncedPreference = userProfile.getApplicationContext().getSharedPreferences("lastSync", Context.MODE_PRIVATE);
                SharedPreferences.Editor lastSyncEditor = lastSyncedPreference.edit();
                // The raw milliseconds are stored under "last", while the returned label is built
                // by BibleData.getRelativeDayTime from the same value.
                String lastSyncedTime = "Last Sync : " + BibleData.getRelativeDayTime(syncTime);
                lastSyncEditor.putString("last", syncTime);
                lastSyncEditor.apply();
                // The flags are static, so they are cleared after the wait; the next kind-0 task
                // then waits for its own callbacks.
                BibleData.highlightsRestored = false;
                BibleData.notesRestored = false;
                BibleData.bookmarksRestored = false;
                return lastSyncedTime;
            }
            default: {
                String[] params2 = (String[]) objArray;
                BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(profile);
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                Cursor cursor = null;
                try {
                    cursor = database.rawQuery("SELECT inserted_time FROM highlights;", null);
                } catch (Exception ignored) {
                }
                // Each row is kept as its inserted_time and type, so rows with the same time in
                // the three tables are all queued.
                List<Map.Entry<String, String>> values = new ArrayList<>();
                // Rows are walked from the cursor's last row back to its first; on an empty table
                // moveToLast returns false and nothing is added.
                if (cursor.moveToLast()) {
                    do {
                        String time = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                        values.add(new AbstractMap.SimpleEntry<>(time, "highlight"));
                    } while (cursor.moveToPrevious());
                }
                // The helper is closed after each table, so the next getWritableDatabase call
                // reopens the database for the following query.
                cursor.close();
                dbHelper.close();

                database = dbHelper.getWritableDatabase();
                cursor = null;
                try {
                    cursor = database.rawQuery("SELECT inserted_time FROM notes;", null);
                } catch (Exception ignored) {
                }
                if (cursor.moveToLast()) {
                    do {
                        String noteTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                        values.add(new AbstractMap.SimpleEntry<>(noteTime, "note"));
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
                        String bookmarkTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                        values.add(new AbstractMap.SimpleEntry<>(bookmarkTime, "bookmark"));
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
                dbHelper.close();

                // Entries are queued as highlights, then notes, then bookmarks, and a failing
                // insert skips only that entry; for example, two highlights and one note give
                // three insertPendingAdd calls, two typed "highlight" and one "note".
                for (Map.Entry<String, String> item : values) {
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
                // Brings back the sync content, hides the progress bar and shows the label built
                // in doInBackground, then confirms with a short toast.
                String lastSyncedTime = (String) syncedTime;
                UserProfile userProfile = profile;
                userProfile.syncContent.setVisibility(View.VISIBLE);
                userProfile.progressBar.setVisibility(View.GONE);
                userProfile.statusText.setText(lastSyncedTime);
                Toast.makeText(userProfile, "Sync Successful", Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                String result = (String) syncedTime;
                // Runs on the main thread after the queueing finishes and chains into the Firebase
                // restore by starting a kind-0 task with one empty string.
                String[] s1 = {""};
                SyncTask restoreTask = new SyncTask(profile, 0);
                restoreTask.execute(s1);
                break;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (kind) {
            case 0: {
                UserProfile userProfile = profile;
                // Each sync first uploads what is queued (PendingAdd, then PendingDelete)
                userProfile.startService(new Intent(userProfile, PendingAdd.class));
                userProfile.syncContent.setVisibility(View.GONE);
                userProfile.progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
                break;
            }
            default: {
                UserProfile userProfile = profile;
                // Both kinds swap the sync content for the progress bar, so it stays visible
                // through the queueing step and the restore that follows it.
                userProfile.syncContent.setVisibility(View.GONE);
                userProfile.progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
                break;
            }
        }
    }
    /** Restores the notes of Notes/<uid> into the notes table, then sets BibleData.notesRestored. */
    public static final class NoteRestoreCallback implements ValueEventListener {
        public final int kind;
        public final BibleDatabaseHelper dbHelper;
        public final BibleData bibleData;

        public NoteRestoreCallback(int kind, BibleDatabaseHelper dbHelper, BibleData bibleData) {
            this.kind = kind;
            this.dbHelper = dbHelper;
            this.bibleData = bibleData;
        }

        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // Each child of the snapshot is one note; its fields are copied into a row whose keys
            // are the local notes column names.
            for (DataSnapshot child : snapshot.getChildren()) {
                try {
                    String note = child.child("note").getValue(String.class);
                    String chapter = child.child("chapter").getValue(String.class);
                    String verseNumber = child.child("verseNumber").getValue(String.class);
                    String bookName = child.child("bookName").getValue(String.class);
                    Boolean userNote = child.child("userNote").getValue(Boolean.class);
                    ContentValues values = new ContentValues();
                    values.put("note_name", child.child("note_name").getValue(String.class));
                    values.put("note", note);
                    values.put("book", child.child("book").getValue(String.class));
                    values.put("chapter", chapter);
                    values.put("verseNumber", verseNumber);
                    values.put("bookName", bookName);
                    values.put("book_version", child.child("book_version").getValue(String.class));
                    // A missing userNote is stored as false.
                    values.put("isUserNote", userNote != null && userNote);
                    values.put("inserted_time", child.child("inserted_time").getValue(String.class));
                    SQLiteDatabase database = this.dbHelper.getWritableDatabase();
                    // The database is opened and closed for each child; CONFLICT_IGNORE skips a
                    // row that breaks a key or uniqueness constraint instead of throwing, so the
                    // existing local row is kept.
                    database.insertWithOnConflict("notes", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    database.close();
                    // Notes not marked as the user's own are also written into the verse data
                    // through updateNotes; a note with userNote true goes only to the notes table.
                    if (userNote == null || !userNote) {
                        this.bibleData.updateNotes(bookName, chapter, verseNumber, note);
                    }
                } catch (Exception e) {
                    // A note that cannot be restored is skipped.
                }
            }
            // Set after the loop even when some notes failed, so the waiting sync can continue.
            BibleData.notesRestored = true;
        }

        @Override
        public void onCancelled(DatabaseError error) {
            // A cancelled read restores nothing but still sets the flag, so the sync wait ends.
            BibleData.notesRestored = true;
        }
    }

    /** Restores the bookmarks of BookMarks/<uid> into the bookmark table, then sets BibleData.bookmarksRestored. */
    public static final class BookmarkRestoreCallback implements ValueEventListener {
        public final int kind;
        public final BibleData bibleData;
        public final BibleDatabaseHelper dbHelper;

        public BookmarkRestoreCallback(int kind, BibleData bibleData, BibleDatabaseHelper dbHelper) {
            this.kind = kind;
            this.bibleData = bibleData;
            this.dbHelper = dbHelper;
        }

        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // Each child is one bookmark; a child whose fields fail to read or insert is skipped
            // without stopping the loop.
            for (DataSnapshot child : snapshot.getChildren()) {
                try {
                    String bookName = child.child("bookName").getValue(String.class);
                    String chapter = child.child("chapter").getValue(String.class);
                    String verseNumber = child.child("verseNumber").getValue(String.class);
                    ContentValues values = new ContentValues();
                    values.put("verse_numbers", child.child("verse_numbers").getValue(String.class));
                    values.put("verse", child.child("verse").getValue(String.class));
                    values.put("book", child.child("book").getValue(String.class));
                    values.put("chapter", chapter);
                    values.put("verseNumber", verseNumber);
                    values.put("bookName", bookName);
                    values.put("book_version", child.child("book_version").getValue(String.class));
                    values.put("inserted_time", child.child("inserted_time").getValue(String.class));
                    SQLiteDatabase database = this.dbHelper.getWritableDatabase();
                    database.insertWithOnConflict("bookmark", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    database.close();
                    // The verse is marked as bookmarked in every version database BibleData
                    // returns, using the book number resolved from the book name.
                    for (VersionDatabaseHelper versionDb : this.bibleData.getBibleDatabases()) {
                        versionDb.setBookmarked(this.bibleData.getBookNumberFromAll(bookName), chapter, verseNumber, true);
                    }
                } catch (Exception e) {
                    // A bookmark that cannot be restored is skipped.
                }
            }
            // Set once all children have been tried, whether or not each one was restored.
            BibleData.bookmarksRestored = true;
        }

        @Override
        public void onCancelled(DatabaseError error) {
            // Like the notes callback, a cancelled read still sets the flag so the sync wait ends.
            BibleData.bookmarksRestored = true;
        }
    }
}
