/*
 * Acts as the completion listener handed to MobileAds.initialize. The mode fixed at construction
 * picks which of nine activity classes has a static int field read when initialization finishes,
 * and that value is kept only in a local variable.
 */
package app.bible.ui;

import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.DiscipleshipViewer;
import com.dalvitra.bible.Highlights;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.SelectChapter;
import com.dalvitra.bible.Splash;
import com.dalvitra.bible.UserProfile;
import com.dalvitra.bible.VerseOfTheDay;
import com.dalvitra.bible.myquiz.QuizActivity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class ActivityStaticInit implements OnInitializationCompleteListener {
    /**
     * Selects the branch below. Values 0 through 7 each name one class, and any other value,
     * negative included, falls to the quiz case.
     */
    public final int mode;

    public ActivityStaticInit(int i) {
        this.mode = i;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // Nothing is returned or stored, so the only effect of each branch is the static field
        // read itself.
        switch (this.mode) {
            case 0:
                int i = BookViewer.defaultFlag;
                break;
            case 1:
                int i2 = DiscipleshipViewer.defaultFlag;
                break;
            case 2:
                int i3 = Highlights.defaultFlag;
                break;
            case 3:
                int i4 = MainActivity.DEFAULT_TAB_INDEX;
                break;
            case 4:
                int i5 = SelectChapter.unusedFlag;
                break;
            case 5:
                int i6 = Splash.ZERO;
                break;
            case 6:
                int i7 = UserProfile.ZERO;
                break;
            case 7:
                int i8 = VerseOfTheDay.UNSET;
                break;
            default:
                int i9 = QuizActivity.DEFAULT_INDEX;
                break;
        }
    }
}
