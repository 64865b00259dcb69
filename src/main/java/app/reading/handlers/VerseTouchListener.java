package app.reading.handlers;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bible.readingplan.BibleReading;

/**
 * Feeds the touches on the plan reader's verse list to its gesture detector, so a swipe changes
 * the chapter, without taking the touches from the list.
 */
public final class VerseTouchListener implements RecyclerView.OnItemTouchListener {
    public final BibleReading reading;

    public VerseTouchListener(BibleReading reading) {
        this.reading = reading;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector may not exist yet. Touches that arrive before it is set never reach it.
        if (reading.gestureDetector != null) reading.gestureDetector.onTouchEvent(e);
        // Returning false never takes the gesture from the list, so scrolling and item clicks keep
        // working while the detector still sees every event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
