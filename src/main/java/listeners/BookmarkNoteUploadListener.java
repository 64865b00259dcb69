package listeners;

import androidx.annotation.NonNull;

import com.dalvitra.bible.data.BookMarksPojo;
import com.dalvitra.bible.data.NotesPojo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.bible.ui.BibleDatabaseHelper;
import sync.SyncHelper;

/**
 * PendingAdd's upload of a queued bookmark (6) or note (7): once the cloud write succeeds, its
 * pendingadd row is removed; a failed write stays queued.
 */
public final class BookmarkNoteUploadListener implements OnCompleteListener<Void> {
    public final SyncHelper syncHelper;
    public final Object pojo;
    public final int kind;

    public BookmarkNoteUploadListener(SyncHelper syncHelper, Object pojo, int kind) {
        this.syncHelper = syncHelper;
        this.pojo = pojo;
        this.kind = kind;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (!task.isSuccessful()) {
            return;
        }
        // Pending rows are removed by inserted time. Kind 6 casts to a bookmark and any other kind
        // to a note, so the pojo must match its kind.
        String insertedTime = kind == 6 ? ((BookMarksPojo) pojo).getInserted_time() : ((NotesPojo) pojo).getInserted_time();
        // Runs only after a successful write, so a row is never removed for data that did not
        // reach the cloud.
        new BibleDatabaseHelper(syncHelper.appContext).deletePendingAdd(insertedTime);
    }
}
