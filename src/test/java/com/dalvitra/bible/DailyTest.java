/*
 * Checks the two dialogs the main screen may show on start, the verse-of-the-day prompt and the
 * rating prompt, and the verse-of-the-day screen reached from the first. Expected texts come from
 * the app's raw JSON resources at today's day of the year, so the assertions follow the calendar
 * rather than fixed strings. ShadowDialog.getLatestDialog gives the most recent dialog. Comparing
 * it across launches or calls tells whether a new dialog appeared.
 */
package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.open;
import static com.dalvitra.bible.Screens.nextStarted;
import static com.dalvitra.bible.Screens.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Scanner;

/** J6: the daily prompts on start and the verse-of-the-day screen. */
@RunWith(RobolectricTestRunner.class)
public class DailyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Today's entry of a raw JSON array (day of the year 1 is index 0). */
    private String todays(int raw, String field) throws Exception {
        try (InputStream in = app.getResources().openRawResource(raw)) {
            // The "\A" delimiter matches only at the start of the input, so next() returns the
            // whole resource as one string. For 1 February, DAY_OF_YEAR is 32 and the entry read
            // is index 31.
            JSONArray days = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            return days.getJSONObject(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1).getString(field);
        }
    }

    @Test
    public void theVerseOfTheDayGreetsTheNextStartAndOpensItsScreen() throws Exception {
        launch();
        // The first start asks for the notification permission instead; the next one greets.
        assertNull(ShadowDialog.getLatestDialog());
        // The second launch of the test shows the verse dialog. Its text comes from verse_of_day,
        // while the screen it opens is checked against a different resource, versesoftheday.
        launch();
        Dialog daily = ShadowDialog.getLatestDialog();
        assertTrue(daily.isShowing());
        View view = daily.getWindow().getDecorView();
        assertEquals(todays(R.raw.verse_of_day, "verse"), ((TextView) daily.findViewById(R.id.votDescription)).getText().toString());
        Screens.withText(view, "Read more").performClick();
        assertFalse(daily.isShowing());

        VerseOfTheDay vod = open(nextStarted());
        String shown = Screens.texts(vod.getWindow().getDecorView());
        assertTrue(shown, shown.contains(todays(R.raw.versesoftheday, "verse")));
        assertTrue(shown, shown.contains(todays(R.raw.versesoftheday, "verseText")));
        assertTrue(shown, shown.contains(todays(R.raw.versesoftheday, "prayer")));

        // The share item is taken from the action bar's menu and passed straight to
        // onOptionsItemSelected, not clicked.
        androidx.appcompat.widget.Toolbar bar = vod.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        vod.onOptionsItemSelected(bar.getMenu().findItem(R.id.action_share));
        // The started intent is a chooser whose EXTRA_INTENT holds the share intent. Its text
        // begins with the verse reference and a blank line.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(todays(R.raw.versesoftheday, "verse") + "\n\n"));

        // Read today, the verse dialog does not come back on the next start.
        Dialog before = ShadowDialog.getLatestDialog();
        launch();
        Dialog after = ShadowDialog.getLatestDialog();
        // Either no new dialog appeared, or the newest one lacks the anchor view that the verse
        // dialog has.
        assertTrue(after == before || after.findViewById(R.id.anchor) == null);
    }

    @Test
    public void theRatingPromptComesEveryEleventhTimeUntilTheAppIsRated() throws Exception {
        MainActivity main = launch();
        // Calls 1 to 10 show nothing and call 11 shows the prompt. After "Later", the count starts
        // again and call 11 of the next round shows a new dialog.
        for (int i = 0; i < 10; i++) {
            MainActivity.showRatingPrompt(main);
            assertNull(ShadowDialog.getLatestDialog());
        }
        MainActivity.showRatingPrompt(main);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        Screens.withText(rating.getWindow().getDecorView(), "Later").performClick();
        assertFalse(rating.isShowing());

        for (int i = 0; i < 11; i++) MainActivity.showRatingPrompt(main);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != rating && again.isShowing());
        Screens.withText(again.getWindow().getDecorView(), "Rate").performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + app.getPackageName()));

        // Reset clears the latest dialog, so a null result proves that none of the thirty calls
        // after "Rate" showed one.
        ShadowDialog.reset();
        for (int i = 0; i < 30; i++) MainActivity.showRatingPrompt(main);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
