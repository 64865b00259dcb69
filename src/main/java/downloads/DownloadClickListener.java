package downloads;

import android.view.View;
import android.widget.Toast;

import androidx.work.WorkManager;

import app.bible.ui.DownloadHistoryAdapter;

import com.dalvitra.bible.downloader.MainActivity;

/**
 * Buttons of a translation row. The download button (built with the row position) starts the
 * download; the others carry an action: 1 pause (cancels the unique work "download_" + code and
 * keeps the partial file), 2 resume (starts the download again, which continues the partial file),
 * 3 completed (says the translation is installed).
 */
public final class DownloadClickListener implements View.OnClickListener {
    public final DownloadHistoryAdapter adapter;
    public final BibleDownloadItem item;
    public final int position;
    public final int action;

    /** The download button of the row at position. */
    public DownloadClickListener(DownloadHistoryAdapter adapter, BibleDownloadItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.action = 0;
    }

    /** Pause (1), resume (2) or completed (3); the byte only tells this constructor apart. */
    public DownloadClickListener(DownloadHistoryAdapter adapter, BibleDownloadItem item, int action, byte unused) {
        this.adapter = adapter;
        this.item = item;
        // -1 marks that these buttons carry no row position.
        this.position = -1;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = (MainActivity) this.adapter.host;
        switch (this.action) {
            // Download and resume make the same call. A partial file is what turns it into a
            // resume.
            case 0:
            case 2:
                activity.startDownload(this.item);
                break;
            case 1:
                // Cancelling ends the worker, and the observer then sees CANCELLED and also sets
                // 3. Setting it here updates the row at once.
                WorkManager.getInstance(activity).cancelUniqueWork("download_" + this.item.code);
                this.item.status = 3;
                // Redraws every row, since these buttons keep no row position.
                this.adapter.notifyDataSetChanged();
                break;
            // Action 3 and any other value show the installed toast.
            default:
                Toast.makeText(activity, this.item.name + " is already downloaded", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
