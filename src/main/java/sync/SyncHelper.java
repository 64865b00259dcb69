package sync;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The signed-in user's id and the cloud store roots that PendingAdd and PendingDelete write under
 * (Highlights/BookMarks/Notes/&lt;uid&gt;/&lt;inserted_time&gt;). Callers check that a user is
 * signed in first.
 */
public final class SyncHelper {
    public final Context appContext;
    public final String userId;
    public final DatabaseReference bookmarkRef;
    public final DatabaseReference noteRef;
    public final DatabaseReference highlightRef;

    public SyncHelper(Context context) {
        // The application context is kept rather than the caller's, so the helper holds no
        // activity.
        this.appContext = context.getApplicationContext();
        // getCurrentUser() returns null when no one is signed in, which is why callers check
        // first.
        this.userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        this.bookmarkRef = database.getReference("BookMarks");
        this.noteRef = database.getReference("Notes");
        this.highlightRef = database.getReference("Highlights");
    }
}
