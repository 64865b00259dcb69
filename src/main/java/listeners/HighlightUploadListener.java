package listeners;

import androidx.annotation.NonNull;

import com.dalvitra.bible.data.HighLightsPojo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.bible.ui.BibleDatabaseHelper;
import sync.SyncHelper;

/**
 * PendingAdd's upload of a queued highlight (kind 6): once the cloud write succeeds, its
 * pendingadd row is removed; a failed write stays queued.
 */
public final class HighlightUploadListener implements OnCompleteListener<Void> {
    public final SyncHelper syncHelper;
    public final HighLightsPojo highlight;
    public final int kind;

    /**
     * The boolean argument is not stored, and kind is kept but not read by this listener.
     */
    public HighlightUploadListener(SyncHelper syncHelper, HighLightsPojo highlight, int kind, boolean unused) {
        this.syncHelper = syncHelper;
        this.highlight = highlight;
        this.kind = kind;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            // The queued row is found by the highlight's inserted time. Only a successful task
            // deletes it, so a failed or cancelled write leaves the row to be sent on a later
            // sync.
            new BibleDatabaseHelper(syncHelper.appContext).deletePendingAdd(highlight.getInserted_time());
        }
    }
}
