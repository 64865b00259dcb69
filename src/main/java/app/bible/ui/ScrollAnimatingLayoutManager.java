/*
 * Lays out verse lists vertically and, after a layout pass, briefly highlights the verse the owner
 * screen wants to return to. The mode chosen at construction decides how the owner is used: mode 0
 * treats it as a BookViewer and mode 2 as a BibleReading, each giving a saved position and a
 * one-shot flag. ScrollListener keeps that position current while the user scrolls. Every other
 * mode, and every other override, simply defers to LinearLayoutManager.
 */
package app.bible.ui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.R;
import com.dalvitra.bible.readingplan.BibleReading;

import java.util.Objects;

public final class ScrollAnimatingLayoutManager extends LinearLayoutManager {
   /**
    * Picks the owner-specific branch of onLayoutCompleted; values other than 0 and 2 give plain
    * LinearLayoutManager behaviour.
    */
   public final int mode;
   public final KeyEvent.Callback owner;

   public ScrollAnimatingLayoutManager(KeyEvent.Callback callback, int i) {
      // Vertical layout; the owner is not always a Context (it may be a ViewPager2).
      super(null, RecyclerView.VERTICAL, false);
      this.mode = i;
      this.owner = callback;
   }

   @Override
   public void calculateExtraLayoutSpace(RecyclerView.State state, int[] iArr) {
      switch (this.mode) {
         default:
            super.calculateExtraLayoutSpace(state, iArr);
            return;
      }
   }

   @Override
   public void onInitializeAccessibilityNodeInfo(RecyclerView.Recycler recycler, RecyclerView.State state, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
      switch (this.mode) {
         default:
            super.onInitializeAccessibilityNodeInfo(recycler, state, accessibilityNodeInfoCompat);
            return;
      }
   }

   @Override
   public void onLayoutCompleted(RecyclerView.State state) {
      switch (this.mode) {
         case 0:
            super.onLayoutCompleted(state);
            // The cast sits outside the try, so in mode 0 an owner that is not a BookViewer throws
            // ClassCastException to the caller.
            BookViewer bookViewer = (BookViewer) this.owner;
            int position = bookViewer.scrollPosition;
            try {
               if (bookViewer.fromSavedPosition) {
                  // onLayoutCompleted runs after every layout pass, so the flag is cleared before
                  // the row lookup; the fade then plays at most once per time the flag is set,
                  // even when the row is not found.
                  bookViewer.fromSavedPosition = false;
                  RecyclerView.ViewHolder viewHolder = bookViewer.verseList.findViewHolderForAdapterPosition(position);
                  Objects.requireNonNull(viewHolder);
                  // Animates the row's background through ArgbEvaluator from current_verse to
                  // viewer_bg_col over 3.5 s after a 200 ms delay, so the verse flashes and fades
                  // into the normal background.
                  ObjectAnimator animator = ObjectAnimator.ofObject(viewHolder.itemView, "backgroundColor", new ArgbEvaluator(), Integer.valueOf(bookViewer.getResources().getColor(R.color.current_verse)), Integer.valueOf(bookViewer.getResources().getColor(R.color.viewer_bg_col)));
                  animator.setDuration(3500L);
                  animator.setStartDelay(200L);
                  animator.start();
               }
               return;
            } catch (Exception e) {
               // The highlight is skipped when the row is not laid out.
               return;
            }
         case 2:
            super.onLayoutCompleted(state);
            BibleReading bibleReading = (BibleReading) this.owner;
            int savedPosition = bibleReading.savedPosition;
            try {
               // Same one-shot highlight as mode 0, driven by BibleReading's flagD and
               // savedPosition.
               if (bibleReading.flagD) {
                  bibleReading.flagD = false;
                  RecyclerView.ViewHolder viewHolder = bibleReading.verseList.findViewHolderForAdapterPosition(savedPosition);
                  Objects.requireNonNull(viewHolder);
                  ObjectAnimator animator = ObjectAnimator.ofObject(viewHolder.itemView, "backgroundColor", new ArgbEvaluator(), Integer.valueOf(bibleReading.getResources().getColor(R.color.current_verse)), Integer.valueOf(bibleReading.getResources().getColor(R.color.viewer_bg_col)));
                  animator.setDuration(3500L);
                  animator.setStartDelay(200L);
                  animator.start();
               }
               return;
            } catch (Exception e) {
               // The highlight is skipped when the row is not laid out.
               return;
            }
         default:
            super.onLayoutCompleted(state);
            return;
      }
   }

   @Override
   public boolean performAccessibilityAction(RecyclerView.Recycler recycler, RecyclerView.State state, int i, Bundle bundle) {
      switch (this.mode) {
         default:
            return super.performAccessibilityAction(recycler, state, i, bundle);
      }
   }

   @Override
   public boolean requestChildRectangleOnScreen(RecyclerView recyclerView, View view, Rect rect, boolean immediate, boolean focusedChildVisible) {
      switch (this.mode) {
         default:
            return super.requestChildRectangleOnScreen(recyclerView, view, rect, immediate, focusedChildVisible);
      }
   }
}
