/*
 * Mirrors one download's WorkInfo onto its BibleDownloadItem and redraws that row. Running and
 * every unfinished state set status 2, and success sets 4 with progress 100. Failure or
 * cancellation set 3 and keep the last progress.
 */
package downloads;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.dalvitra.bible.downloader.MainActivity;

/**
 * Follows one translation's download work and shows its state on the row: progress while running,
 * installed when it succeeded, paused (resumable) when it failed or was cancelled.
 */
public final class DownloadStateObserver implements Observer<WorkInfo> {
    public final MainActivity activity;
    public final BibleDownloadItem item;

    public DownloadStateObserver(MainActivity activity, BibleDownloadItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onChanged(WorkInfo info) {
        if (info == null) return;
        switch (info.getState()) {
            case RUNNING:
                item.status = 2;
                // The current progress is the default, so an update without a progress key leaves
                // the bar where it was; the size text is replaced only when one is sent.
                item.progress = info.getProgress().getInt("progress", item.progress);
                String size = info.getProgress().getString("size");
                if (size != null) item.detail = size;
                break;
            case SUCCEEDED:
                item.status = 4;
                item.progress = 100;
                break;
            case FAILED:
            case CANCELLED:
                item.status = 3;
                break;
            default:
                item.status = 2;
                break;
        }
        // The row's position is looked up again on each update. If the item is no longer in
        // activity.bibles (index -1), or no adapter exists yet, nothing is redrawn.
        int index = activity.bibles.indexOf(item);
        if (index >= 0 && activity.bibleAdapter != null) activity.bibleAdapter.notifyItemChanged(index);
    }
}
