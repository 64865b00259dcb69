package ui;

import com.google.android.gms.tasks.OnSuccessListener;

import app.bible.ui.BibleDatabaseHelper;
import sync.SyncHelper;

/**
 * Once a queued remote delete has gone through (0 bookmark, 1 note), its pendingdelete row is
 * removed.
 */
public final class DeleteSuccessListener implements OnSuccessListener<Void> {
    public final SyncHelper syncHelper;
    public final String insertedTime;
    public final int kind;

    public DeleteSuccessListener(SyncHelper syncHelper, String insertedTime, int kind) {
        this.syncHelper = syncHelper;
        this.insertedTime = insertedTime;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Void unused) {
        // Called only on success, so if the remote delete fails the pendingdelete row stays. The
        // row is found by insertedTime alone.
        new BibleDatabaseHelper(syncHelper.appContext).deletePendingDelete(insertedTime);
    }
}
