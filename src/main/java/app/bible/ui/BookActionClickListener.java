/*
 * Handles two kinds of click chosen by the action code: applying a highlight color to the verses
 * selected in a color-swatch sheet, and opening the reader at a chapter picked from a chapter
 * list. For the color action, owner is a ColorSwatchAdapter and index is the color code. Each
 * selected verse gets the color in the adapter's bible data, a row in the local highlights table
 * and, for a user signed in with Google or with a verified email, a copy under Highlights in
 * Firebase. For any other action, owner is a ChapterAdapter and index is a position in its items.
 */
package app.bible.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.data.HighLightsPojo;

public final class BookActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final int index;

    public BookActionClickListener(Object owner, int index, int action) {
        this.action = action;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                ColorSwatchAdapter adapter = (ColorSwatchAdapter) owner;
                
                // With no selected positions or no verses there is nothing to color, so the sheet
                // is just closed through clearSelection().
                if (adapter.selectedPositions == null || adapter.selectedPositions.isEmpty()) {
                    adapter.verseAdapter.clearSelection();
                    return;
                }
                
                if (adapter.entries == null || adapter.entries.isEmpty()) {
                    adapter.verseAdapter.clearSelection();
                    return;
                }
                
                // Apply the chosen color to every selected verse and store it as a highlight
                for (int i = 0; i < adapter.selectedPositions.size(); i++) {
                    // selectedPositions holds indexes into entries, not verse numbers, so each
                    // must be a valid index into entries.
                    int entryIndex = adapter.selectedPositions.get(i);
                    Verse entry = adapter.entries.get(entryIndex);
                    adapter.bibleData.updateColorCode(
                        adapter.bookName,
                        adapter.chapter,
                        entry.verse,
                        String.valueOf(index)
                    );
                    // The color is stored as the decimal string of index, e.g. index 3 gives "3".
                    // The clear action in MultiActionClickListener writes "0" instead.
                    entry.color = String.valueOf(index);
                    BibleDatabaseHelper helper = adapter.databaseHelper;
                    String book = String.valueOf(adapter.bookNumber);
                    String chapter = adapter.chapter;
                    String verseNumber = entry.verse;
                    String bookName = adapter.bookName;
                    String bookVersion = adapter.bookVersion;
                    String color = String.valueOf(index);
                    String verseText = entry.text;
                    System.currentTimeMillis();
                    String chapterCount = String.valueOf(adapter.chapterCount);
                    // A writable database is opened for each verse. The finally block closes it if
                    // it is still open, so each iteration starts with its own handle.
                    SQLiteDatabase db = helper.getWritableDatabase();
                    try {
                        ContentValues values = new ContentValues();
                        // The key joins book number, chapter and verse with '#': book 43, chapter
                        // "3" and verse "16" give "43#3#16". deleteHighlight in
                        // MultiActionClickListener is called with keys of the same format.
                        values.put("book_and_chapter_and_verse", book + "#" + chapter + "#" + verseNumber);
                        values.put("book", book);
                        values.put("chapter", chapter);
                        values.put("verseNumber", verseNumber);
                        values.put("bookName", bookName);
                        values.put("book_version", bookVersion);
                        values.put("color", color);
                        values.put("verse_text", verseText);
                        String insertedTime = String.valueOf(System.currentTimeMillis());
                        values.put("inserted_time", insertedTime);
                        values.put("chapter_count", chapterCount);
                        String userId = null;
                        // With CONFLICT_REPLACE, a row that clashes with an existing one on a
                        // unique or primary key replaces it instead of making the insert fail.
                        db.insertWithOnConflict("highlights", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                        db.close();
                        // The Firebase copy passes insertedTime both as its timestamp field and as
                        // its last argument. The same value becomes the child key in the Firebase
                        // write below.
                        HighLightsPojo pojo = new HighLightsPojo(book + "#" + chapter + "#" + verseNumber, book, chapter,
                                verseNumber, bookName, bookVersion, color, verseText, insertedTime, chapterCount, insertedTime);
                        Context context = helper.context;
                        boolean loggedInWithGoogle = context.getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE)
                                .getBoolean("default", false);
                        DatabaseReference highlightsRef = FirebaseDatabase.getInstance().getReference("Highlights");
                        FirebaseDatabase.getInstance().getReference("BookMarks");
                        FirebaseDatabase.getInstance().getReference("Notes");
                        FirebaseDatabase.getInstance().getReference("Error");
                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        if (user != null) {
                            userId = user.getUid();
                        }
                        // skipSync starts true, so a signed-out user never reaches the Firebase
                        // write, which needs a non-null userId. For example, an email user who is
                        // not verified gets true, and a Google user gets false.
                        boolean skipSync = true;
                        if (user != null) {
                            // Sync runs only for a signed-in user who either logged in with Google
                            // or has a verified email.
                            skipSync = loggedInWithGoogle ? false : !user.isEmailVerified();
                        }
                        if (!skipSync) {
                            NetworkInfo networkInfo = ((ConnectivityManager) context.getApplicationContext()
                                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                            // Remember the change while offline
                            if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
                                try {
                                    // When offline, the insertion time is queued as a pending
                                    // "highlight" add. A failure to queue is ignored, and the
                                    // Firebase write below is issued either way.
                                    new BibleDatabaseHelper(context).insertPendingAdd(pojo.getInserted_time(), "highlight");
                                } catch (Exception e) {
                                }
                            }
                            // The data lands at Highlights/<uid>/<insertedTime>. The completion
                            // listener is empty, so a failed write is not reported here.
                            highlightsRef.child(userId).child(pojo.getInserted_time()).setValue(pojo)
                                    .addOnCompleteListener(task -> {
                                    });
                        }
                    } catch (Exception e) {
                        // An exception for one verse is printed, and the loop moves on to the next
                        // selected verse.
                        e.printStackTrace();
                    } finally {
                        if (db != null && db.isOpen()) {
                            db.close();
                        }
                    }
                }
                
                // Clearing the selection after the loop ends the color action on the success path,
                // just as the early exits above do.
                adapter.verseAdapter.clearSelection();
                break;
            
            default:
                // Other actions open BookViewer for the tapped chapter. The chapter number comes
                // from the ChapterItem at index, and the version comes from the "version" key of
                // the "bookVersion" preferences, defaulting to "kjv".
                ChapterAdapter self = (ChapterAdapter) owner;
                SharedPreferences prefs = self.chapterSelector.getSharedPreferences("bookVersion", Context.MODE_PRIVATE);
                
                try {
                    Intent bibleIntent = new Intent(self.chapterSelector, BookViewer.class);
                    bibleIntent.putExtra("bookName", self.bookName);
                    bibleIntent.putExtra("chapterNumber", ((ChapterItem) self.items.get(index)).value);
                    bibleIntent.putExtra("chapterCount", self.version);
                    bibleIntent.putExtra("bookVersion", prefs.getString("version", "kjv"));
                    bibleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    bibleIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Any exception while building or starting the intent is swallowed, so a
                    // failed launch leaves the chapter list as it was.
                    self.chapterSelector.startActivity(bibleIntent);
                } catch (Exception e) {
                }
                break;
        }
    }
}
