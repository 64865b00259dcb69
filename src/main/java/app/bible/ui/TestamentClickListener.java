/*
 * Applies the testament filter the user picks in a bottom sheet: kind 0 selects all books, 1 the
 * old testament and any other value the new testament. Each branch saves the choice through the
 * given preferences editor and sets the activity's filter field and title. It then selects the
 * testament tab, reloads the books, shows a toast and closes the sheet. The filter field is
 * assigned before loadBooks runs, so the reload can see the new value.
 */
package app.bible.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bible.MainActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class TestamentClickListener implements View.OnClickListener {
   public final SharedPreferences.Editor editor;
   public final MainActivity activity;
   public final BottomSheetDialog dialog;
   public final int kind;

   public TestamentClickListener(MainActivity activity, SharedPreferences.Editor editor, BottomSheetDialog dialog, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.editor = editor;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      switch (this.kind) {
         case 0: {
            SharedPreferences.Editor editor = this.editor;
            // The "all" choice writes only oldOrNewMain and leaves oldOrNew at its earlier value,
            // while the old and new choices write both keys.
            editor.putString("oldOrNewMain", "all");
            // apply() writes in the background and returns at once, which is why the activity
            // field below is also set for immediate use.
            editor.apply();
            this.activity.testamentFilter = "all";
            this.activity.setTitleForTestament("all");
            // The tab selection is a static helper given the activity, run after the title is
            // updated.
            MainActivity.selectTestamentTab(this.activity);
            this.activity.loadBooks();
            Toast.makeText(this.activity, "All testaments", Toast.LENGTH_SHORT).show();
            // The sheet is dismissed last, so it stays open if any step above throws.
            this.dialog.dismiss();
            break;
         }
         case 1: {
            SharedPreferences.Editor editor = this.editor;
            editor.putString("oldOrNewMain", "old");
            editor.putString("oldOrNew", "old");
            editor.apply();
            this.activity.testamentFilter = "old";
            this.activity.setTitleForTestament("old");
            MainActivity.selectTestamentTab(this.activity);
            this.activity.loadBooks();
            Toast.makeText(this.activity, "Old testament", Toast.LENGTH_SHORT).show();
            this.dialog.dismiss();
            break;
         }
         default: {
            SharedPreferences.Editor editor = this.editor;
            editor.putString("oldOrNewMain", "new");
            editor.putString("oldOrNew", "new");
            editor.apply();
            this.activity.testamentFilter = "new";
            this.activity.setTitleForTestament("new");
            MainActivity.selectTestamentTab(this.activity);
            this.activity.loadBooks();
            Toast.makeText(this.activity, "New testament", Toast.LENGTH_SHORT).show();
            this.dialog.dismiss();
         }
      }

   }
}
