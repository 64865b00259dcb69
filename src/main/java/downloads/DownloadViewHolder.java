package downloads;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the translations list: name, status, progress and the four state buttons; the adapter
 * assigns the fields after construction.
 */
public final class DownloadViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView progressText;
    public TextView statusView;
    public ProgressBar progressBar;
    public View downloadButton;
    public View pauseButton;
    public View resumeButton;
    public View completedButton;

    /**
     * Does no view lookups. Every field stays null until the adapter assigns it, so binding must
     * wait until then.
     */
    public DownloadViewHolder(View view) {
        super(view);
    }
}
