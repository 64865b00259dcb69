/*
 * Menu actions for one note in a NotesAdapterHolder list, each ending by dismissing the bottom
 * sheet. Opening the note reads its book, chapter, verse and version from the NotesPojo into
 * extras for BookViewer. Copying and sharing both build their text with
 * NotesAdapterHolder.buildShareText from the note's name and body, then either place it on the
 * clipboard as plain text or pass it to a system chooser.
 */
package app.bible.ui;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.data.NotesPojo;

// Index 0 opens the note's verse, 1 copies the note, any other index shares it.
public final class NoteMenuClickListener implements View.OnClickListener {
    public final int index;

    public final NotesAdapterHolder owner;
    public final NotesPojo note;
    public final BottomSheetDialog dialog;

    public NoteMenuClickListener(int i, NotesAdapterHolder notesAdapter, NotesPojo notesPojo, BottomSheetDialog dialog) {
        this.index = i;
        this.owner = notesAdapter;
        this.note = notesPojo;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                NotesAdapterHolder notesAdapter = this.owner;
                Intent intent = new Intent(notesAdapter.activity, BookViewer.class);
                NotesPojo notesPojo = this.note;
                intent.putExtra("bookName", notesPojo.getBookName());
                intent.putExtra("bookNumber", notesPojo.getBook());
                intent.putExtra("chapterNumber", notesPojo.getChapter());
                // chapterCount is sent as the string "0", while lastPosition is sent as an int.
                intent.putExtra("chapterCount", "0");
                intent.putExtra("bookVersion", notesPojo.getBook_version());
                // lastPosition is zero-based, so verse text 5 gives 4; text that is not an integer
                // throws NumberFormatException here, before the dialog is dismissed.
                intent.putExtra("lastPosition", Integer.parseInt(notesPojo.getVerseNumber()) - 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notesAdapter.activity.startActivity(intent);
                this.dialog.dismiss();
                return;
            }
            case 1: {
                NotesPojo notesPojo = this.note;
                String noteName = notesPojo.getNoteName();
                NotesAdapterHolder notesAdapter = this.owner;
                notesPojo.getUserNote();
                // Copy and share use the same text, so any change to buildShareText affects both.
                String shareText = NotesAdapterHolder.buildShareText(notesAdapter, noteName, notesPojo.getNote());
                // Clipboard errors are caught and ignored, and the dialog is still dismissed
                // afterwards.
                Toast.makeText(notesAdapter.activity, "Copied to Clipboard", Toast.LENGTH_LONG).show();
                try {
                    ((ClipboardManager) notesAdapter.activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("WordKeeper", shareText));
                } catch (Exception ignored) {
                }
                this.dialog.dismiss();
                return;
            }
            default: {
                Intent intent = new Intent();
                // Uses ACTION_SEND with type text/plain and the text in EXTRA_TEXT, wrapped in a
                // chooser titled Share plus the note name.
                intent.setAction("android.intent.action.SEND");
                NotesPojo notesPojo = this.note;
                String noteName = notesPojo.getNoteName();
                NotesAdapterHolder notesAdapter = this.owner;
                notesPojo.getUserNote();
                intent.putExtra("android.intent.extra.TEXT", NotesAdapterHolder.buildShareText(notesAdapter, noteName, notesPojo.getNote()));
                intent.setType("text/plain");
                notesAdapter.activity.startActivity(Intent.createChooser(intent, "Share " + notesPojo.getNoteName()));
                this.dialog.dismiss();
                return;
            }
        }
    }
}
