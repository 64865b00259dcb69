/*
 * Deletes one bookmark once the user confirms the dialog. It removes the record from the bookmark
 * store and clears the bookmarked flag for that verse in every version database that BibleData
 * lists. It then drops the item from the adapter's visible list and its full list, so the screen
 * and later searches agree. Finally it shows the empty view only when no bookmarks remain.
 */
package app.bible.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.bible.BibleData;
import com.dalvitra.bible.data.BookMarksPojo;

import java.util.Iterator;
import java.util.List;

/**
 * Holds everything the delete needs from the moment the dialog was built, so confirming acts on
 * the row that was tapped.
 */
public final class BookmarkDeleteListener implements DialogInterface.OnClickListener {
   public final ContentAdapter fragment;
   public final BookMarksPojo bookmark;
   public final String book;
   public final String chapter;
   public final String verseNumber;
   public final int position;

   public BookmarkDeleteListener(ContentAdapter fragment, BookMarksPojo bookmark, String book, String chapter, String verseNumber, int position) {
      this.fragment = fragment;
      this.bookmark = bookmark;
      this.book = book;
      this.chapter = chapter;
      this.verseNumber = verseNumber;
      this.position = position;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      List list = this.fragment.bookmarks;
      BibleDatabaseHelper db = new BibleDatabaseHelper(this.fragment.context);
      // The bookmark store is keyed by the verse label string, the same label shown in the toast
      // below.
      db.deleteBookmark(this.bookmark.getVerse_numbers());
      List databases = (new BibleData(this.fragment.context)).getBibleDatabases();
      Iterator iterator = databases.iterator();
      
      while(iterator.hasNext()) {
         VersionDatabaseHelper database = (VersionDatabaseHelper)iterator.next();
         database.setBookmarked(book, this.chapter, this.verseNumber, false);
      }
      
      // Removal is by index, so position must still match the tapped row; if it does not, the
      // wrong item goes or an IndexOutOfBoundsException is thrown.
      list.remove(this.position);
      this.fragment.allItems.remove(this.bookmark);   // so a cleared search does not bring it back
      // A one-item range notice lets RecyclerView animate just this row instead of redrawing the
      // list.
      this.fragment.listAdapter.notifyItemRangeRemoved(this.position, 1);
      this.fragment.refreshList();
      Toast.makeText(this.fragment.context, this.bookmark.getVerse_numbers().replaceAll("#", ":") + " removed from bookmarks", Toast.LENGTH_SHORT).show();
      // The check reads the visible list after removal, so deleting the last bookmark shows the
      // empty view.
      if (list.size() == 0) {
         TextView tv = (TextView)this.fragment.emptyView;
         tv.setVisibility(View.VISIBLE);
      } else {
         TextView tv = (TextView)this.fragment.emptyView;
         tv.setVisibility(View.GONE);
      }

   }
}
