package ui;

import android.view.MotionEvent;
import android.view.View;

import com.dalvitra.bible.DiscipleshipViewer;

/**
 * Feeds the study's scroll view touches to the swipe detector, leaving scrolling to the view.
 */
public final class TouchListener implements View.OnTouchListener {
    public final DiscipleshipViewer viewer;
    public final int kind;

    public TouchListener(DiscipleshipViewer viewer, int kind) {
        this.viewer = viewer;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        viewer.gestureDetector.onTouchEvent(motionEvent);
        // Returning false leaves the event unconsumed, so the scroll view still scrolls while the
        // detector only watches.
        return false;
    }
}
