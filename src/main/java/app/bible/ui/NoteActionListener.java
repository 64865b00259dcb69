/*
 * One click listener serves three row kinds, chosen by kind. Kind 0 asks the user to confirm
 * deleting a bookmark and hands the delete to BookmarkDeleteListener. Kind 1 opens a popup menu
 * for a highlight. Any other value forwards to NotesAdapterHolder.handleNoteClick. owner and item
 * are cast according to kind, so a caller that pairs them wrongly gets a ClassCastException on
 * click.
 */
package app.bible.ui;

import android.view.View;

import com.dalvitra.bible.R;
import com.dalvitra.bible.data.BookMarksPojo;
import com.dalvitra.bible.data.HighLightsPojo;
import com.dalvitra.bible.data.NotesPojo;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

public final class NoteActionListener implements View.OnClickListener {
   public final RecyclerView.Adapter owner;
   public final Object item;
   /**
    * The adapter position captured when the listener was built; it is passed on unchanged to the
    * delete or note handler.
    */
   public final int position;
   public final int kind;

   public NoteActionListener(RecyclerView.Adapter owner, Object item, int position, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.item = item;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            ContentAdapter fragment = (ContentAdapter) this.owner;
            BookMarksPojo bookmark = (BookMarksPojo) this.item;
            int position = this.position;
            // Book, chapter and verse are read now and passed to the delete listener, which uses
            // them to clear the bookmarked flag in each version database.
            String book = bookmark.getBook();
            String chapter = bookmark.getChapter();
            String verse = bookmark.getVerseNumber();
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
            builder.setIcon(R.drawable.trans);
            // The dialog title is the verse label, so the user sees which bookmark is about to be
            // deleted.
            builder.setTitle(bookmark.getVerse_numbers());
            builder.setMessage("Delete this bookmark?");
            builder.setPositiveButton("Ok", new app.bible.ui.BookmarkDeleteListener(fragment, bookmark, book, chapter, verse, position));
            builder.setNegativeButton("Cancel", new app.bible.ui.NoOpClickListener(1));
            builder.show();
            break;
         }
         case 1: {
            ContentAdapter fragment = (ContentAdapter) this.owner;
            HighLightsPojo tappedHighlight = (HighLightsPojo) this.item;
            int position = this.position;
            
            PopupMenu popup = new PopupMenu(fragment.context, view);
            popup.getMenuInflater().inflate(R.menu.menu_show_highlights, popup.getMenu());
            // A "Delete" item asks to delete the highlight; any other item opens it.
            popup.setOnMenuItemClickListener(menuItem -> {
               // The test is a case-insensitive substring match on the shown title, so a title
               // such as "Delete highlight" also counts as delete.
               if (String.valueOf(menuItem.getTitle()).toLowerCase().contains("delete")) {
                  fragment.showDeleteDialog(tappedHighlight);
               } else {
                  fragment.openHighlight(tappedHighlight);
               }
               // Returning true marks the menu click as handled.
               return true;
            });
            popup.show();
            break;
         }
         default:
            // Any kind other than 0 or 1 lands here, so owner must be a NotesAdapterHolder and
            // item a NotesPojo.
            NotesAdapterHolder.handleNoteClick((NotesAdapterHolder)this.owner, view, (NotesPojo)this.item, this.position);
      }

   }
}
