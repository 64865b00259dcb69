/*
 * Remembers how far the user has scrolled in a verse list: on each scroll it stores the first
 * visible row in the host's preferences, keyed by book name and chapter number, and in the host's
 * position field that ScrollAnimatingLayoutManager uses for its highlight. Mode 0 expects a
 * BookViewer host and any other mode a BibleReading host; the layout manager must be a
 * ScrollAnimatingLayoutManager or the cast throws.
 */
package app.bible.ui;

import android.content.SharedPreferences;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.readingplan.BibleReading;

public final class ScrollListener extends RecyclerView.OnScrollListener {
   public final int mode;
   public final AppCompatActivity target;
   public final LinearLayoutManager layoutManager;

   public ScrollListener(AppCompatActivity hostActivity, LinearLayoutManager linearLayoutManager, int i) {
      this.mode = i;
      this.target = hostActivity;
      this.layoutManager = linearLayoutManager;
   }

   private final void onViewerScrollStateChanged(RecyclerView recyclerView, int i) {
   }

   private final void onReadingScrollStateChanged(RecyclerView recyclerView, int i) {
   }

   @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
   public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
      switch (this.mode) {
      }
   }

   @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
   public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
      switch (this.mode) {
         case 0:
            BookViewer bookViewer = (BookViewer) this.target;
            ScrollAnimatingLayoutManager viewerLayoutManager = (ScrollAnimatingLayoutManager) this.layoutManager;
            int position = viewerLayoutManager.findFirstVisibleItemPosition();
            // -1 is RecyclerView.NO_POSITION, returned when no row is visible, such as for an
            // empty list, and nothing is saved then. The key joins name and number, so book
            // Genesis chapter 3 is stored under Genesis3.
            if (position != -1) {
               SharedPreferences.Editor editor = bookViewer.positionPrefs.edit();
               editor.putInt(bookViewer.bookName + bookViewer.chapterNumber, position);
               editor.apply();
               bookViewer.scrollPosition = position;
               viewerLayoutManager.findLastCompletelyVisibleItemPosition();
               return;
            }
            return;
         default:
            BibleReading bibleReading = (BibleReading) this.target;
            ScrollAnimatingLayoutManager readingLayoutManager = (ScrollAnimatingLayoutManager) this.layoutManager;
            int readingPosition = readingLayoutManager.findFirstVisibleItemPosition();
            if (readingPosition != -1) {
               SharedPreferences.Editor readingEditor = bibleReading.lastPositionPrefs.edit();
               readingEditor.putInt(bibleReading.bookName + bibleReading.chapterNumber, readingPosition);
               readingEditor.apply();
               bibleReading.savedPosition = readingPosition;
               readingLayoutManager.findLastCompletelyVisibleItemPosition();
            }
            // Runs after every scroll in this mode, even when no position was saved.
            bibleReading.updateMarkReadVisibility();
            return;
      }
   }
}
