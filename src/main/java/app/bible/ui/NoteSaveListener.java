/*
 * Handles the save button of a verse's note sheet. Mode 0 deletes the note when the box is empty.
 * Otherwise it writes changed text to BibleData and to BibleDatabaseHelper's note store, updates
 * the Verse and refreshes the adapter. Any other mode saves non-empty text the same way without
 * comparing it to the old note, and never deletes. Both modes close the dialog afterwards.
 */
package app.bible.ui;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.bible.BibleData;

public final class NoteSaveListener implements View.OnClickListener {
    public final int mode;

    public final VerseAdapter owner;

    public final EditText input;

    public final Verse verse;

    public final BottomSheetDialog dialog;

    public NoteSaveListener(VerseAdapter holder, EditText editText, Verse editedVerse, BottomSheetDialog bottomSheetDialog, int i) {
        this.mode = i;
        this.owner = holder;
        this.input = editText;
        this.verse = editedVerse;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        VerseAdapter fragment = this.owner;
        EditText editText = this.input;
        switch (i) {
            case 0:
                String noteText = editText.getText().toString();
                Verse editedVerse = this.verse;
                // An empty box in this mode means removal. Text equal to the current note skips
                // every write and only closes the sheet.
                if (noteText.equals("")) {
                    fragment.deleteNote(editedVerse, Boolean.FALSE);
                } else if (!noteText.equals(editedVerse.note)) {
                    String verseNumber = editedVerse.verse;
                    new BibleData(fragment.activity).updateNotes(fragment.book, fragment.chapter, verseNumber, noteText);
                    // The note key joins book, chapter and verse. For example, book John, chapter
                    // 3 and verse 16 give "John 3:16". The book index is passed as a string.
                    new BibleDatabaseHelper(fragment.activity).saveNote(fragment.book + " " + fragment.chapter + ":" + editedVerse.verse, noteText, String.valueOf(fragment.bookIndex), fragment.chapter, editedVerse.verse, fragment.book, fragment.translationName, Boolean.FALSE);
                    // The in-memory Verse is updated after both stores, so the redraw that follows
                    // shows the new note.
                    editedVerse.note = noteText;
                    fragment.notifyDataSetChanged();
                    Toast.makeText(fragment.activity, "Note successfully saved", Toast.LENGTH_LONG).show();
                }
                this.dialog.dismiss();
                return;
            default:
                String newNote = editText.getText().toString();
                // Empty text in this mode saves nothing and leaves the existing note in place.
                if (!newNote.equals("")) {
                    String bookName = fragment.book;
                    Verse noteVerse = this.verse;
                    String noteVerseNumber = noteVerse.verse;
                    new BibleData(fragment.activity).updateNotes(bookName, fragment.chapter, noteVerseNumber, newNote);
                    new BibleDatabaseHelper(fragment.activity).saveNote(fragment.book + " " + fragment.chapter + ":" + noteVerse.verse, newNote, String.valueOf(fragment.bookIndex), fragment.chapter, noteVerse.verse, fragment.book, fragment.translationName, Boolean.FALSE);
                    noteVerse.note = newNote;
                    Toast.makeText(fragment.activity, "Note successfully saved", Toast.LENGTH_LONG).show();
                }
                // Here the adapter is refreshed even when nothing was saved.
                fragment.notifyDataSetChanged();
                this.dialog.dismiss();
        }
    }
}
