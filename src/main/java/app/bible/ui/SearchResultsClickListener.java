/*
 * Handles the buttons of the search progress dialog that SearchTask builds, each listener bound to
 * the task and an action code. Codes 0 and 1 discard the results and close the dialog, 1 also
 * reopening the search dialog. Code 2 fills MainActivity's results screen from the activity's
 * result list and the task's query, and every other code halts the running task.
 */
package app.bible.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.BibleData;
import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.R;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.List;
import java.util.Objects;

public final class SearchResultsClickListener implements View.OnClickListener {
   public final int action;
   public final SearchTask searchTask;

   public SearchResultsClickListener(SearchTask searchTask, int i) {
      this.action = i;
      this.searchTask = searchTask;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View view) {
      switch (this.action) {
         case 0: {
            SearchTask searchTask = this.searchTask;
            // Results are cleared before the dismiss, so this search's list is not left on the
            // activity.
            searchTask.activity.searchResults.clear();
            searchTask.activity.currentDialog.dismiss();
            return;
         }
         case 1: {
            SearchTask searchTask = this.searchTask;
            searchTask.activity.searchResults.clear();
            searchTask.activity.showSearchDialog();
            searchTask.activity.currentDialog.dismiss();
            return;
         }
         case 2: {
            SearchTask searchTask = this.searchTask;
            MainActivity mainActivity = searchTask.activity;
            Toast.makeText(mainActivity, "showing results", Toast.LENGTH_SHORT).show();
            // This list still holds the null entries onPostExecute inserted at every tenth
            // position; both the adapter and the share listener are given it.
            List<TextRecord> list = mainActivity.searchResults;
            String str = searchTask.query;
            // The results panel is shown and the empty state hidden with INVISIBLE, which keeps
            // its layout space.
            mainActivity.contentLayout.setVisibility(View.VISIBLE);
            mainActivity.emptyStateLayout.setVisibility(View.INVISIBLE);
            RecyclerView recyclerView = (RecyclerView) mainActivity.findViewById(R.id.recyclerViewSearchResults);
            ImageView resultsMenuButton = (ImageView) mainActivity.findViewById(R.id.btn_menu_options);
            ImageView resultsBackButton = (ImageView) mainActivity.findViewById(R.id.btn_back);
            // The title uses retryCount, which onPostExecute sets to the match count before nulls
            // are inserted, so it counts real verses only.
            ImageView resultsShareButton = (ImageView) mainActivity.findViewById(R.id.btn_share);
            ((TextView) mainActivity.findViewById(R.id.tvSavedSearchName)).setText(mainActivity.retryCount + " Search results for " + str);
            resultsBackButton.setOnClickListener(new MainClickListener(mainActivity, 1));
            resultsMenuButton.setOnClickListener(new MainClickListener(mainActivity, 2));
            resultsShareButton.setOnClickListener(new MultiClickListener(1, mainActivity, list));
            SearchResultAdapter searchResultAdapter = new SearchResultAdapter(mainActivity, list, str);
            recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
            recyclerView.setAdapter(searchResultAdapter);
            FastScrollerBuilder fastScroller = new FastScrollerBuilder(recyclerView);
            fastScroller.useMd2Style();
            Drawable drawable = AppCompatResources.getDrawable(mainActivity, R.drawable.dark_divider);
            // requireNonNull makes a missing dark_divider drawable fail here with
            // NullPointerException rather than inside the fast scroller.
            Objects.requireNonNull(drawable);
            fastScroller.setThumbDrawable(drawable);
            fastScroller.build();
            // The progress dialog closes only after the results screen is fully wired.
            mainActivity.currentDialog.dismiss();
            return;
         }
         // Any other action, such as 3 for the primary button, cancels the running search. Setting
         // searchStopped also stops the loop in doInBackground at its next row.
         default:
            this.searchTask.self.cancel(true);
            BibleData.searchStopped = true;
            return;
      }
   }
}
