/*
 * Bundles three callbacks for BookViewer, told apart by the mode given at construction.
 * Window-insets handling pads the reader layout and picks the status-bar icon style. The other two
 * are the completion and failure handlers of the Play in-app review flow. Mode 2 handles the
 * request for review info and on success launches the flow with a mode 4 completion handler and a
 * mode 1 failure handler; every review path ends by calling BookViewer.onReviewFlowDone.
 */
package app.bible.ui;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.R;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.play.core.review.ReviewInfo;

public final class BookViewerCallback implements OnApplyWindowInsetsListener, OnFailureListener,
        OnCompleteListener {
    public final int mode;
    public final BookViewer viewer;

    public BookViewerCallback(BookViewer viewer, int mode) {
        this.mode = mode;
        this.viewer = viewer;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        BookViewer viewer = this.viewer;
        // Dark status-bar icons (a light appearance) are used unless the day_night preference
        // IS_NIGHT is true. A missing value counts as day.
        boolean lightStatusBars = !viewer.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false);
        Window window = viewer.getWindow();
        View decorView = viewer.getWindow().getDecorView();
        WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(lightStatusBars);
        ((ViewGroup.MarginLayoutParams) viewer.findViewById(R.id.book_viewer_layout)
                .getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
        // The margin cast requires the layout's params to be MarginLayoutParams. Turning insets
        // into margins keeps content clear of the system bars and cutouts, and requestLayout makes
        // the new margins take effect.
        viewer.findViewById(R.id.book_viewer_layout).requestLayout();
        // Returning CONSUMED keeps the insets from also being dispatched to child views, so they
        // are not applied twice.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onComplete(Task task) {
        int i = this.mode;
        BookViewer bookViewer = this.viewer;
        switch (i) {
            case 2:
                try {
                    if (task.isSuccessful()) {
                        Log.i("inAppReview", "requestReviewFlow: Success ");
                        // Task.getResult is the ReviewInfo needed to launch the flow. Mode 4
                        // handles its completion and mode 1 its failure.
                        bookViewer.reviewManager.launchReviewFlow(bookViewer, (ReviewInfo) task.getResult()).addOnCompleteListener(new BookViewerCallback(bookViewer, 4)).addOnFailureListener(new BookViewerCallback(bookViewer, 1));
                        return;
                    }
                    // Any exception raised while logging or launching lands in the catch below, so
                    // onReviewFlowDone is still reached.
                    Log.i("inAppReview", "launchReviewFlow: Failed " + task.getException().getMessage());
                    bookViewer.onReviewFlowDone();
                    return;
                } catch (Exception e) {
                    Log.i("inAppReview", "requestReviewFlow Exception: " + e);
                    bookViewer.onReviewFlowDone();
                    return;
                }
            // Modes other than 2 act as completion handlers of the launched flow, so reaching this
            // branch is logged as a launch success.
            default:
                Log.i("inAppReview", "launchReviewFlow: Success ");
                bookViewer.onReviewFlowDone();
                return;
        }
    }

    @Override
    public void onFailure(Exception exception) {
        int i = this.mode;
        BookViewer bookViewer = this.viewer;
        switch (i) {
            case 1:
                Log.i("inAppReview", "launchReviewFlow: Failed ");
                bookViewer.onReviewFlowDone();
                return;
            default:
                bookViewer.onReviewFlowDone();
                return;
        }
    }
}
