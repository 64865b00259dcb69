package app.bible.ui;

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

    public final CategoryListFragment owner;

    public final EditText input;

    public final Verse verse;

    public final k3.g_2 dialog;

    public NoteSaveListener(CategoryListFragment holder, EditText editText, Verse individualResult, k3.g_2 bottomSheetDialog, int i) {
        this.mode = i;
        this.owner = holder;
        this.input = editText;
        this.verse = individualResult;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        CategoryListFragment fragment = this.owner;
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
                    String verseNumber = individualResult.reference;
                    // The note is written to both the Bible data store and the notes table so the
                    // two stay in step.
                    new BibleData(fragment.host).updateNotes(fragment.book, fragment.chapter, verseNumber, noteText);
                    new BibleDatabaseHelper(fragment.host).saveNote(fragment.book + " " + fragment.chapter + ":" + individualResult.reference, noteText, String.valueOf(fragment.chapterIndex), fragment.chapter, individualResult.reference, fragment.book, fragment.translationName, Boolean.FALSE);
                    individualResult.note = noteText;
                    fragment.refreshItems();
                    Toast.makeText(fragment.host, "Note successfully saved", Toast.LENGTH_LONG).show();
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
                    String verseNumber2 = individualResult2.reference;
                    new BibleData(fragment.host).updateNotes(bookName, fragment.chapter, verseNumber2, newNote);
                    new BibleDatabaseHelper(fragment.host).saveNote(fragment.book + " " + fragment.chapter + ":" + individualResult2.reference, newNote, String.valueOf(fragment.chapterIndex), fragment.chapter, individualResult2.reference, fragment.book, fragment.translationName, Boolean.FALSE);
                    individualResult2.note = newNote;
                    Toast.makeText(fragment.host, "Note successfully saved", Toast.LENGTH_LONG).show();
                }
                fragment.refreshItems();
                this.dialog.dismiss();
        }
    }
}
