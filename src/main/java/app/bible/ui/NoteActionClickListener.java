/*
 * Click handler for note actions in a NotesAdapterHolder list, built around one NotesPojo, its
 * list position and the bottom sheet it was opened from. Index 0, and any index other than 1,
 * leads to NotesAdapterHolder.showDeleteDialog. Index 1 closes the menu and opens an editor sheet;
 * its save button goes to NoteSaveClickListener, and its delete button is a new instance of this
 * class with index 2, so deleting from the editor reuses the confirmation dialog.
 */
package app.bible.ui;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvitra.bible.NotesList;
import com.dalvitra.bible.R;
import com.dalvitra.bible.data.NotesPojo;

public final class NoteActionClickListener implements View.OnClickListener {
    public final int index;

    public final NotesAdapterHolder owner;
    public final NotesPojo note;
    public final int position;
    public final BottomSheetDialog dialog;

    public NoteActionClickListener(NotesAdapterHolder notesAdapter, BottomSheetDialog dialog, NotesPojo notesPojo, int i, int index) {
        this.index = index;
        this.owner = notesAdapter;
        this.dialog = dialog;
        this.note = notesPojo;
        this.position = i;
    }

    /**
     * Shorter form with index fixed at 0, which asks to confirm deleting the note from the menu.
     */
    public NoteActionClickListener(int position, NotesAdapterHolder adapter, NotesPojo pojo, BottomSheetDialog dialog) {
        this.index = 0;
        this.owner = adapter;
        this.note = pojo;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                NotesPojo notesPojo = note;
                int i = position;
                // Case 0 opens the confirmation before dismissing the menu; the default case does
                // the same two steps in reverse order.
                NotesAdapterHolder.showDeleteDialog(owner, notesPojo, i);
                this.dialog.dismiss();
                return;
            }
            case 1: {
                // Opens the note editor with save and delete buttons.
                dialog.dismiss();
                NotesAdapterHolder notesAdapter = owner;
                NotesList notesList = notesAdapter.activity;
                BottomSheetDialog editDialog = new BottomSheetDialog(notesList);
                // The parent is looked up in the clicked view and attachToRoot is false, so it
                // only supplies layout params; if the id is absent, the parent is null.
                View inflate = LayoutInflater.from(notesList).inflate(R.layout.edit_notes, (ViewGroup) view.findViewById(R.id.edit_notes_dialog_root), false);
                TextView textView = (TextView) inflate.findViewById(R.id.txtNoteName);
                EditText editText = (EditText) inflate.findViewById(R.id.txtNote);
                // layoutType is used as the editor width in pixels, and only when positive; a
                // value of 0 or less keeps the layout's own width.
                int noteWidth = notesAdapter.layoutType;
                if (noteWidth > 0) {
                    editText.setWidth(noteWidth);
                }
                Button button = (Button) inflate.findViewById(R.id.btnSaveNote);
                Button button2 = (Button) inflate.findViewById(R.id.btnDeleteNote);
                NotesPojo notesPojo = note;
                if (notesPojo.getUserNote()) {
                    StringBuilder sb = new StringBuilder("Note - ");
                    sb.append(notesPojo.getNoteName());
                    textView.setText(sb.toString());
                } else {
                    StringBuilder sb = new StringBuilder("Note - ");
                    // Names of other notes show each # as " : ", so A#2#5 becomes A : 2 : 5.
                    sb.append(notesPojo.getNoteName().replaceAll("#", " : "));
                    textView.setText(sb.toString());
                }
                editText.setFocusableInTouchMode(true);
                button2.setText("Delete");
                editText.setText(notesPojo.getNote());
                int i = position;
                button.setOnClickListener(new NoteSaveClickListener(notesAdapter, editText, notesPojo, i, editDialog));
                // Both buttons get editDialog rather than the menu dialog, so either action closes
                // the editor.
                button2.setOnClickListener(new NoteActionClickListener(notesAdapter, editDialog, notesPojo, i, 2));
                editDialog.setDismissWithAnimation(true);
                editDialog.setContentView(inflate);
                editDialog.show();
                return;
            }
            default: {
                this.dialog.dismiss();
                NotesPojo notesPojo = note;
                int i = position;
                NotesAdapterHolder.showDeleteDialog(owner, notesPojo, i);
                return;
            }
        }
    }
}
