/*
 * Back-press callback shared by many screens, with kind choosing the behaviour. The activity
 * constructor creates it enabled. The Object constructor creates it disabled, so it does nothing
 * until it is enabled.
 */
package app.bible.ui;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;

import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.DiscipleshipViewer;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.SelectChapter;
import com.dalvitra.bible.VerseOfTheDay;
import com.dalvitra.bible.myquiz.QuizActivity;

public final class ListenerFlag extends OnBackPressedCallback {
    /**
     * Kind 1 is BookViewer, 3 DiscipleshipViewer, 4 MainActivity, 5 SelectChapter, 9 VerseOfTheDay
     * and 11 QuizActivity. Every other value takes the default path. An owner of the wrong type
     * throws ClassCastException on the cast.
     */
    public int kind;
    public Object owner;

    public ListenerFlag(AppCompatActivity activity, int type) {
        super(true);
        this.kind = type;
        this.owner = activity;
    }

    public ListenerFlag(Object parent, int type) {
        super(false);
        this.kind = type;
        this.owner = parent;
    }

    /**
     * The back press of the owning screen. Screens holding a loaded interstitial show it first;
     * its dismissal clears the ad and presses back again (AdCallbackAdapter), which then finishes.
     */
    @Override
    public final void handleOnBackPressed() {
        switch (this.kind) {
            case 1: {
                BookViewer viewer = (BookViewer) this.owner;
                // After 30 openings AdSetupRunnable clears exitRequested: this back press asks
                // for an in-app review, and the review flow's end closes the viewer.
                if (!viewer.exitRequested) {
                    viewer.exitRequested = true;
                    viewer.reviewManager.requestReviewFlow().addOnCompleteListener(new BookViewerCallback(viewer, 2));
                } else {
                    viewer.finish();
                }
                return;
            }
            case 3: {
                DiscipleshipViewer viewer = (DiscipleshipViewer) this.owner;
                if (viewer.interstitialAd != null) {
                    viewer.interstitialAd.show(viewer);
                } else {
                    viewer.finish();
                }
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) this.owner;
                // An open navigation drawer is closed first, so it takes a second back press to
                // reach exitApp.
                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    activity.exitApp();
                }
                return;
            }
            case 5: {
                SelectChapter activity = (SelectChapter) this.owner;
                // The ad is non-null only between loading and showing, because AdCallbackAdapter
                // clears it as soon as it is shown or fails to show.
                if (activity.interstitialAd != null) {
                    activity.interstitialAd.show(activity);
                } else {
                    activity.finish();
                }
                return;
            }
            case 9: {
                VerseOfTheDay activity = (VerseOfTheDay) this.owner;
                if (activity.interstitialAd != null) {
                    activity.interstitialAd.show(activity);
                } else {
                    activity.finish();
                }
                return;
            }
            case 11: {
                QuizActivity activity = (QuizActivity) this.owner;
                if (activity.adHolder != null) {
                    activity.adHolder.show(activity);
                } else {
                    activity.finish();
                }
                return;
            }
            default:
                // ShortTopicalBible 6, VerseHistory 8, downloader 10, BibleSelectorActivity 12 and
                // BibleReading 13 simply close.
                ((AppCompatActivity) this.owner).finish();
        }
    }
}
