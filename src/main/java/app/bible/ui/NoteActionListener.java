package app.bible.ui;

import android.view.View;

import com.dalvitra.bible.R;
import com.dalvitra.bible.data.BookMarksPojo;
import com.dalvitra.bible.data.HighLightsPojo;
import com.dalvitra.bible.data.NotesPojo;

import compat.DialogParams;
import dialogs.AlertDialogBuilder;
import handlers.PopupItemHandler;
import inflaters.XmlMenuInflater;
import menus.MenuModel;
import menus.PopupHelper;
import popups.AnchoredPopup;
import recycler.RecyclerAdapter;

/**
 * Click handler shared by three lists: 0 asks to delete a bookmark, 1 opens the highlight menu,
 * any other value passes the click to the notes holder.
 */
public final class NoteActionListener implements View.OnClickListener {
   public final RecyclerAdapter owner;
   public final Object item;
   public final int position;
   public final int kind;

   public NoteActionListener(RecyclerAdapter owner, Object item, int position, int kind) {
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
            String book = bookmark.getBook();
            String chapter = bookmark.getChapter();
            String verse = bookmark.getVerseNumber();
            // Book, chapter and verse are read before the dialog is shown so the delete listener
            // keeps the values from the moment of the tap.
            AlertDialogBuilder builder = new AlertDialogBuilder(fragment.context);
            DialogParams params = (DialogParams) builder.params;
            params.iconId = R.drawable.trans;
            params.title = bookmark.getVerse_numbers();
            params.message = "Delete this bookmark?";
            // The row position is captured now; if the list changes before Ok is pressed, removal
            // uses this stale index.
            builder.setPositive("Ok", new app.bible.ui.BookmarkDeleteListener(fragment, bookmark, book, chapter, verse, position));
            builder.setNegative(new app.bible.ui.NoOpClickListener(1));
            builder.show();
            break;
         }
         case 1: {
            ContentAdapter fragment = (ContentAdapter) this.owner;
            HighLightsPojo hl = (HighLightsPojo) this.item;
            int position = this.position;
            
            AnchoredPopup popup = new AnchoredPopup(fragment.context, view);
            new XmlMenuInflater(fragment.context).inflate(R.menu.menu_show_highlights, (MenuModel)popup.menu);
            PopupItemHandler handler = new PopupItemHandler(0);
            handler.owner = fragment;
            handler.item = hl;
            handler.position = position;
            popup.itemHandler = handler;
            PopupHelper helper = (PopupHelper)popup.helper;
            // Showing is skipped if the popup is already open, so repeated taps do not stack
            // menus.
            if (!helper.isShowing()) {
               // The popup needs the tapped view as its anchor; without one it throws instead of
               // showing.
               if (helper.anchor == null) {
                  throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
               }
               helper.showPopup(0, 0, false, false);
            }
            break;
         }
         default:
            NotesAdapterHolder.handleNoteClick((NotesAdapterHolder)this.owner, view, (NotesPojo)this.item, this.position);
      }

   }
}
