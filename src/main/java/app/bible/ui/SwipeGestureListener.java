/*
 * Gesture listener shared by three reading screens, where index picks the host and its cast: 0 a
 * BookViewer, 1 a DiscipleshipViewer, any other a BibleReading. onFling accepts only mostly
 * horizontal flings past a distance and speed threshold. A rightward fling goes back, a leftward
 * one goes forward, and an accepted fling returns true.
 */
package app.bible.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.DiscipleshipViewer;
import com.dalvitra.bible.readingplan.BibleReading;

// Horizontal swipes move between chapters or pages of the hosting screen selected by index.
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int index;

    public final androidx.appcompat.app.AppCompatActivity target;

    public SwipeGestureListener(androidx.appcompat.app.AppCompatActivity hostActivity, int i) {
        super();
        this.index = i;
        this.target = hostActivity;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // The return value becomes GestureDetector.onTouchEvent's result for the down event; only
        // index 1 reports it as handled.
        switch (index) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        int index = this.index;
        androidx.appcompat.app.AppCompatActivity hostActivity = target;
        switch (index) {
            case 0:
                BookViewer bookViewer = (BookViewer) hostActivity;
                if (motionEvent != null && motionEvent2 != null) {
                    // Offsets are end minus start, in pixels, so a positive x means the finger
                    // moved right.
                    float x = motionEvent2.getX() - motionEvent.getX();
                    float y = motionEvent2.getY() - motionEvent.getY();
                    // For example, dx -200, dy 30 and velocityX -500 pass and go to nextChapter();
                    // dx 100 fails the 120 distance limit, and equal dx and dy fail the first
                    // test.
                    if (Math.abs(x) > Math.abs(y) && Math.abs(x) > 120.0f && Math.abs(velocityX) > 120.0f) {
                        if (x > 0.0f) {
                            int currentChapter = bookViewer.chapterNumber;
                            // Chapter 1 has no previous chapter, yet the fling still returns true
                            // and is consumed.
                            if (currentChapter != 1) {
                                bookViewer.chapterNumber = currentChapter - 1;
                                // The title, popup and content are refreshed in this order after
                                // chapterNumber changes.
                                bookViewer.updateTitle();
                                bookViewer.popupLayout.setVisibility(View.GONE);
                                bookViewer.loadChapter();
                            }
                        } else {
                            bookViewer.nextChapter();
                        }
                        return true;
                    }
                }
                return false;
            case 1:
                DiscipleshipViewer discipleshipViewer = (DiscipleshipViewer) hostActivity;
                // Null events are not checked here; the resulting exception is caught and printed,
                // and the fling returns false. The thresholds are 100 instead of 120.
                try {
                    float y2 = motionEvent2.getY() - motionEvent.getY();
                    float x2 = motionEvent2.getX() - motionEvent.getX();
                    if (Math.abs(x2) > Math.abs(y2) && Math.abs(x2) > 100.0f && Math.abs(velocityX) > 100.0f) {
                        if (x2 > 0.0f) {
                            int current = discipleshipViewer.discipleshipIndex;
                            // Index 0 is the first page; going back from it does nothing but still
                            // returns true.
                            if (current != 0) {
                                discipleshipViewer.discipleshipIndex = current - 1;
                                discipleshipViewer.loadAds();
                            }
                        } else {
                            int current = discipleshipViewer.discipleshipIndex;
                            // discipleshipListIndex marks the last page; going forward from it
                            // shows a The End toast instead of moving.
                            if (current == discipleshipViewer.discipleshipListIndex) {
                                Toast.makeText(discipleshipViewer, "The End", Toast.LENGTH_SHORT).show();
                            } else {
                                discipleshipViewer.discipleshipIndex = current + 1;
                                discipleshipViewer.loadAds();
                            }
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            default:
                BibleReading bibleReading = (BibleReading) hostActivity;
                if (motionEvent != null && motionEvent2 != null) {
                    float x3 = motionEvent2.getX() - motionEvent.getX();
                    float y3 = motionEvent2.getY() - motionEvent.getY();
                    if (Math.abs(x3) > Math.abs(y3) && Math.abs(x3) > 120.0f && Math.abs(velocityX) > 120.0f) {
                        if (x3 > 0.0f) {
                            // scrollToTop is set before each chapter move, and no chapter bound is
                            // checked here.
                            bibleReading.scrollToTop = true;
                            bibleReading.goToPreviousChapter();
                        } else {
                            bibleReading.scrollToTop = true;
                            bibleReading.goToNextChapter();
                        }
                        return true;
                    }
                }
                return false;
        }
    }
}
