package app.bible.dispatch;

import androidx.core.graphics.Insets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalvitra.bible.About;
import com.dalvitra.bible.BibleNames;
import com.dalvitra.bible.BookMarkList;
import com.dalvitra.bible.CreateAccountActivity;
import com.dalvitra.bible.DiscipleshipList;
import com.dalvitra.bible.DiscipleshipViewer;
import com.dalvitra.bible.Highlights;
import com.dalvitra.bible.LoginActivity;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.NotesList;
import com.dalvitra.bible.R;
import com.dalvitra.bible.SelectChapter;
import com.dalvitra.bible.ShortTopicalBible;
import com.dalvitra.bible.Splash;
import com.dalvitra.bible.TopicalBibleViewer;
import com.dalvitra.bible.UserProfile;
import com.dalvitra.bible.VerseOfTheDay;
import com.dalvitra.bible.newstyle.BibleSelectorActivity;
import com.dalvitra.bible.readingplan.BibleReading;

/**
 * One small callback object serves several interfaces; each method casts target to the type its
 * role needs, and type picks the branch where a method serves several roles.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Selects the branch in applyWindowInsets and onComplete; the other methods ignore it.
     */
    public final int type;
    /**
     * Held as Object and cast on each call, so a mismatched target and method fails with
     * ClassCastException only when that method runs.
     */
    public final Object target;

    /**
     * Leaves the splash screen for the main screen and finishes the splash so Back does not return
     * to it.
     */
    public void openMainActivity() {
        Splash splash = (Splash) this.target;
        Intent intent = new Intent(splash, MainActivity.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK and 67108864 is FLAG_ACTIVITY_CLEAR_TOP; addFlags
        // adds each to the set, so the intent carries both.
        intent.addFlags(268435456);
        intent.addFlags(67108864);
        splash.startActivity(intent);
        splash.finish();
    }

    // Each screen applies the system bar insets as margins and matches the status bar icons to the day/night setting.
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Each type names one screen; the branches differ only in the cast, the view that gets the
        // margins and, for type 16, extra side spacing.
        int i = this.type;
        boolean z;
        WindowInsetsCompat result;
        if (i == 23) {
            VerseOfTheDay footerPage = (VerseOfTheDay) this.target;
            int provideBiblePaneFragment = VerseOfTheDay.UNSET;

            Insets insets = windowInsetsCompat.getInsets((135));
            // A missing IS_NIGHT preference counts as day mode.
            if (footerPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = footerPage.getWindow();
            View decorView = footerPage.getWindow().getDecorView();
            // The status bar controller is chosen by release: the window insets controller from
            // API 30, one variant for 26 to 29 and another below 26.
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            // Dark status bar icons are requested in day mode and light ones at night, so they
            // stay readable against the background.
            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) footerPage.findViewById(2131231820).getLayoutParams();
            // The layout params are changed in place, so requestLayout is needed to apply the new
            // margins.
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            footerPage.findViewById(2131231820).requestLayout();

            // Returning CONSUMED keeps child views from applying the same insets again.
            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 24) {
            BibleSelectorActivity controlActivity = (BibleSelectorActivity) this.target;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (controlActivity.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window = controlActivity.getWindow();
            View decorView = controlActivity.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) controlActivity.findViewById(2131230864).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            controlActivity.findViewById(2131230864).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 26) {
            BibleReading viewPagerPage = (BibleReading) this.target;
            int timeInMillis = BibleReading.DEFAULT_ZERO;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (viewPagerPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window = viewPagerPage.getWindow();
            View decorView = viewPagerPage.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);
            // This screen margins its rootLayout field instead of a view looked up by id.
            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) viewPagerPage.rootLayout.getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            viewPagerPage.rootLayout.requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 9) {
            About webPageFragment = (About) this.target;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (webPageFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = webPageFragment.getWindow();
            View decorView = webPageFragment.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) webPageFragment.findViewById(2131230791).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            webPageFragment.findViewById(2131230791).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 10) {
            BibleNames videosPageFragment = (BibleNames) this.target;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (videosPageFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = videosPageFragment.getWindow();
            View decorView = videosPageFragment.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) videosPageFragment.findViewById(2131230908).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            videosPageFragment.findViewById(2131230908).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 11) {
            BookMarkList videoUploaderPage = (BookMarkList) this.target;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (videoUploaderPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window = videoUploaderPage.getWindow();
            View decorView = videoUploaderPage.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) videoUploaderPage.findViewById(2131230916).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            videoUploaderPage.findViewById(2131230916).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 12) {
            CreateAccountActivity privacyPolicyPage = (CreateAccountActivity) this.target;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (privacyPolicyPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = privacyPolicyPage.getWindow();
            View decorView = privacyPolicyPage.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) privacyPolicyPage.findViewById(2131231043).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            privacyPolicyPage.findViewById(2131231043).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 13) {
            DiscipleshipList webViewPage = (DiscipleshipList) this.target;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (webViewPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = webViewPage.getWindow();
            View decorView = webViewPage.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) webViewPage.findViewById(2131231082).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            webViewPage.findViewById(2131231082).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 14) {
            DiscipleshipViewer filesPageFragment = (DiscipleshipViewer) this.target;
            int defaultFlag = DiscipleshipViewer.defaultFlag;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (filesPageFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = filesPageFragment.getWindow();
            View decorView = filesPageFragment.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) filesPageFragment.findViewById(2131231085).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            filesPageFragment.findViewById(2131231085).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 15) {
            Highlights filesPageFragment = (Highlights) this.target;
            int defaultFlag = Highlights.defaultFlag;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (filesPageFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = filesPageFragment.getWindow();
            View decorView = filesPageFragment.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) filesPageFragment.findViewById(2131231172).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            filesPageFragment.findViewById(2131231172).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 16) {
            LoginActivity accountPage = (LoginActivity) this.target;
            int defaultFlag = LoginActivity.defaultFlag;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (accountPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = accountPage.getWindow();
            View decorView = accountPage.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) accountPage.findViewById(R.id.main).getLayoutParams();
            // This screen adds 35 to the left and right insets as fixed side spacing; top and
            // bottom use the raw insets.
            bottomNavigationContainerParams.setMargins(insets.left+35, insets.top, insets.right+35, insets.bottom);
            accountPage.findViewById(R.id.main).requestLayout();
            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 17) {
            NotesList reactionPage = (NotesList) this.target;
            int defaultValue = NotesList.defaultValue;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (reactionPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = reactionPage.getWindow();
            View decorView = reactionPage.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) reactionPage.findViewById(2131231414).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            reactionPage.findViewById(2131231414).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 18) {
            SelectChapter chatPage = (SelectChapter) this.target;
            int providePaneFragment = SelectChapter.unusedFlag;
            Insets insets = windowInsetsCompat.getInsets((135));
            if (chatPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window = chatPage.getWindow();
            View decorView = chatPage.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            controller.setAppearanceLightStatusBars(!z);
            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) chatPage.findViewById(2131231572).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            chatPage.findViewById(2131231572).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 19) {
            ShortTopicalBible chatsPageFragment = (ShortTopicalBible) this.target;
            int defaultValue = ShortTopicalBible.defaultValue;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (chatsPageFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = chatsPageFragment.getWindow();
            View decorView = chatsPageFragment.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) chatsPageFragment.findViewById(2131231580).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            chatsPageFragment.findViewById(2131231580).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 21) {
            TopicalBibleViewer podcastsPageFragment = (TopicalBibleViewer) this.target;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (podcastsPageFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = podcastsPageFragment.getWindow();
            View decorView = podcastsPageFragment.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) podcastsPageFragment.findViewById(2131231790).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            podcastsPageFragment.findViewById(2131231790).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 22) {
            UserProfile manageTopicsFragment = (UserProfile) this.target;

            Insets insets = windowInsetsCompat.getInsets((135));
            if (manageTopicsFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = manageTopicsFragment.getWindow();
            View decorView = manageTopicsFragment.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) manageTopicsFragment.findViewById(2131231287).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            manageTopicsFragment.findViewById(2131231287).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else {
            // Any type not listed above is treated as the reading-plan main screen, so a new type
            // without its own branch fails here with ClassCastException.
            com.dalvitra.bible.readingplan.MainActivity fragmentInfo = (com.dalvitra.bible.readingplan.MainActivity) this.target;
            Insets margins = windowInsetsCompat.getInsets((135));
            View view2 = (View) view;
            // This screen pads the view that received the insets instead of setting margins on a
            // child, so its content moves inside its own bounds.
            view2.setPadding(margins.left, margins.top, margins.right, margins.bottom);
            if (fragmentInfo.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window2 = fragmentInfo.getWindow();
            View decorView = fragmentInfo.getWindow().getDecorView();
            WindowInsetsControllerCompat statusBarController = new WindowInsetsControllerCompat(window2, decorView);
            statusBarController.setAppearanceLightStatusBars(!z);

            result = WindowInsetsCompat.CONSUMED;
        }
        return result;
    }

    /**
     * The type and target must match, since every method casts target according to type.
     */
    public InsetsListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
