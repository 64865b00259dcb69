package bookmarks;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bible.BookViewer;

/**
 * Kind 1: feeds the touches on the reader's verse list to its gesture detector, so a swipe changes
 * the chapter, without taking the touches from the list.
 */
public final class VerseListTouchListener implements RecyclerView.OnItemTouchListener {
    public final BookViewer viewer;
    public final int kind;

    public VerseListTouchListener(BookViewer viewer, int kind) {
        this.viewer = viewer;
        this.kind = kind;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // While the detector is null, touches reach the list unwatched and no swipe is acted on.
        if (this.viewer.gestureDetector != null) {
            this.viewer.gestureDetector.onTouchEvent(e);
        }
        // Returning false leaves every touch with the list, so scrolling and taps work as usual;
        // the detector only watches the stream and acts on a swipe.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
