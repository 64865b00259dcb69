package app.bible.ui;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.bible.BibleData;

/**
 * Saves a verse note from the editor; mode 0 edits an existing note, any other mode saves a new
 * one.
 */
public final class NoteSaveListener implements View.OnClickListener {
    public final int mode;

    public final VerseAdapter owner;

    public final EditText input;

    public final Verse verse;

    public final BottomSheetDialog dialog;

    public NoteSaveListener(VerseAdapter holder, EditText editText, Verse individualResult, BottomSheetDialog bottomSheetDialog, int i) {
        this.mode = i;
        this.owner = holder;
        this.input = editText;
        this.verse = individualResult;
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
                Verse individualResult = this.verse;
                // Clearing the text of an existing note deletes it; unchanged text skips the save
                // and only closes the dialog.
                if (noteText.equals("")) {
                    fragment.deleteNote(individualResult, Boolean.FALSE);
                } else if (!noteText.equals(individualResult.note)) {
                    String verseNumber = individualResult.verse;
                    // The note is written to both the Bible data store and the notes table so the
                    // two stay in step.
                    new BibleData(fragment.activity).updateNotes(fragment.book, fragment.chapter, verseNumber, noteText);
                    new BibleDatabaseHelper(fragment.activity).saveNote(fragment.book + " " + fragment.chapter + ":" + individualResult.verse, noteText, String.valueOf(fragment.bookIndex), fragment.chapter, individualResult.verse, fragment.book, fragment.translationName, Boolean.FALSE);
                    individualResult.note = noteText;
                    fragment.notifyDataSetChanged();
                    Toast.makeText(fragment.activity, "Note successfully saved", Toast.LENGTH_LONG).show();
                }
                this.dialog.dismiss();
                return;
            default:
                String newNote = editText.getText().toString();
                // An empty new note saves nothing but still refreshes the list and closes the
                // dialog.
                if (!newNote.equals("")) {
                    String bookName = fragment.book;
                    Verse individualResult2 = this.verse;
                    String verseNumber2 = individualResult2.verse;
                    new BibleData(fragment.activity).updateNotes(bookName, fragment.chapter, verseNumber2, newNote);
                    new BibleDatabaseHelper(fragment.activity).saveNote(fragment.book + " " + fragment.chapter + ":" + individualResult2.verse, newNote, String.valueOf(fragment.bookIndex), fragment.chapter, individualResult2.verse, fragment.book, fragment.translationName, Boolean.FALSE);
                    individualResult2.note = newNote;
                    Toast.makeText(fragment.activity, "Note successfully saved", Toast.LENGTH_LONG).show();
                }
                fragment.notifyDataSetChanged();
                this.dialog.dismiss();
        }
    }
}
