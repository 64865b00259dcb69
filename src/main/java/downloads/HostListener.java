package downloads;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dalvitra.bible.downloader.FileDownloadWorker;
import com.dalvitra.bible.downloader.MainActivity;

/**
 * Window insets of the translations screen (margins for the system bars and cutout) and its pull to
 * refresh: the list is fetched again from the config server and reloaded once that fetch has ended
 * (also the fetch of onCreate).
 */
public final class HostListener implements OnApplyWindowInsetsListener, SwipeRefreshLayout.OnRefreshListener, Observer<WorkInfo> {
    public final MainActivity activity;

    public HostListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Cutout insets are included so content also stays clear of a notch in landscape.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(bars.left, bars.top, bars.right, bars.bottom);
        // Changing the margin params alone does not relayout. requestLayout applies them.
        v.requestLayout();
        // CONSUMED stops the insets from reaching child views, which would otherwise be inset a
        // second time.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onRefresh() {
        // The config fetch runs as FileDownloadWorker with no input data.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FileDownloadWorker.class).build();
        WorkManager.getInstance(activity).enqueue(request);
        // Observed with the activity as owner, so the observer is dropped when the activity is
        // destroyed.
        WorkManager.getInstance(activity).getWorkInfoByIdLiveData(request.getId()).observe(activity, this);
    }

    /** The fetch has ended: the list (and the adapter's copy that search filters) is read again. */
    @Override
    public void onChanged(WorkInfo info) {
        // Any finished state, whether succeeded, failed or cancelled, ends the refresh. Earlier
        // states are ignored.
        if (info == null || !info.getState().isFinished()) return;
        activity.loadBibleList();
        // The adapter keeps its own copy, so it is refilled from bibles rather than sharing the
        // list.
        activity.bibleAdapter.items.clear();
        activity.bibleAdapter.items.addAll(activity.bibles);
        activity.bibleAdapter.notifyDataSetChanged();
        activity.swipeRefresh.setRefreshing(false);
    }
}
