/*
 * Watches a list of WorkManager WorkInfo entries. The type given at construction picks the branch:
 * 0 reads the main activity's static tab index, and any other value reads the downloader
 * activity's initial index. Each branch then reads the state of the first entry.
 */
package app.bible.ui;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

public final class ListObserver implements Observer {
   public final int type;

   public ListObserver(int i) {
      this.type = i;
   }

   @Override
   public final void onChanged(Object o) {
      int type = this.type;
      List<WorkInfo> parts = (List<WorkInfo>)o;
      switch (type) {
         case 0:
            int defaultTabIndex = com.dalvitra.bible.MainActivity.DEFAULT_TAB_INDEX;
            // A null or empty list means no matching work exists yet, so the state is read only
            // when there is at least one entry.
            if (parts != null && !parts.isEmpty()) {
               WorkInfo.State i = ((WorkInfo) parts.get(0)).getState();

            }
            break;
         default:
            int indexx = com.dalvitra.bible.downloader.MainActivity.initialIndex;
            if (parts != null && !parts.isEmpty()) {
               WorkInfo.State i = ((WorkInfo) parts.get(0)).getState();

            }

      }
   }
}
