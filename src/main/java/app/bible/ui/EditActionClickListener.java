package app.bible.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import alert.AlertDialogBuilder;
import compat.AlertParams;
import sheets.NoteDialog;

/**
 * Kind 0 opens the note editor for a verse; any other kind asks before deleting a bookmark.
 */
public final class EditActionClickListener implements View.OnClickListener {
    public final int kind;
    public final CategoryListFragment host;
    public final SearchableVerse item;

    public EditActionClickListener(CategoryListFragment host, SearchableVerse item, int kind) {
        this.kind = kind;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CategoryListFragment fragment = host;
                NoteDialog noteDialog = new NoteDialog(fragment.host);
                View dialogView = LayoutInflater.from(fragment.host).inflate(2131427389, (ViewGroup) view.findViewById(2131230877), false);
                TextView dialogTitle = dialogView.findViewById(2131231413);
                EditText editText = dialogView.findViewById(2131231105);
                int editTextWidth = fragment.colorStyle;
                // A width of zero or less leaves the layout's own width.
                if (editTextWidth > 0) {
                    editText.setWidth(editTextWidth);
                }
                Button saveButton = dialogView.findViewById(2131231415);
                Button deleteButton = dialogView.findViewById(2131231412);
                String bookName = fragment.book;
                String chapterName = fragment.chapter;
                SearchableVerse verse = item;
                // The title takes the form "Note - <book> <chapter>:<verse>".
                dialogTitle.setText("Note - " + bookName + " " + chapterName + ":" + verse.verseNumber);
                editText.setFocusableInTouchMode(true);
                deleteButton.setText("Delete");
                editText.setText(verse.noteText);
                saveButton.setOnClickListener(new NoteSaveListener(fragment, editText, verse, noteDialog, 0));
                deleteButton.setOnClickListener(new ActionClickListener(fragment, noteDialog, verse, 1));
                // Set before show so the dialog uses the animated dismiss.
                noteDialog.dismissWithAnimation = true;
                noteDialog.setContentView(dialogView);
                noteDialog.show();
                break;
            }
            default: {
                CategoryListFragment fragment4 = host;
                // The delete listener gets the numeric chapter index, while the title shows the
                // chapter name.
                String chapterNumber = String.valueOf(fragment4.chapterIndex);
                String verseNumber = item.verseNumber;
                AlertDialogBuilder builder = new AlertDialogBuilder(fragment4.host);
                ((AlertParams) builder.params).iconId = 2131165446;
                ((AlertParams) builder.params).title = fragment4.book + "  " + fragment4.chapter + " : " + verseNumber;
                ((AlertParams) builder.params).message = "Delete this bookmark?";
                builder.setPositiveButton("Ok", new DeleteBookmarkListener(fragment4, chapterNumber, verseNumber, item));
                builder.setCancelButton(new NoOpClickListener(0));
                builder.show();
                break;
            }
        }
    }
}
