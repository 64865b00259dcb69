/*
 * Save button of the note editor sheet, which reads the edited text and compares it with the
 * NotesPojo. Changed text is written through BibleDatabaseHelper.saveNote with the note's
 * identifying fields. Notes not flagged as user notes are also written through
 * BibleData.updateNotes, keyed by book name, chapter and verse. The NotesPojo and the adapter are
 * then updated.
 */
package app.bible.ui;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.bible.BibleData;

import com.dalvitra.bible.data.NotesPojo;

public final class NoteSaveClickListener implements View.OnClickListener {
    public final NotesAdapterHolder owner;
    public final EditText editText;
    public final NotesPojo note;
    public final int position;
    public final BottomSheetDialog dialog;

    public NoteSaveClickListener(NotesAdapterHolder adapter, android.widget.EditText editText, NotesPojo pojo, int i, BottomSheetDialog dialog) {
        this.owner = adapter;
        this.editText = editText;
        this.note = pojo;
        this.position = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String note = this.editText.getText().toString();
        // An emptied note is deleted; a changed one is saved.
        if (!note.equals("")) {
            // Unchanged text writes nothing and shows no toast, but the dialog is still dismissed
            // below.
            if (!note.equals(this.note.getNote())) {
                if (!this.note.getUserNote()) {
                    String bookName = this.note.getBookName();
                    String chapter = this.note.getChapter();
                    String verseNumber = this.note.getVerseNumber();
                    this.note.getBook_version();
                    new BibleData(this.owner.activity).updateNotes(bookName, chapter, verseNumber, note);
                }
                new BibleDatabaseHelper(this.owner.activity).saveNote(this.note.getNoteName(), note, this.note.getBook(), this.note.getChapter(), this.note.getVerseNumber(), this.note.getBookName(), this.note.getBook_version(), this.note.getUserNote());
                // The NotesPojo takes the new text only after both writes, so the next comparison
                // runs against what was saved.
                this.note.setNote(note);
                this.owner.refresh();
                Toast.makeText(this.owner.activity, "Note successfully saved", Toast.LENGTH_LONG).show();
            }
        } else {
            // Deletion here passes FALSE, unlike DeferredAction.deleteNote(), which passes TRUE.
            this.owner.deleteNote(this.note, Boolean.FALSE, this.position);
        }
        // Reached on every path: save, delete or no change.
        this.dialog.dismiss();
    }
}
