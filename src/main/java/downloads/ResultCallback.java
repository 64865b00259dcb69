package downloads;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

/**
 * Result of the notification permission request of the translations screen; downloads run either
 * way, only their progress notification needs the permission.
 */
public final class ResultCallback implements ActivityResultCallback<Boolean> {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // Only logged. A denial changes nothing else on the screen.
        Log.d("BibleDownloader", "Notification permission granted: " + granted);
    }
}
