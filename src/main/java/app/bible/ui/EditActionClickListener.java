/*
 * Opens one of two dialogs for a verse row of a VerseAdapter. Kind 0 builds a bottom sheet for
 * editing the verse's note, with a save button wired to NoteSaveListener and a delete button wired
 * to ActionClickListener. Any other kind shows an alert asking whether to delete the verse's
 * bookmark, with Ok wired to DeleteBookmarkListener and Cancel to a NoOpClickListener.
 */
package app.bible.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class EditActionClickListener implements View.OnClickListener {
    public final int kind;
    public final VerseAdapter host;
    public final Verse item;

    public EditActionClickListener(VerseAdapter host, Verse item, int kind) {
        this.kind = kind;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                VerseAdapter fragment = host;
                BottomSheetDialog noteDialog = new BottomSheetDialog(fragment.activity);
                View dialogView = LayoutInflater.from(fragment.activity).inflate(2131427389, (ViewGroup) view.findViewById(2131230877), false);
                TextView dialogTitle = dialogView.findViewById(2131231413);
                EditText editText = dialogView.findViewById(2131231105);
                // The adapter's colorStyle is used as the edit box width; zero or a negative value
                // leaves the layout's own width.
                int editTextWidth = fragment.colorStyle;
                if (editTextWidth > 0) {
                    editText.setWidth(editTextWidth);
                }
                Button saveButton = dialogView.findViewById(2131231415);
                Button deleteButton = dialogView.findViewById(2131231412);
                String bookName = fragment.book;
                String chapterName = fragment.chapter;
                Verse verse = item;
                // For book "John", chapter "3" and verse "16" the title reads "Note - John 3:16".
                dialogTitle.setText("Note - " + bookName + " " + chapterName + ":" + verse.verse);
                editText.setFocusableInTouchMode(true);
                deleteButton.setText("Delete");
                // The box starts with the verse's current note text.
                editText.setText(verse.note);
                // The save and delete listeners receive the same noteDialog instance together with
                // the verse.
                saveButton.setOnClickListener(new NoteSaveListener(fragment, editText, verse, noteDialog, 0));
                deleteButton.setOnClickListener(new ActionClickListener(fragment, noteDialog, verse, 1));
                noteDialog.setDismissWithAnimation(true);
                noteDialog.setContentView(dialogView);
                noteDialog.show();
                break;
            }
            default: {
                VerseAdapter fragment4 = host;
                // The bookmark is identified by bookIndex as a string plus the verse number, while
                // the title shows the book and chapter names.
                String chapterNumber = String.valueOf(fragment4.bookIndex);
                String verseNumber = item.verse;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment4.activity);
                builder.setIcon(2131165446);
                builder.setTitle(fragment4.book + "  " + fragment4.chapter + " : " + verseNumber);
                builder.setMessage("Delete this bookmark?");
                builder.setPositiveButton("Ok", new DeleteBookmarkListener(fragment4, chapterNumber, verseNumber, item));
                // The Cancel listener's onClick does nothing, so the alert just closes.
                builder.setNegativeButton("Cancel", new NoOpClickListener(0));
                builder.show();
                break;
            }
        }
    }
}
