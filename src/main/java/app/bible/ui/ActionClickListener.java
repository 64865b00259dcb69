/*
 * Handles three kinds of click chosen by the action code: saving a new user note from a form,
 * closing a bottom sheet and then opening the delete-note dialog for a verse, and showing or
 * hiding a list. The generic constructor stores owner, view and payload without types. onClick
 * then casts each to the type its action expects, so a mismatched combination throws
 * ClassCastException on click. The four-argument constructor always sets the list-toggle action.
 */
package app.bible.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.NotesList;
import com.dalvitra.bible.data.NotesPojo;

import java.util.ArrayList;

public final class ActionClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final Object owner;
    public final KeyEvent.Callback view;
    public final Object payload;

    public ActionClickListener(Object owner, KeyEvent.Callback view, Object payload, int action) {
        this.action = action;
        this.owner = owner;
        this.view = view;
        this.payload = payload;
    }

    // The activity is not kept; the search input is stored as the owner
    public ActionClickListener(MainActivity activity, RecyclerView bookListView, ArrayList chapterListItems, TextInputEditText searchInput) {
        this.action = 2;
        this.view = bookListView;
        this.payload = chapterListItems;
        this.owner = searchInput;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                NoteFormFragment noteFormFragment = (NoteFormFragment) this.owner;
                String title = ((EditText) this.view).getText().toString().trim();
                String note = ((EditText) this.payload).getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // nothing is saved.
                if (title.equals("") || note.equals("")) {
                    Toast.makeText(noteFormFragment.requireContext(), "Fill all fields", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The fragment must be hosted by NotesList, since its activity is cast to that
                // type and its notes list receives the new entry.
                NotesList notesList = (NotesList) noteFormFragment.getActivity();
                BibleDatabaseHelper bibleDatabaseHelper = new BibleDatabaseHelper(notesList);
                Boolean isUserNote = Boolean.TRUE;
                bibleDatabaseHelper.saveNote(title, note, "", "", "", "", "", isUserNote);
                // The in-memory copy goes to index 0 so it appears first. Its timestamp is taken
                // here, separately from whatever saveNote stores, and its five empty strings match
                // the ones passed to saveNote.
                notesList.notes.add(0, new NotesPojo(title, note, "", "", "", "", "", String.valueOf(System.currentTimeMillis()), isUserNote));
                notesList.closeNoteFragment();
                Toast.makeText(notesList, "Note saved successfully", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                BottomSheetDialog dialog = (BottomSheetDialog) this.view;
                // The sheet is dismissed before the delete dialog opens, so the two are not on
                // screen together.
                dialog.dismiss();
                VerseAdapter.showDeleteNoteDialog((VerseAdapter) this.owner, (Verse) this.payload);
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) this.view;
                ArrayList arrayList = (ArrayList) this.payload;
                // Acts as a toggle: a visible list (0 is View.VISIBLE) is hidden with View.GONE
                // (8). A hidden list is shown only when the payload list has items; otherwise the
                // click does nothing.
                if (recyclerView.getVisibility() == 0) {
                    recyclerView.setVisibility(8);
                    return;
                } else {
                    if (arrayList.size() != 0) {
                        recyclerView.setVisibility(0);
                        // A fresh adapter and layout manager are attached each time the list is
                        // shown, and this listener is passed to the adapter.
                        MixedListAdapter adapter = new MixedListAdapter(arrayList, this);
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                        recyclerView.setAdapter(adapter);
                        return;
                    }
                    return;
                }
        }
    }
}
