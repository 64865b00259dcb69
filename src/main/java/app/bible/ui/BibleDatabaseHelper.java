/*
 * Keeps the local SQLite storage for a Bible reader. One constructor copies bundled Bible database
 * files from the raw resources into the app's database directory at startup. The other opens the
 * user database, whose tables hold notes, bookmarks, highlights, history, discipleship flags and
 * two pending-sync queues. The delete and save methods for notes, highlights and bookmarks share
 * one path: they look up the row's inserted_time, use it as the key under the user's id in the
 * Firebase Realtime Database, and mirror the change there when the user counts as signed in. When
 * no network is active, they also record the change in a pending table. Most methods open and
 * close their own database handle per call, but queryHighlightsOrdered returns a live cursor that
 * the caller must close.
 */
package app.bible.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dalvitra.bible.R;
import com.dalvitra.bible.Splash;
import com.dalvitra.bible.data.BookMarksPojo;
import com.dalvitra.bible.data.HighLightsPojo;
import com.dalvitra.bible.data.NotesPojo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Open helper for one of two databases, picked by the constructor:
 * {@link #BibleDatabaseHelper(Splash)} opens {@code bible_sample} and copies the
 * bundled Bible databases out of the raw resources, while
 * {@link #BibleDatabaseHelper(Context)} opens {@code info}, which holds bookmarks,
 * notes, highlights, history, discipleship state and the pending sync tables.
 */
public final class BibleDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set to 0 by the Splash constructor and 1 by the Context constructor. onCreate and onUpgrade
     * switch on it: 0 takes the empty stub branch, and any other value builds or rebuilds the user
     * tables.
     */
    public final int variant;
    /**
     * Used for raw resources, shared preferences and the connectivity service.
     * copyRawResourceToDatabase casts it to Splash, so calling that method on a helper built with
     * any other Context throws ClassCastException.
     */
    public final Context context;

    public BibleDatabaseHelper(Splash context) {
        super(context, "bible_sample", null, 2);
        this.variant = 0;
        this.context = context;
        // Opening bible_sample here creates its file if it is missing. onCreate runs with variant
        // 0 and adds no tables.
        this.getReadableDatabase();

        // The ten copies run in this order, and each returns at once when its target file already
        // exists, so after the first launch only the existence checks run. An exception escaping
        // one copy skips the copies after it for this launch and is only printed.
        try {
            this.copyRawResourceToDatabase(R.raw.bible_kjv, "bible_kjv");
            this.copyRawResourceToDatabase(R.raw.bible_niv, "bible_niv");
            this.copyRawResourceToDatabase(R.raw.bible_nlt, "bible_nlt");
            this.copyRawResourceToDatabase(R.raw.bible_esv, "bible_esv");
            this.copyRawResourceToDatabase(R.raw.bible_csb, "bible_csb");
            this.copyRawResourceToDatabase(R.raw.bible_nkjv, "bible_nkjv");
            this.copyRawResourceToDatabase(R.raw.bible_amp, "bible_amp");
            this.copyRawResourceToDatabase(R.raw.bible_msg, "bible_msg");
            this.copyRawResourceToDatabase(R.raw.bible_names, "bible_names");
            this.copyRawResourceToDatabase(R.raw.tp_bible, "tp_bible");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is opened here. The first getReadableDatabase or getWritableDatabase call creates
     * the info file and its tables through onCreate with variant 1.
     */
    public BibleDatabaseHelper(Context context) {
        super(context, "info", null, 2);
        this.variant = 1;
        this.context = context;
    }

    /* ---------------- Resource copy ---------------- */

    public void copyRawResourceToDatabase(int resourceId, String dbName) {
        // The Splash cast supplies both the database path, from getDatabasePath(dbName), and the
        // raw resources. For example, "bible_kjv" resolves to a file of that name in the app's
        // databases directory.
        Splash activity = (Splash) context;
        String dbPath = activity.getDatabasePath(dbName).getAbsolutePath();
        File dbFile = new File(dbPath);
        // The file's existence is the only "already copied" check. A failed copy deletes its
        // partial file, so the next start copies it again.
        if (dbFile.exists()) return;

        // Both streams start null so the finally block closes only those that were actually
        // opened.
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = activity.getResources().openRawResource(resourceId);
            // Creates the databases directory first, since FileOutputStream does not create
            // missing parent directories.
            File dbDir = dbFile.getParentFile();
            if (dbDir != null && !dbDir.exists()) {
                dbDir.mkdirs();
            }
            outputStream = new FileOutputStream(dbPath);
            // Copies in 1024-byte chunks until read returns -1 at the end of the resource. For
            // example, a 2500-byte resource is written as 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dbFile.delete();
        } finally {
            try {
                if (outputStream != null) {
                    // Flushing and closing the output before the method returns means the next
                    // existence check sees a complete file.
                    outputStream.flush();
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Does nothing, so bible_sample gets no tables from this helper.
     */
    private void createSchemaStub(SQLiteDatabase db) {
    }

    /**
     * Does nothing, so a version change on bible_sample keeps whatever it holds.
     */
    private void upgradeSchemaStub(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Variant 0 (bible_sample) gets no schema, and every other variant gets the user tables.
        switch (this.variant) {
            case 0:
                createSchemaStub(db);
                break;
            default:
                try {
                    // The pending tables are keyed by inserted_time and type, so a timestamp can be
                    // queued once per type for adding and once per type for deleting.
                    db.execSQL("create table pendingadd (inserted_time  text ,type text, primary key (inserted_time, type))");
                    db.execSQL("create table pendingdelete (inserted_time  text ,type text, primary key (inserted_time, type))");
                    // Each table's primary key is what its delete method matches: bookmark by
                    // verse_numbers, notes by note_name and highlights by
                    // book_and_chapter_and_verse. History is keyed by book_and_chapter, which
                    // insertHistory builds. Every row also carries inserted_time, which serves as
                    // its remote key.
                    db.execSQL("create table bookmark (verse_numbers  text  primary key ,verse text,book text,chapter text,verseNumber text,bookName text,book_version text,inserted_time text)");
                    db.execSQL("create table notes (note_name text  primary key ,note text,book text,chapter text,verseNumber text,bookName text,book_version text,isUserNote boolean,inserted_time text)");
                    db.execSQL("create table history (book_and_chapter text  primary key ,book text,chapter text,book_version text,chapter_count text,inserted_time text)");
                    db.execSQL("create table highlights (book_and_chapter_and_verse text  primary key ,book text,chapter text,verseNumber text,bookName text,book_version text,color text,verse_text text,inserted_time text,chapter_count text)");
                    // is_read is declared boolean, but SQLite stores it as an integer, which
                    // isDiscipleshipRead compares against 1.
                    db.execSQL("create table discipleship (discipleship_name text  primary key ,is_read boolean,inserted_time text)");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Variant 0 ignores version changes. Every other variant rebuilds its tables from scratch.
        switch (this.variant) {
            case 0:
                upgradeSchemaStub(db, oldVersion, newVersion);
                break;
            default:
                // Dropping before recreating discards all locally stored bookmarks, notes,
                // history, highlights and pending entries when the version rises. onCreate then
                // runs its create statements again on the emptied database.
                db.execSQL("DROP TABLE IF EXISTS bookmark");
                db.execSQL("DROP TABLE IF EXISTS notes");
                db.execSQL("DROP TABLE IF EXISTS history");
                db.execSQL("DROP TABLE IF EXISTS highlights");
                db.execSQL("DROP TABLE IF EXISTS pendingdelete");
                db.execSQL("DROP TABLE IF EXISTS pendingadd");
                onCreate(db);

                break;
        }
    }

    /* ---------------- Shared methods (identical across variants) ---------------- */


    public void insertNoteWithTime(String noteName, String note, String book, String ch, String vn, String bn, String bv, String inserted_time, Boolean isUserNote) {
        // Unlike saveNote, this keeps the caller's inserted_time. CONFLICT_IGNORE leaves an
        // existing note with the same note_name untouched. It touches neither Firebase nor the
        // pending tables.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("note_name", noteName);
            values.put("note", note);
            values.put("book", book);
            values.put("chapter", ch);
            values.put("verseNumber", vn);
            values.put("bookName", bn);
            values.put("book_version", bv);
            values.put("isUserNote", isUserNote);
            values.put("inserted_time", inserted_time);
            db.insertWithOnConflict("notes", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            // Closing inside try and again in the finally block (guarded by isOpen) means the
            // handle is closed whether or not the insert throws.
            db.close();
        } catch (Exception ignored) {
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
    }

    public void deleteNote(String noteName) {
        // The Google sign-in flag is read from the "loggedInWithGoogle" preferences under the key
        // "default", and it defaults to false.
        android.content.SharedPreferences sp = context.getSharedPreferences("loggedInWithGoogle", android.content.Context.MODE_PRIVATE);
        Boolean loggedInWithGoogle = sp.getBoolean("default", false);
        FirebaseDatabase.getInstance().getReference("Highlights");
        FirebaseDatabase.getInstance().getReference("BookMarks");
        DatabaseReference notesRef = FirebaseDatabase.getInstance().getReference("Notes");
        FirebaseDatabase.getInstance().getReference("Error");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String userId = (user != null) ? user.getUid() : null;
        // A user counts as anonymous when there is no Firebase user, or when they did not sign in
        // with Google and their email is unverified. For example, an email-and-password user who
        // has not verified gets no remote delete and no pending entry.
        Boolean isAnonymousUser = (user == null) || (!loggedInWithGoogle && !user.isEmailVerified());
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT inserted_time FROM notes WHERE note_name = ?;";
        // If no row matches, this stays the empty string, and the remote and pending steps below
        // are skipped.
        String inserted_time = "";
        try {
            Cursor cursor = db.rawQuery(query, new String[]{noteName});
            // Walking from the last row back to the first leaves inserted_time holding the first
            // row's value. Because note_name is the primary key, at most one row matches.
            if (cursor.moveToLast()) {
                do {
                    inserted_time = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                } while (cursor.moveToPrevious());
                cursor.close();
                db.close();
            } else {
                cursor.close();
            }
        } catch (Exception ignored) {
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
        // The remote and pending steps need both a signed-in user and an existing local row.
        if (!isAnonymousUser && !inserted_time.isEmpty()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // With no active network, the deletion is recorded in pendingdelete under type "note",
            // keyed by the row's timestamp.
            if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
                try {
                    BibleDatabaseHelper helper = new BibleDatabaseHelper(context);
                    helper.insertPendingDelete(inserted_time, "note");
                } catch (Exception ignored) {
                }
            }
            // Any queued upload with this timestamp is removed whether online or not.
            // deletePendingAdd matches inserted_time alone, so entries of every type with that
            // timestamp go.
            BibleDatabaseHelper helper = new BibleDatabaseHelper(context);
            helper.deletePendingAdd(inserted_time);
            // Setting Notes/<userId>/<inserted_time> to null is the remote delete. Its result
            // is ignored.
            notesRef.child(userId).child(inserted_time).setValue(null).addOnSuccessListener(t -> {
            });
        }
        // The local row is deleted in every case, after the remote step. A fresh writable handle
        // is needed because the lookup handle was closed.
        SQLiteDatabase db2 = this.getWritableDatabase();
        try {
            db2.delete("notes", "note_name=?", new String[]{noteName});
            db2.close();
        } catch (Exception ignored) {
        } finally {
            if (db2 != null && db2.isOpen()) db2.close();
        }
    }

    /**
     * Records the last visit to a chapter without touching Firebase or the pending tables.
     */
    public void insertHistory(String book, String ch, String bv, String cc) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("book", book);
            values.put("chapter", ch);
            values.put("chapter_count", cc);
            values.put("book_version", bv);
            // The key joins book and chapter with a space, so "Genesis" and "3" give "Genesis 3".
            // With CONFLICT_REPLACE, revisiting that chapter replaces its row and refreshes
            // inserted_time rather than adding a second row.
            values.put("book_and_chapter", book + " " + ch);
            values.put("inserted_time", String.valueOf(System.currentTimeMillis()));
            db.insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        } catch (Exception ignored) {
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
    }

    /**
     * Finds a note by its timestamp rather than its name. It returns null when no row matches or
     * any step throws.
     */
    public NotesPojo getNote(String inserted_time) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM notes WHERE inserted_time = ?;";
        NotesPojo resultNote = null;
        try {
            Cursor cursor = db.rawQuery(query, new String[]{inserted_time});
            // If several rows share a timestamp, the backward walk leaves the first row as the
            // result.
            if (cursor.moveToLast()) {
                do {
                    String note_name = cursor.getString(cursor.getColumnIndexOrThrow("note_name"));
                    String note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
                    String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                    String chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                    String verseNumber = cursor.getString(cursor.getColumnIndexOrThrow("verseNumber"));
                    String bookName = cursor.getString(cursor.getColumnIndexOrThrow("bookName"));
                    String bookVersion = cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                    int isUserNote = cursor.getInt(cursor.getColumnIndexOrThrow("isUserNote"));
                    String insertedTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                    // isUserNote comes back from SQLite as an integer, so any non-zero value maps
                    // to true.
                    resultNote = new NotesPojo(note_name, note, book, chapter, verseNumber, bookName, bookVersion, insertedTime, isUserNote != 0);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        } catch (Exception ignored) {
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
        return resultNote;
    }

    /**
     * CONFLICT_REPLACE makes queuing the same timestamp and type again a no-op.
     */
    public void insertPendingAdd(String inserted_time, String type) {
        SQLiteDatabase db2 = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("inserted_time", inserted_time);
            db2.insertWithOnConflict(" pendingadd", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db2.close();
        } catch (Exception ignored) {
        } finally {
            if (db2 != null && db2.isOpen()) db2.close();
        }
    }

    /**
     * The row is keyed by timestamp and type, the same way as pendingadd. The delete methods fill
     * it for notes, highlights and bookmarks when offline.
     */
    public void insertPendingDelete(String inserted_time, String type) {
        SQLiteDatabase db2 = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("inserted_time", inserted_time);
            db2.insertWithOnConflict(" pendingdelete", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db2.close();
        } catch (Exception ignored) {
        } finally {
            if (db2 != null && db2.isOpen()) db2.close();
        }
    }

    /**
     * Matches on inserted_time only, so it clears queued uploads of every type sharing that
     * timestamp.
     */
    public void deletePendingAdd(String inserted_time) {
        SQLiteDatabase db2 = this.getWritableDatabase();
        try {
            db2.delete(" pendingadd", "inserted_time=?", new String[]{inserted_time});
            db2.close();
        } catch (Exception ignored) {
        } finally {
            if (db2 != null && db2.isOpen()) db2.close();
        }
    }

    /**
     * Like deletePendingAdd, this matches on timestamp alone, so entries of every type with that
     * inserted_time are removed.
     */
    public void deletePendingDelete(String inserted_time) {
        SQLiteDatabase db2 = this.getWritableDatabase();
        try {
            db2.delete(" pendingdelete", "inserted_time=?", new String[]{inserted_time});
            db2.close();
        } catch (Exception ignored) {
        } finally {
            if (db2 != null && db2.isOpen()) db2.close();
        }
    }

    /**
     * Every save stamps a new inserted_time, for example 1700000000000 as a string. An edit
     * therefore gets a new remote key, so the note under its old key is deleted first.
     */
    public void saveNote(String note_name, String note, String book, String ch, String vn, String bn, String bv, Boolean isUserNote) {
        // For a new note_name, the lookup inside deleteNote finds no row, so only the local delete
        // runs, and it removes nothing.
        deleteNote(note_name);
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("note_name", note_name);
            values.put("note", note);
            values.put("book", book);
            values.put("chapter", ch);
            values.put("verseNumber", vn);
            values.put("bookName", bn);
            values.put("book_version", bv);
            values.put("isUserNote", isUserNote);
            // The current time in milliseconds, as a string, becomes both the local inserted_time
            // and the child key under Notes/<userId>.
            String inserted_time = String.valueOf(System.currentTimeMillis());
            values.put("inserted_time", inserted_time);
            db.insertWithOnConflict("notes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
            // npj mirrors the stored row and is the object written to Firebase.
            NotesPojo npj = new NotesPojo(note_name, note, book, ch, vn, bn, bv, inserted_time, isUserNote);
            android.content.SharedPreferences sp = context.getSharedPreferences("loggedInWithGoogle", android.content.Context.MODE_PRIVATE);
            Boolean loggedInWithGoogle = sp.getBoolean("default", false);
            FirebaseDatabase.getInstance().getReference("Highlights");
            FirebaseDatabase.getInstance().getReference("BookMarks");
            DatabaseReference notesRef = FirebaseDatabase.getInstance().getReference("Notes");
            FirebaseDatabase.getInstance().getReference("Error");
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            String userId = (user != null) ? user.getUid() : null;
            // The same sign-in rule as deleteNote decides whether anything is synced.
            Boolean isAnonymousUser = (user == null) || (!loggedInWithGoogle && !user.isEmailVerified());
            if (!isAnonymousUser) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // When offline, the new timestamp is queued in pendingadd under type "note".
                if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
                    try {
                        BibleDatabaseHelper helper = new BibleDatabaseHelper(context);
                        helper.insertPendingAdd(npj.getInserted_time(), "note");
                    } catch (Exception ignored) {}
                }
                // The upload is attempted in both the online and offline cases, and its completion
                // is ignored.
                notesRef.child(userId).child(npj.getInserted_time()).setValue(npj).addOnCompleteListener(task -> {
                    // no-op
                });
            }
        } catch (Exception ignored) {
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
    }

    /**
     * Follows the same lookup, remote-delete, pending and local-delete path as deleteNote. It uses
     * the Highlights node and pending type "highlight", keyed by book_and_chapter_and_verse.
     */
    public void deleteHighlight(String book_and_chapter_and_verse) {
        android.content.SharedPreferences sp = context.getSharedPreferences("loggedInWithGoogle", android.content.Context.MODE_PRIVATE);
        Boolean loggedInWithGoogle = sp.getBoolean("default", false);
        DatabaseReference highlightsRef = FirebaseDatabase.getInstance().getReference("Highlights");
        FirebaseDatabase.getInstance().getReference("BookMarks");
        FirebaseDatabase.getInstance().getReference("Notes");
        FirebaseDatabase.getInstance().getReference("Error");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String userId = (user != null) ? user.getUid() : null;
        Boolean isAnonymousUser = (user == null) || (!loggedInWithGoogle && !user.isEmailVerified());
        // Only inserted_time is read here. The handle is closed before the remote step, and a
        // second one is opened for the local delete.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT inserted_time FROM highlights WHERE book_and_chapter_and_verse = ?;";
        String inserted_time = "";
        try {
            Cursor cursor = db.rawQuery(query, new String[]{book_and_chapter_and_verse});
            if (cursor.moveToLast()) {
                do {
                    inserted_time = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                } while (cursor.moveToPrevious());
                cursor.close();
                db.close();
            } else {
                cursor.close();
            }
        } catch (Exception ignored) {
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
        // Nothing is synced or queued for anonymous users or for a key with no stored highlight.
        if (!isAnonymousUser && !inserted_time.isEmpty()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
                try {
                    BibleDatabaseHelper helper = new BibleDatabaseHelper(context);
                    helper.insertPendingDelete(inserted_time, "highlight");
                } catch (Exception ignored) {
                }
            }
            BibleDatabaseHelper helper = new BibleDatabaseHelper(context);
            helper.deletePendingAdd(inserted_time);
            highlightsRef.child(userId).child(inserted_time).setValue(null).addOnSuccessListener(t -> {
            });
        }
        // The local highlight row is removed whatever happened remotely, and failures here are
        // printed.
        SQLiteDatabase db2 = this.getWritableDatabase();
        try {
            db2.delete("highlights", "book_and_chapter_and_verse=?", new String[]{book_and_chapter_and_verse});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db2 != null && db2.isOpen()) db2.close();
        }
    }

    /**
     * Looks up a highlight by timestamp and returns null when none matches or a step throws.
     */
    public HighLightsPojo getHighlight(String inserted_time) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM highlights WHERE inserted_time = ?;";
        HighLightsPojo resultHighlight = null;
        try {
            Cursor cursor = db.rawQuery(query, new String[]{inserted_time});
            if (cursor.moveToLast()) {
                do {
                    String book_and_chapter_and_verse = cursor.getString(cursor.getColumnIndexOrThrow("book_and_chapter_and_verse"));
                    String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                    String chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                    String verseNumber = cursor.getString(cursor.getColumnIndexOrThrow("verseNumber"));
                    String bookName = cursor.getString(cursor.getColumnIndexOrThrow("bookName"));
                    String color = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                    String verse_text = cursor.getString(cursor.getColumnIndexOrThrow("verse_text"));
                    String chapter_count = cursor.getString(cursor.getColumnIndexOrThrow("chapter_count"));
                    String book_version = cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                    String insertedTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                    // insertedTime fills both the ninth and the last constructor argument. When
                    // several rows match, the backward walk leaves the first one.
                    resultHighlight = new HighLightsPojo(book_and_chapter_and_verse, book, chapter, verseNumber, bookName, book_version, color, verse_text, insertedTime, chapter_count, insertedTime);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        } catch (Exception ignored) {
        }
        return resultHighlight;
    }

    /**
     * Same path as deleteNote and deleteHighlight. It uses the BookMarks node and pending type
     * "bookmark", and matches the bookmark by its verse_numbers key.
     */
    public void deleteBookmark(String verse_numbers) {
        android.content.SharedPreferences sp = context.getSharedPreferences("loggedInWithGoogle", android.content.Context.MODE_PRIVATE);
        Boolean loggedInWithGoogle = sp.getBoolean("default", false);
        FirebaseDatabase.getInstance().getReference("Highlights");
        DatabaseReference bookmarksRef = FirebaseDatabase.getInstance().getReference("BookMarks");
        FirebaseDatabase.getInstance().getReference("Notes");
        FirebaseDatabase.getInstance().getReference("Error");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String userId = (user != null) ? user.getUid() : null;
        Boolean isAnonymousUser = (user == null) || (!loggedInWithGoogle && !user.isEmailVerified());
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT inserted_time FROM bookmark WHERE verse_numbers = ?;";
        // Stays empty when no bookmark has these verse_numbers, and then nothing is deleted
        // remotely.
        String insertTime = "";
        try {
            Cursor cursor = db.rawQuery(query, new String[]{verse_numbers});
            if (cursor.moveToLast()) {
                do {
                    insertTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                } while (cursor.moveToPrevious());
                cursor.close();
                db.close();
            } else {
                cursor.close();
            }
        } catch (Exception ignored) {
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
        // Remote delete and pending steps run only for a signed-in user with an existing bookmark.
        if (!isAnonymousUser && !insertTime.isEmpty()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
                try {
                    BibleDatabaseHelper helper = new BibleDatabaseHelper(context);
                    helper.insertPendingDelete(insertTime, "bookmark");
                } catch (Exception ignored) {
                }
            }
            BibleDatabaseHelper helper = new BibleDatabaseHelper(context);
            helper.deletePendingAdd(insertTime);
            bookmarksRef.child(userId).child(insertTime).setValue(null).addOnSuccessListener(t -> {
                // no-op
            });
        }
        // The local bookmark is deleted in every case, with a fresh handle.
        SQLiteDatabase db2 = this.getWritableDatabase();
        try {
            db2.delete("bookmark", "verse_numbers=?", new String[]{verse_numbers});
            db2.close();
        } catch (Exception ignored) {
        } finally {
            if (db2 != null && db2.isOpen()) db2.close();
        }
    }

    /**
     * Looks up a bookmark by timestamp. It returns null on no match or any exception.
     */
    public BookMarksPojo getBookmark(String inserted_time) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM bookmark WHERE inserted_time = ?;";
        BookMarksPojo resultBookmark = null;
        try {
            Cursor cursor = db.rawQuery(query, new String[]{inserted_time});
            if (cursor.moveToLast()) {
                do {
                    String verse_numbers = cursor.getString(cursor.getColumnIndexOrThrow("verse_numbers"));
                    String verse = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
                    String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                    String chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                    String verseNumber = cursor.getString(cursor.getColumnIndexOrThrow("verseNumber"));
                    String bookName = cursor.getString(cursor.getColumnIndexOrThrow("bookName"));
                    String bookVersion = cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                    String insertedTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                    // Html.fromHtml strips stored markup to plain text, so "<b>In</b> the
                    // beginning" becomes "In the beginning" in the returned object.
                    String resultVerse = Html.fromHtml(verse).toString();
                    resultBookmark = new BookMarksPojo(verse_numbers, resultVerse, book, chapter, verseNumber, bookName, bookVersion, insertedTime);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        } catch (Exception ignored) {
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
        return resultBookmark;
    }

    /**
     * Returns an open cursor over all highlights, or null if the query throws. The caller must
     * close it.
     */
    public Cursor queryHighlightsOrdered(boolean descending) {
        SQLiteDatabase db = this.getWritableDatabase();
        String orderType = descending ? "DESC" : "ASC";
        Cursor cursor = null;
        String orderByClause;
        try {
            // Casting to INTEGER orders the millisecond strings numerically. As text, "1000" would
            // sort before "999" in ascending order; cast to numbers, 999 comes first.
            orderByClause = "CAST(inserted_time AS INTEGER) " + orderType;
        } catch (Exception e) {
            try {
                orderByClause = "inserted_time " + (descending ? "DESC" : "ASC");
            } catch (Exception ignored) {
                return cursor;
            }
        }
        try {
            String sql = "SELECT * FROM highlights ORDER BY " + orderByClause + ";";
            cursor = db.rawQuery(sql, null);
        } catch (Exception ignored) {
        }
        return cursor;
    }

    /**
     * Returns true only when a row exists for the name and its is_read column holds 1. A missing
     * row, a missing column or any exception gives false.
     */
    public boolean isDiscipleshipRead(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT is_read FROM discipleship WHERE discipleship_name = ?", new String[]{name});
            if (cursor != null && cursor.moveToFirst()) {
                int isReadIndex = cursor.getColumnIndex("is_read");
                boolean result = (isReadIndex != -1) && (cursor.getInt(isReadIndex) == 1);
                cursor.close();
                return result;
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs even after the return inside try, so the handle is closed on
            // every path.
            if (db != null && db.isOpen()) db.close();
        }
        return false;
    }
}
