/*
 * Adapts a set of app screens to edge-to-edge display: it moves their content clear of the system
 * bars and display cutout, and picks status bar icon colours from a saved day/night flag. One
 * listener class serves many screens. The constructor stores a screen object and an integer type,
 * and onApplyWindowInsets switches on that type to cast the object to the matching screen class.
 * Most branches run the same steps: read the combined insets, read IS_NIGHT from the day_night
 * preferences, set the status bar appearance, copy the insets into a root view's margins and
 * request a layout. openMainActivity is a separate entry point that treats the stored object as
 * the splash screen and moves on to the main screen.
 */
package app.bible.dispatch;

import androidx.core.graphics.Insets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.content.Context;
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
 * Its only state is two final fields, so each instance is bound to one screen and behaves the same
 * on every inset pass.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Selects the branch in onApplyWindowInsets. The values 9 to 19, 21 to 24 and 26 each name one
     * screen, and any other value falls through to the last branch.
     */
    public final int type;
    /**
     * Kept as Object so one class can serve unrelated activity classes. Each branch casts it, so
     * it must be an instance of the class its type selects, or the cast throws ClassCastException.
     */
    public final Object target;

    /**
     * Casts the stored object to the splash screen without checking type, so it only works on a
     * listener built with a splash screen as its target.
     */
    public void openMainActivity() {
        Splash splash = (Splash) this.target;
        // The splash screen serves as the Context that launches the main screen.
        Intent intent = new Intent(splash, MainActivity.class);
        // addFlags adds each flag to the set, so the intent carries both.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If a main screen already exists in the task, the activities above it are finished
        // instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        splash.startActivity(intent);
        // Finishing after startActivity removes the splash from the back stack, so pressing Back
        // on the main screen does not return to it.
        splash.finish();
    }

    // Each screen applies the system bar insets as margins and matches the status bar icons to the day/night setting.
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Each value matches at most one branch, so the order of the checks does not change the
        // outcome.
        int i = this.type;
        // Holds the night flag. Every branch sets it from IS_NIGHT before the status bar
        // controller reads it.
        boolean z;
        WindowInsetsCompat result;
        if (i == 23) {
            VerseOfTheDay verseOfDayScreen = (VerseOfTheDay) this.target;

            // Asking for system bars and display cutout together gives the larger inset on each
            // side. For example, a 63 px status bar under an 80 px cutout gives top 80, so the
            // content clears both.
            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            // IS_NIGHT defaults to false, so if the day/night setting was never saved the screen
            // is treated as day.
            if (verseOfDayScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = verseOfDayScreen.getWindow();
            View decorView = verseOfDayScreen.getWindow().getDecorView();
            // The controller is built on this screen's own window and decor view, so the icon
            // change applies only to this activity.
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            // A light status bar appearance means dark icons. Passing !z gives dark icons by day
            // and light icons at night.
            controller.setAppearanceLightStatusBars(!z);

            // The cast requires the root view's layout params to be margin params. Insets go into
            // margins rather than padding, so the whole view, background included, is shifted
            // inside the safe area.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) verseOfDayScreen.findViewById(2131231820).getLayoutParams();
            // Margins are set in pixels straight from the insets and replace any margins the
            // layout declared. A side whose inset is zero ends with a zero margin.
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            // Changing the layout params object in place does not trigger a new measure pass, so
            // requestLayout is needed before the new margins take effect.
            verseOfDayScreen.findViewById(2131231820).requestLayout();

            // Returning CONSUMED stops these insets from being passed on to child views, so nested
            // views do not apply them a second time.
            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 24) {
            // The Bible selector screen runs the same steps against its own root view id.
            BibleSelectorActivity selectorScreen = (BibleSelectorActivity) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (selectorScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window = selectorScreen.getWindow();
            View decorView = selectorScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) selectorScreen.findViewById(2131230864).getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            selectorScreen.findViewById(2131230864).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 26) {
            // The reading screen exposes its root view as a field instead of having it looked up
            // by id.
            BibleReading readingScreen = (BibleReading) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (readingScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window = readingScreen.getWindow();
            View decorView = readingScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);
            // rootLayout must already be assigned when the insets arrive, or this line fails
            // before any margin is set.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) readingScreen.rootLayout.getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            readingScreen.rootLayout.requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 9) {
            // The about screen follows the shared sequence unchanged.
            About aboutScreen = (About) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (aboutScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = aboutScreen.getWindow();
            View decorView = aboutScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) aboutScreen.findViewById(2131230791).getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            aboutScreen.findViewById(2131230791).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 10) {
            // The names screen differs from the shared sequence only in its root view id.
            BibleNames namesScreen = (BibleNames) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (namesScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = namesScreen.getWindow();
            View decorView = namesScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) namesScreen.findViewById(2131230908).getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            namesScreen.findViewById(2131230908).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 11) {
            // The bookmark list uses the same margin approach on its own root view.
            BookMarkList bookmarksScreen = (BookMarkList) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (bookmarksScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window = bookmarksScreen.getWindow();
            View decorView = bookmarksScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) bookmarksScreen.findViewById(2131230916).getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            bookmarksScreen.findViewById(2131230916).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 12) {
            // The account creation screen follows the standard steps, with its own root view id.
            CreateAccountActivity createAccountScreen = (CreateAccountActivity) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (createAccountScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = createAccountScreen.getWindow();
            View decorView = createAccountScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) createAccountScreen.findViewById(2131231043).getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            createAccountScreen.findViewById(2131231043).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 13) {
            // The discipleship list applies the insets and icon colour exactly as the other list
            // screens do.
            DiscipleshipList discipleshipListScreen = (DiscipleshipList) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (discipleshipListScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = discipleshipListScreen.getWindow();
            View decorView = discipleshipListScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) discipleshipListScreen.findViewById(2131231082).getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            discipleshipListScreen.findViewById(2131231082).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 14) {
            // The discipleship viewer is handled separately from the list because it is a
            // different activity class with a different root view.
            DiscipleshipViewer discipleshipScreen = (DiscipleshipViewer) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (discipleshipScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = discipleshipScreen.getWindow();
            View decorView = discipleshipScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) discipleshipScreen.findViewById(2131231085).getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            discipleshipScreen.findViewById(2131231085).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 15) {
            // The highlights screen uses the shared sequence.
            Highlights highlightsScreen = (Highlights) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (highlightsScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = highlightsScreen.getWindow();
            View decorView = highlightsScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) highlightsScreen.findViewById(2131231172).getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            highlightsScreen.findViewById(2131231172).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 16) {
            // The login screen is the only branch that adds anything to the inset values.
            LoginActivity loginScreen = (LoginActivity) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (loginScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = loginScreen.getWindow();
            View decorView = loginScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            controller.setAppearanceLightStatusBars(!z);

            // Uses the generated R.id.main constant rather than a literal id. The view it names
            // must still carry margin layout params.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) loginScreen.findViewById(R.id.main).getLayoutParams();
            // Adds 35 px to the left and right margins on top of the insets, keeping the root view
            // off the screen edges. With side insets of 0 and 24, the margins become 35 and 59,
            // while top and bottom follow the insets unchanged.
            marginParams.setMargins(insets.left+35, insets.top, insets.right+35, insets.bottom);
            loginScreen.findViewById(R.id.main).requestLayout();
            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 17) {
            // The notes list follows the shared sequence with its own root view id.
            NotesList notesScreen = (NotesList) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (notesScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = notesScreen.getWindow();
            View decorView = notesScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) notesScreen.findViewById(2131231414).getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            notesScreen.findViewById(2131231414).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 18) {
            // The chapter selection screen keeps the same steps as the others.
            SelectChapter chapterScreen = (SelectChapter) this.target;
            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (chapterScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window = chapterScreen.getWindow();
            View decorView = chapterScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            controller.setAppearanceLightStatusBars(!z);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) chapterScreen.findViewById(2131231572).getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            chapterScreen.findViewById(2131231572).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 19) {
            // The short topical screen uses the shared sequence.
            ShortTopicalBible topicsScreen = (ShortTopicalBible) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (topicsScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = topicsScreen.getWindow();
            View decorView = topicsScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) topicsScreen.findViewById(2131231580).getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            topicsScreen.findViewById(2131231580).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 21) {
            // The topical viewer is a separate activity class from the short topical list, so it
            // has its own type value and root view.
            TopicalBibleViewer topicScreen = (TopicalBibleViewer) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (topicScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = topicScreen.getWindow();
            View decorView = topicScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) topicScreen.findViewById(2131231790).getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            topicScreen.findViewById(2131231790).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 22) {
            // The profile screen is the last of the margin-based branches.
            UserProfile profileScreen = (UserProfile) this.target;

            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            if (profileScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = profileScreen.getWindow();
            View decorView = profileScreen.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!z);

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) profileScreen.findViewById(2131231287).getLayoutParams();
            marginParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            profileScreen.findViewById(2131231287).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else {
            // Every type not matched above lands here, so the target must be the reading plan main
            // screen or the cast throws ClassCastException.
            com.dalvitra.bible.readingplan.MainActivity plansScreen = (com.dalvitra.bible.readingplan.MainActivity) this.target;
            Insets margins = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            // Unlike the other branches, this one pads the view the listener is attached to. The
            // content moves inward while that view's own background still covers the full window.
            view.setPadding(margins.left, margins.top, margins.right, margins.bottom);
            if (plansScreen.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window planWindow = plansScreen.getWindow();
            View decorView = plansScreen.getWindow().getDecorView();
            // Applies the same icon rule as the other branches: dark icons by day, light icons at
            // night.
            WindowInsetsControllerCompat statusBarController = new WindowInsetsControllerCompat(planWindow, decorView);
            statusBarController.setAppearanceLightStatusBars(!z);

            result = WindowInsetsCompat.CONSUMED;
        }
        // Every branch assigns result, and the value is always CONSUMED, whichever screen was
        // handled.
        return result;
    }

    /**
     * Takes the screen first and the type second. The type must name the class of obj as the
     * branches expect, because nothing here checks the pairing.
     */
    public InsetsListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
