package app.bible.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.BibleData;

import com.dalvitra.bible.NotesList;
import com.dalvitra.bible.R;
import com.dalvitra.bible.data.NotesPojo;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes list of NotesList (also reached as NotesAdapter): one row per note; a row opens the
 * note sheet (open the verse, copy, share, edit, delete), and verseFilter searches the note text.
 */
public final class NotesAdapterHolder extends RecyclerView.Adapter<NotesAdapterHolder.NoteRow> {

    public final NotesList activity;
    /**
     * Half the screen height, used by the edit sheet as the note field's width.
     */
    public final int layoutType;
    public final ConstraintLayout emptyView;
    /**
     * The notes shown. BibleLoadTask calls it filtered, ListFilter displayedNotes and
     * ItemSelectionListener notes: the three names hold the same list.
     */
    public final List notes;
    public final List filtered;
    public final ArrayList displayedNotes;
    /**
     * Every note, searched by the filter; BibleLoadTask calls it items.
     */
    public final ArrayList allNotes;
    public final ArrayList items;
    public boolean filtering;
    public String query = "";
    public final ListFilter verseFilter;
    /**
     * List updates from DiffUtil (app.versions.Dispatcher kind 9) are sent to this adapter.
     */
    public final NotesAdapterHolder adapter = this;

    public NotesAdapterHolder(NotesList activity, List notes, ConstraintLayout emptyView, int layoutType) {
        this.activity = activity;
        this.layoutType = layoutType;
        this.emptyView = emptyView;
        // An ArrayList passed in is used as is, so the caller and this adapter share the displayed
        // list; any other List is copied.
        this.displayedNotes = notes instanceof ArrayList ? (ArrayList) notes : new ArrayList(notes);
        this.notes = this.displayedNotes;
        this.filtered = this.displayedNotes;
        // allNotes is always a separate copy, so narrowing the displayed list by a search keeps
        // every note searchable.
        this.allNotes = new ArrayList(notes);
        this.items = this.allNotes;
        this.verseFilter = new ListFilter(this, 6);
    }

    public static final class NoteRow extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView text;
        public final TextView date;

        public NoteRow(View view) {
            super(view);
            title = view.findViewById(R.id.note_item_title);
            text = view.findViewById(R.id.note_item_text);
            date = view.findViewById(R.id.note_item_date);
        }
    }

    @NonNull
    @Override
    public NoteRow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoteRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NoteRow row, int position) {
        NotesPojo note = (NotesPojo) notes.get(position);
        row.title.setText(displayName(note));
        row.text.setText(note.getNote());
        row.date.setText(BibleData.getTimeAgo(note.getInserted_time()));
        // The position and note are read at click time rather than bind time, so rows shifted by
        // deletions open the note now shown.
        row.itemView.setOnClickListener(v -> showNoteOptions(this, v, (NotesPojo) notes.get(row.getBindingAdapterPosition()), row.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Counts the displayed notes, which a search may have narrowed, not allNotes.
        return notes.size();
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * A verse note's name is "Book#C#V"; it is shown as "Book : C : V".
     */
    public static String displayName(NotesPojo note) {
        // For example "John#3#16" becomes "John : 3 : 16"; user notes are shown as typed.
        return note.getUserNote() ? note.getNoteName() : note.getNoteName().replaceAll("#", " : ");
    }

    public static String buildShareText(NotesAdapterHolder holder, String name, String note) {
        // Unlike displayName, every "#" is replaced, user notes included: "Psalm#23#1" with "text"
        // gives "Psalm : 23 : 1", a blank line, then "text".
        return name.replaceAll("#", " : ") + "\n\n" + note;
    }

    /**
     * Removes the note from the store (and, for a verse note, the note on the verse in every
     * version), then from both lists.
     */
    public final void deleteNote(NotesPojo note, Boolean showToast, int position) {
        new BibleDatabaseHelper(activity).deleteNote(note.getNoteName());
        if (!note.getUserNote()) {
            // An empty string clears the note stored on the verse.
            new BibleData(activity).updateNotes(note.getBookName(), note.getChapter(), note.getVerseNumber(), "");
        }
        // Removed by object, so the note's index in the full list does not matter.
        allNotes.remove(note);
        // position can be stale after earlier removals or a search. The single row is removed by
        // index only if that slot still holds this very note; otherwise the note is removed by
        // object and every row is redrawn.
        if (position >= 0 && position < notes.size() && notes.get(position) == note) {
            notes.remove(position);
            notifyItemRemoved(position);
        } else {
            notes.remove(note);
            notifyDataSetChanged();
        }
        if (emptyView != null) {
            // emptyView may be null; when set, it shows exactly while no displayed notes remain.
            emptyView.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // showToast is unboxed here, so it must not be null.
        if (showToast) {
            Toast.makeText(activity, "Note deleted", Toast.LENGTH_SHORT).show();
        }
    }

    public static void showDeleteDialog(NotesAdapterHolder holder, NotesPojo note, int position) {
        new AlertDialog.Builder(holder.activity)
                .setTitle(displayName(note))
                .setMessage("Delete this note?")
                .setPositiveButton("Delete", (dialog, which) -> new DeferredAction(position, holder, note).deleteNote())
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The note sheet: open the verse (verse notes only), copy, share, edit, delete.
     */
    public static void showNoteOptions(NotesAdapterHolder holder, View view, NotesPojo note, int position) {
        BottomSheetDialog dialog = new BottomSheetDialog(holder.activity);
        View sheet = LayoutInflater.from(holder.activity).inflate(R.layout.note_options, null, false);
        ((TextView) sheet.findViewById(R.id.note_options_title)).setText(displayName(note));
        View open = sheet.findViewById(R.id.note_option_open);
        // User notes have no verse, so the open option is hidden for them.
        open.setVisibility(note.getUserNote() ? View.GONE : View.VISIBLE);
        open.setOnClickListener(new NoteMenuClickListener(0, holder, note, dialog));
        sheet.findViewById(R.id.note_option_copy).setOnClickListener(new NoteMenuClickListener(1, holder, note, dialog));
        sheet.findViewById(R.id.note_option_share).setOnClickListener(new NoteMenuClickListener(2, holder, note, dialog));
        sheet.findViewById(R.id.note_option_edit).setOnClickListener(new NoteActionClickListener(holder, dialog, note, position, 1));
        sheet.findViewById(R.id.note_option_delete).setOnClickListener(new NoteActionClickListener(position, holder, note, dialog));
        dialog.setContentView(sheet);
        dialog.show();
    }

    public static void handleNoteClick(NotesAdapterHolder holder, View view, NotesPojo note, int position) {
        showNoteOptions(holder, view, note, position);
    }
}
