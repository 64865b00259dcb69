/*
 * Reads VerseAdapter's selectedPositions, verses and book fields at click time, and acts back
 * through clearSelection, notifyDataSetChanged and the Verse objects' own fields. Every action
 * that needs a selection shows a toast and does nothing else when selectedPositions is empty.
 * Bookmarking writes a local SQLite row, may push a copy to Firebase under the user's id, and then
 * flags the verse in every version database. The note action builds a bottom sheet whose buttons
 * are wired to NoteSaveListener and ActionClickListener.
 */
package app.bible.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dalvitra.bible.R;
import com.dalvitra.bible.data.BookMarksPojo;

import app.bible.BibleData;

import java.util.ArrayList;

/**
 * The reader's actions on the selected verses of VerseAdapter, by mode: 0 bookmarks the first
 * selected verse, 1 copies the selection, 2 selects or clears every verse, 3 opens the note sheet
 * for the first selected verse, any other mode shares the selection.
 */
public final class SelectionActionListener implements View.OnClickListener {
    /**
     * Fixed at construction. One listener instance serves exactly one button.
     */
    public final int mode;

    public final VerseAdapter owner;

    public SelectionActionListener(VerseAdapter holder, int i) {
        this.mode = i;
        this.owner = holder;
    }

    @Override
    public final void onClick(View v) {
        int i = this.mode;
        VerseAdapter fragment = this.owner;
        switch (i) {
            case 0:
                // Only the first entry of selectedPositions is bookmarked, and any other selected
                // verses are ignored. That entry's value is used as an index into verses.
                if (fragment.selectedPositions.size() > 0) {
                    AppCompatActivity hostActivity = fragment.activity;
                    BibleDatabaseHelper bibleDatabaseHelper = new BibleDatabaseHelper(hostActivity);
                    Verse chosenVerse = (Verse) fragment.verses.get((Integer) fragment.selectedPositions.get(0));
                    String verseText = chosenVerse.text;
                    String reference = chosenVerse.verse;
                    Log.e("getVerses", verseText);
                    // verseNumbers is shareTitle, a colon and the verse number. For example,
                    // shareTitle "John 3" and verse "16" give "John 3:16", which becomes the
                    // bookmark's verse_numbers column.
                    StringBuilder sb = new StringBuilder();
                    sb.append(fragment.shareTitle);
                    sb.append(":");
                    sb.append(reference);
                    String verseNumbers = sb.toString();
                    // Only the first pair of non-breaking spaces is removed from the stored text.
                    // Later pairs are kept.
                    String verse = chosenVerse.text.replaceFirst("\u00a0\u00a0", "");
                    String bookIndex = String.valueOf(fragment.bookIndex);
                    String chapter = fragment.chapter;
                    String verseNumber = chosenVerse.verse;
                    String bookName = fragment.book;
                    String bookVersion = fragment.translationName;
                    SQLiteDatabase writableDatabase = bibleDatabaseHelper.getWritableDatabase();
                    try {
                        try {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("verse_numbers", verseNumbers);
                            contentValues.put("verse", verse);
                            contentValues.put("book", bookIndex);
                            contentValues.put("chapter", chapter);
                            contentValues.put("verseNumber", verseNumber);
                            contentValues.put("bookName", bookName);
                            contentValues.put("book_version", bookVersion);
                            // The current time in milliseconds, as text, is both the row's
                            // inserted_time and the Firebase child key below, so the local and
                            // remote records share one id.
                            String insertedTime = String.valueOf(System.currentTimeMillis());
                            contentValues.put("inserted_time", insertedTime);
                            // A row that clashes with an existing bookmark is skipped rather than
                            // replacing it or throwing.
                            writableDatabase.insertWithOnConflict("bookmark", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                            // The database is closed straight after the insert. The isOpen checks
                            // further down close it only if it is still open.
                            writableDatabase.close();
                            // The Firebase copy carries the text with its HTML markup stripped,
                            // while the SQLite row keeps the markup.
                            String plainVerse = Html.fromHtml(verse).toString();
                            BookMarksPojo bookMarksPojo = new BookMarksPojo(verseNumbers, plainVerse, bookIndex, chapter, verseNumber, bookName, bookVersion, insertedTime);
                            Context baseContext = bibleDatabaseHelper.context;
                            // The Google-login flag comes from preference file loggedInWithGoogle,
                            // key default, and is false when absent.
                            boolean loggedInWithGoogle = baseContext.getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE).getBoolean("default", false);
                            FirebaseDatabase.getInstance().getReference("Highlights");
                            DatabaseReference record = FirebaseDatabase.getInstance().getReference("BookMarks");
                            FirebaseDatabase.getInstance().getReference("Notes");
                            FirebaseDatabase.getInstance().getReference("Error");
                            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                            String uid = null;
                            if (firebaseUser != null) {
                                uid = firebaseUser.getUid();
                            }
                            // Remote sync runs only with a signed-in user, and then either when
                            // the Google-login preference is set or when the user's email is
                            // verified.
                            if (firebaseUser == null ? false : loggedInWithGoogle ? true : firebaseUser.isEmailVerified()) {
                                NetworkInfo activeNetworkInfo = ((ConnectivityManager) baseContext.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                                    try {
                                        // With no active network the id is queued through
                                        // insertPendingAdd under "bookmark", and any failure there
                                        // is swallowed. The Firebase write below runs whether or
                                        // not the network is up.
                                        new BibleDatabaseHelper(baseContext).insertPendingAdd(bookMarksPojo.getInserted_time(), "bookmark");
                                    } catch (Exception unused) {
                                    }
                                }
                                // Stored at BookMarks, then the user's uid, then the inserted
                                // time. uid is non-null here because the condition above requires
                                // a signed-in user.
                                record.child(uid).child(bookMarksPojo.getInserted_time()).setValue(bookMarksPojo);
                            }
                            if (writableDatabase.isOpen()) {
                                writableDatabase.close();
                            }
                        } catch (Exception unused2) {
                            // Any Exception in the insert or the sync still flags the verse and
                            // shows the confirmation. The two paths differ only in whether the
                            // database is closed first.
                            if (writableDatabase == null || !writableDatabase.isOpen()) {
                                String bookId = String.valueOf(fragment.bookIndex);
                                String chapterId = fragment.chapter;
                                BibleData bibleData = new BibleData(fragment.activity);
                                final ArrayList<VersionDatabaseHelper> versionDatabases = bibleData.getBibleDatabases();
                                for (VersionDatabaseHelper versionDb : versionDatabases) {
                                    versionDb.setBookmarked(bookId, chapterId, reference, true);
                                }
                                chosenVerse.bookmarked = Boolean.TRUE;
                                Toast.makeText(fragment.activity, "" + fragment.shareTitle + ":" + reference + " added to bookmarks", Toast.LENGTH_SHORT).show();
                                fragment.clearSelection();
                                return;
                            }
                            writableDatabase.close();
                            String bookId = String.valueOf(fragment.bookIndex);
                            String chapterId = fragment.chapter;
                            BibleData bibleData = new BibleData(fragment.activity);
                            final ArrayList<VersionDatabaseHelper> versionDatabases = bibleData.getBibleDatabases();
                            for (VersionDatabaseHelper versionDb : versionDatabases) {
                                versionDb.setBookmarked(bookId, chapterId, reference, true);
                            }
                            chosenVerse.bookmarked = Boolean.TRUE;
                            Toast.makeText(fragment.activity, "" + fragment.shareTitle + ":" + reference + " added to bookmarks", Toast.LENGTH_SHORT).show();
                            fragment.clearSelection();
                            return;
                        }
                    } catch (Throwable th) {
                        // A Throwable that is not an Exception closes the database if needed and
                        // propagates without flagging the verse.
                        if (writableDatabase != null && writableDatabase.isOpen()) {
                            writableDatabase.close();
                        }
                        throw th;
                    }
                    // Normal path after the insert. The verse is marked bookmarked in each
                    // database from getBibleDatabases, then on the in-memory Verse, and the
                    // selection is cleared after the toast.
                    String bookId = String.valueOf(fragment.bookIndex);
                    String chapterId = fragment.chapter;
                    BibleData bibleData = new BibleData(fragment.activity);
                    final ArrayList<VersionDatabaseHelper> versionDatabases = bibleData.getBibleDatabases();
                    for (VersionDatabaseHelper versionDb : versionDatabases) {
                        versionDb.setBookmarked(bookId, chapterId, reference, true);
                    }
                    chosenVerse.bookmarked = Boolean.TRUE;
                    Toast.makeText(fragment.activity, "" + fragment.shareTitle + ":" + reference + " added to bookmarks", Toast.LENGTH_SHORT).show();
                    fragment.clearSelection();
                    return;
                }
                // Nothing is selected, so only the hint is shown.
                Toast.makeText(fragment.activity, "select verses to bookmark", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                if (fragment.selectedPositions.size() > 0) {
                    // buildShareText produces the same text that sharing uses. The toast is shown
                    // before the copy and a clipboard failure is swallowed, so the toast appears
                    // even when nothing was copied.
                    String text = fragment.buildShareText();
                    Context context = fragment.activity;
                    Toast.makeText(context, "Copied to Clipboard", Toast.LENGTH_LONG).show();
                    try {
                        ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("WordKeeper", text));
                    } catch (Exception unused) {
                    }
                    // The selection is cleared only after a copy attempt. The empty case returns
                    // without touching it.
                    fragment.clearSelection();
                    return;
                }
                Toast.makeText(fragment.activity, "select verses to copy", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                // Works as a toggle. If every verse is already selected it clears the list, and
                // otherwise it rebuilds the list as 0 to size-1 so no index repeats. For example,
                // 5 verses with 2 selected becomes [0,1,2,3,4], and a second press empties it. An
                // empty chapter counts as fully selected and stays empty.
                if (fragment.selectedPositions.size() == fragment.verses.size()) {
                    fragment.isChecked = false;
                    fragment.selectedPositions.clear();
                } else {
                    fragment.isChecked = true;
                    fragment.selectedPositions.clear();
                    for (int index = 0; index < fragment.verses.size(); index++) {
                        fragment.selectedPositions.add(index);
                    }
                }
                // A full refresh redraws every row's selection state at once.
                fragment.notifyDataSetChanged();
                return;
            case 3:
                if (fragment.selectedPositions.size() <= 0) {
                    AppCompatActivity bibleActivity = fragment.activity;
                    Toast.makeText(bibleActivity, "Select verse to add notes!", Toast.LENGTH_LONG).show();
                    return;
                }
                // The selection is copied because clearSelection below empties the adapter's list,
                // and the title check further down still reads the copy.
                ArrayList<Integer> selectionCopy = new ArrayList<>(fragment.selectedPositions);
                Verse chosenVerse = (Verse) fragment.verses.get((Integer) selectionCopy.get(0));
                fragment.clearSelection();
                AppCompatActivity hostActivity = fragment.activity;
                BottomSheetDialog noteSheet = new BottomSheetDialog(hostActivity);
                // The clicked view's notesContainer is passed as parent only for layout parameters
                // and is not attached. setContentView adds the view to the sheet.
                View view = LayoutInflater.from(hostActivity).inflate(R.layout.note_maker, (ViewGroup) v.findViewById(R.id.notesContainer), false);
                TextView noteTitle = (TextView) view.findViewById(R.id.textNote);
                final EditText editTextNote = (EditText) view.findViewById(R.id.edit_note);
                // A positive colorStyle is applied as the note box width in pixels. Zero or less
                // keeps the layout's own width.
                int width = fragment.colorStyle;
                if (width > 0) {
                    editTextNote.setWidth(width);
                }
                Button deleteNote = (Button) view.findViewById(R.id.removeNote);
                Button button = (Button) view.findViewById(R.id.saveNote);
                boolean isNewNote = true;
                // This always holds here, because an empty selection returned earlier. The title
                // reads like "Note - John 3:16".
                if (selectionCopy.size() > 0) {
                    noteTitle.setText(String.format("Note - %s %s:%s", fragment.book, fragment.chapter, chosenVerse.verse));
                }
                editTextNote.setFocusableInTouchMode(true);
                // An existing note switches the dialog to edit mode; isNewNote false tells the
                // remove button it is deleting a saved note.
                if (!chosenVerse.note.equals("")) {
                    deleteNote.setText("Delete");
                    editTextNote.setText(chosenVerse.note);
                    isNewNote = false;
                }
                // Save uses NoteSaveListener in its non-zero mode, which ignores empty text, so
                // clearing the box and saving leaves the old note in place.
                button.setOnClickListener(new NoteSaveListener(fragment, editTextNote, chosenVerse, noteSheet, 1));
                // For a new note the remove button only closes the sheet. For an existing note
                // ActionClickListener receives the sheet and the verse.
                deleteNote.setOnClickListener(isNewNote ? (View.OnClickListener) (w -> noteSheet.dismiss()) : new ActionClickListener(fragment, noteSheet, chosenVerse, 1));
                noteSheet.setDismissWithAnimation(true);
                noteSheet.setContentView(view);
                noteSheet.show();
                return;
            default:
                // Sharing sends plain text with ACTION_SEND inside a chooser titled with
                // shareTitle, then clears the selection.
                if (fragment.selectedPositions.size() > 0) {
                    Intent prepareShare = new Intent();
                    prepareShare.setAction("android.intent.action.SEND");
                    prepareShare.putExtra("android.intent.extra.TEXT", fragment.buildShareText());
                    prepareShare.setType("text/plain");
                    fragment.activity.startActivity(Intent.createChooser(prepareShare, "Share " + fragment.shareTitle));
                    fragment.clearSelection();
                    return;
                }
                Toast.makeText(fragment.activity, "select verses to share", Toast.LENGTH_SHORT).show();
        }
    }
}
