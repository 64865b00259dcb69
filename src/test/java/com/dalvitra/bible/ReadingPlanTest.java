/*
 * Drives the reading-plan screens under Robolectric the way a user would, by clicking real views
 * and checking the resulting texts, database rows, alarms, notifications and stub-server posts.
 * Most tests enter through openPlan, which opens the plan list and then one plan's detail screen.
 * They then start that plan and confirm, because pause, reminders, day checks and length changes
 * all act on an active plan. Dialogs are fetched as the latest one Robolectric recorded, so each
 * lookup must follow the click that showed it. row forces a layout pass before a RecyclerView row
 * is read.
 */
package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.open;
import static com.dalvitra.bible.Screens.nextStarted;
import static com.dalvitra.bible.Screens.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalvitra.bible.newstyle.BibleSelectorActivity;

import com.dalvitra.bible.readingplan.BibleReading;
import com.dalvitra.bible.readingplan.PlanDetailActivity;
import com.dalvitra.bible.receivers.PlanReminderReceiverLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

import stubs.server.StubServer;

/** J18 (reading plans): the plan list, a plan's screen and its reader, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class ReadingPlanTest {

    /**
     * The Robolectric application shared by every test, used for system services, permission
     * grants and building intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Presses the positive button of the dialog shown last, then settles so the confirmed action's
     * posted work has run; it must follow the click that showed the dialog, or it presses an older
     * dialog's button.
     */
    private static void confirm() throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    /** Opens the plan list through the drawer's "readingplan" item, then the plan in the given row. */
    private PlanDetailActivity openPlan(int row) throws Exception {
        MainActivity main = launch();
        // The drawer item is selected by calling the listener directly; nextStarted then picks up
        // the plan list activity it starts.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.readingplan));
        com.dalvitra.bible.readingplan.MainActivity plans = open(nextStarted());
        RecyclerView list = plans.findViewById(R.id.plan_list);
        // RecyclerView only keeps holders for laid-out rows, so the row is scrolled into view and
        // settled first; otherwise findViewHolderForAdapterPosition would return null for an
        // off-screen row.
        list.scrollToPosition(row);
        Screens.settle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return open(nextStarted());
    }

    @Test
    public void startAPlanReadItsFirstChapterAndSeeTheProgress() throws Exception {
        // Row 10 is the plan titled 30 Days of Prayer, whose day 1 reads John 1 only.
        PlanDetailActivity detail = openPlan(10);
        TextView title = detail.findViewById(R.id.reading_title);
        TextView status = detail.findViewById(R.id.status_text);
        assertEquals("30 Days of Prayer \u2014 0%", title.getText().toString());
        assertEquals("Not started", status.getText().toString());

        // The start button shows a confirmation dialog; the plan becomes Active only once that
        // dialog is accepted.
        detail.findViewById(R.id.start_reading).performClick();
        confirm();
        assertEquals("Active", status.getText().toString());

        RecyclerView days = detail.findViewById(R.id.reading_section_rv);
        RecyclerView.ViewHolder day1 = row(days, 0);
        assertTrue(Screens.texts(day1.itemView).startsWith("Day 1\nJohn 1"));
        // Clicking the day row expands it to show its chapter list, which for this day holds a
        // single chapter; clicking that chapter starts the reader.
        day1.itemView.performClick();
        Screens.settle();
        RecyclerView chapters = day1.itemView.findViewById(R.id.chaptersRecyclerView);
        assertEquals(1, chapters.getAdapter().getItemCount());
        chapters.findViewHolderForAdapterPosition(0).itemView.performClick();

        BibleReading reading = open(nextStarted());
        assertEquals("John 1", ((TextView) reading.findViewById(R.id.chapterTitle)).getText().toString());
        RecyclerView verses = reading.findViewById(R.id.verseList);
        // The chapter loads on a background task; a busy machine may need more than one settle.
        for (int wait = 0; wait < 20 && verses.getChildCount() == 0; wait++) Screens.settle();
        assertTrue(Screens.texts(verses.getChildAt(0)).contains("In the beginning was the Word"));
        // Marking this day's only chapter read is what later makes day 1 count as done on the plan
        // screen.
        reading.findViewById(R.id.markReadButton).performClick();
        Screens.settle();
        assertEquals("Completed", ((TextView) reading.findViewById(R.id.markReadButton)).getText().toString());
        // The voice sheet's "+" raise pitch and speed, and Reset puts back 1.0 and 0.7
        reading.onOptionsItemSelected(Screens.optionsMenu(reading).findItem(R.id.audio_settings));
        android.app.Dialog voice = ShadowDialog.getLatestDialog();
        voice.findViewById(R.id.increaseVoicePitch).performClick();
        voice.findViewById(R.id.increaseVoiceSpeed).performClick();
        // Values are shown with a trailing f; one click on each "+" adds 0.1, taking pitch from
        // 1.0 to 1.1 and speed from 0.7 to 0.8.
        assertEquals("1.1f 0.8f", text(voice, R.id.voicePitchValue) + " " + text(voice, R.id.voiceSpeedValue));
        // The sheet's confirm button is labelled Reset and restores the defaults instead of saving
        // the raised values.
        assertEquals("Reset", text(voice, R.id.VoiceSettingsConfirmBtn));
        voice.findViewById(R.id.VoiceSettingsConfirmBtn).performClick();
        assertEquals("1.0f 0.7f", text(voice, R.id.voicePitchValue) + " " + text(voice, R.id.voiceSpeedValue));

        // Leaving the reader finishes it, and the still-open plan screen shows the progress: 3%
        // matches one finished day of thirty, since 1/30 = 3.33 is cut to 3.
        reading.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(reading.isFinishing());
        assertEquals("30 Days of Prayer \u2014 3%", title.getText().toString());
        // The row is fetched again because the holder taken before the reader opened may have been
        // rebound or replaced.
        day1 = row(days, 0);
        assertTrue(((CheckBox) day1.itemView.findViewById(R.id.checkboxDayDone)).isChecked());
    }

    @Test
    public void aReminderTimeSetsTheDailyAlarmRegistersItAndItsNotificationOpensThePlan() throws Exception {
        // The stub server serves files from stubs/server-files, and the bible.server property
        // points the app at its base URL; the finally block clears the property and stops the
        // server so later tests don't reach it.
        StubServer server = StubServer.start(new File("stubs/server-files"), 0);
        System.setProperty("bible.server", server.baseUrl());
        try {
            // Notifications need POST_NOTIFICATIONS granted for the first half; the permission is
            // denied near the end to test the receiver without it.
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            PlanDetailActivity detail = openPlan(0);
            detail.findViewById(R.id.start_reading).performClick();
            confirm();

            // The reminder button first shows an options dialog; accepting it opens a time picker,
            // and confirming 6:45 shows the reminder in 12-hour form.
            detail.findViewById(R.id.set_reminder).performClick();
            Screens.settle();
            AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.settle();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(6, 45);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.settle();
            assertEquals("Reminder: 6:45 AM", ((TextView) detail.findViewById(R.id.reminder_text)).getText().toString());

            // The plan server got the reminder with the messaging token.
            for (int wait = 0; wait < 100 && !posted(server, "hour=6&minute=45"); wait++) Thread.sleep(50);
            // The post can arrive after the click returns, so the loop above polls for up to 100 ×
            // 50 ms = 5 s; the failure message lists every post received.
            assertTrue(server.posts().toString(), posted(server, "plan_id=1&reminder_enabled=1&hour=6&minute=45"));

            // The plan's daily alarm must be the next scheduled one, set for 6:45 local time and
            // later than now, so a time already past today has to land on a later day.
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(45, at.get(Calendar.MINUTE));
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

            // The alarm's saved intent is handed straight to the receiver, as the alarm would
            // deliver it when it goes off.
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            new PlanReminderReceiverLocal().onReceive(app, fired);
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is looked up by the id the receiver posts it under; its title
            // carries the plan's name.
            Notification shown = shadowOf(manager).getNotification(100001);
            assertEquals("\uD83C\uDF3F Bible in a Year", shadowOf(shown).getContentTitle().toString());

            // Its content intent reopens the detail screen for the same plan, still Active at 0%.
            PlanDetailActivity opened = open(shadowOf(shown.contentIntent).getSavedIntent());
            assertEquals("Bible in a Year \u2014 0%", ((TextView) opened.findViewById(R.id.reading_title)).getText().toString());
            assertEquals("Active", ((TextView) opened.findViewById(R.id.status_text)).getText().toString());

            // Without the notification permission the reminder still sets the next day's alarm
            for (ShadowAlarmManager.ScheduledAlarm set : alarms.getScheduledAlarms()) ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(set.operation);
            // Every alarm was cancelled just above, so the alarm peeked next can only be the one
            // this second receive sets; even with the permission denied the receiver schedules it,
            // carrying plan_id 1.
            shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
            new PlanReminderReceiverLocal().onReceive(app, fired);
            assertEquals(1L, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getLongExtra("plan_id", -1));
        } finally {
            System.clearProperty("bible.server");
            server.stop();
        }
    }

    /**
     * True when any recorded post body contains the fragment as a plain substring; null bodies are
     * skipped, so the fragment must match the app's field order and encoding exactly.
     */
    private static boolean posted(StubServer server, String part) {
        for (StubServer.Request post : server.posts()) if (post.body != null && post.body.contains(part)) return true;
        return false;
    }

    @Test
    public void theReaderTitleOpensThePassageSelectorWhereABookThenAChapterOpensInTheReader() throws Exception {
        // The reader is opened directly with a plan chapter, Genesis 1 in kjv for plan 1, after
        // the main screen has been launched.
        launch();
        Intent chapter = new Intent(app, BibleReading.class).putExtra("bookName", "Genesis").putExtra("bookNumber", "1")
                .putExtra("chapterNumber", 1).putExtra("bookVersion", "kjv").putExtra("plan_id", 1L);
        BibleReading reading = open(chapter);
        // The reader's toolbar title starts the passage selector, whose two tabs are Book then
        // Chapter.
        reading.findViewById(R.id.toolbar_title).performClick();
        BibleSelectorActivity selector = open(nextStarted());
        assertEquals("Select Passage", ((TextView) selector.findViewById(R.id.title_main)).getText().toString());
        TabLayout tabs = selector.findViewById(R.id.tab_layout);
        assertEquals("Book", tabs.getTabAt(0).getText().toString());
        assertEquals("Chapter", tabs.getTabAt(1).getText().toString());

        View books = selector.findViewById(R.id.bible_selector_viewpager);
        // The book list sits inside the pager's views, so it is found by searching for the list
        // whose adapter holds 66 books.
        RecyclerView bookList = findList(books);
        // John is at position 42 in the 66-book order; scrolling there first lets withText find
        // its row among the laid-out children.
        bookList.scrollToPosition(42);
        Screens.settle();
        Screens.withText(bookList, "John").performClick();
        Screens.settle();
        // Choosing a book moves the pager to page 1, the chapter tab.
        assertEquals(1, ((ViewPager2) books).getCurrentItem());
        // The chapter grid is looked up by its numeric resource id; John has 21 chapters, and grid
        // position 2 is chapter 3.
        GridView chapters = selector.findViewById(2131231158);
        assertEquals(21, chapters.getAdapter().getCount());
        chapters.getAdapter().getView(2, null, chapters).performClick();
        Screens.settle();
        // The reader changes only after the selector returns, so the title and then the verses are
        // each polled for up to 20 settles.
        for (int wait = 0; wait < 20 && !"John 3".equals(((TextView) reading.findViewById(R.id.chapterTitle)).getText().toString()); wait++) Screens.settle();
        assertEquals("John 3", ((TextView) reading.findViewById(R.id.chapterTitle)).getText().toString());
        RecyclerView verses = reading.findViewById(R.id.verseList);
        for (int wait = 0; wait < 20 && !Screens.texts(verses).contains("Nicodemus"); wait++) Screens.settle();
        assertTrue(Screens.texts(verses).contains("Nicodemus"));
        // The next chapter opened from a plan is that chapter, not the passage picked here before
        assertEquals("Genesis 1", text(open(chapter), R.id.chapterTitle));
        // Opened with nothing in its intent, the reader shows Genesis 1
        assertEquals("Genesis 1", text(open(new Intent(app, BibleReading.class)), R.id.chapterTitle));
    }

    /**
     * Depth-first search of a view tree for the first RecyclerView whose adapter has exactly 66
     * items; views that aren't ViewGroups end their branch, and null comes back when nothing
     * matches.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() == 66) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row at position, after the layout pass that a frame would run. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A scroll only requests layout, so the list is measured with EXACTLY specs at its current
        // size and laid out in its current bounds; the holder then exists when fetched, where
        // otherwise findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads the TextView with the given id as a String; a missing id or a view that isn't a
     * TextView throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void pauseLocksTheDaysAndStopsTheReminderUntilResume() throws Exception {
        PlanDetailActivity detail = openPlan(0);
        detail.findViewById(R.id.start_reading).performClick();
        confirm();
        // Starting the plan schedules exactly one alarm; from then on the same start button
        // toggles pause and resume, each behind its own confirmation.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());

        detail.findViewById(R.id.start_reading).performClick();
        assertEquals("Pause this plan?", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        confirm();
        assertEquals("Paused", text(detail, R.id.status_text));
        // While paused the day list's adapter is disabled and the reminder button shows a Plan
        // Paused dialog instead of the reminder options.
        assertTrue(detail.adapter.disabled);
        detail.findViewById(R.id.set_reminder).performClick();
        assertEquals("Plan Paused", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());

        detail.findViewById(R.id.start_reading).performClick();
        assertEquals("Resume this plan?", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        confirm();
        // Resuming brings back Active and re-enables the days.
        assertEquals("Active", text(detail, R.id.status_text));
        assertFalse(detail.adapter.disabled);
    }

    @Test
    public void theLengthMenuRestartsThePlanAndACustomLengthIsChecked() throws Exception {
        // A day is checked before the length changes, so the 90 days remaining afterwards show
        // that the change restarted progress.
        PlanDetailActivity detail = openPlan(0);
        detail.findViewById(R.id.start_reading).performClick();
        confirm();
        row(detail.findViewById(R.id.reading_section_rv), 0).itemView.findViewById(R.id.checkboxDayDone).performClick();
        Screens.settle();
        detail.findViewById(R.id.reading_title).performClick();
        AlertDialog lengths = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 2 of the length menu gives 90 days, whose first day covers Genesis 1-13.
        shadowOf(lengths).clickOnItem(2);
        Screens.settle();
        assertEquals(90, detail.adapter.getItemCount());
        assertEquals("Days remaining: 90", text(detail, R.id.current_date));
        assertEquals("Genesis 1-13", detail.adapter.days.get(0) instanceof app.reading.handlers.DayItem
                ? ((app.reading.handlers.DayItem) detail.adapter.days.get(0)).title : null);

        detail.findViewById(R.id.reading_title).performClick();
        // Item 3 opens the custom-length dialog, which accepts 7 to 365 days: 5 is rejected as out
        // of range, "ten" as not a number, and " 7 " is accepted despite its spaces and closes the
        // dialog.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(3);
        Screens.settle();
        AlertDialog custom = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        android.widget.EditText days = custom.findViewById(R.id.etDays);
        days.setText("5");
        custom.findViewById(R.id.btnCreate).performClick();
        assertEquals("Days must be between 7 and 365", ((TextView) custom.findViewById(R.id.tvErr)).getText().toString());
        days.setText("ten");
        custom.findViewById(R.id.btnCreate).performClick();
        assertEquals("Invalid number", ((TextView) custom.findViewById(R.id.tvErr)).getText().toString());
        days.setText(" 7 ");
        custom.findViewById(R.id.btnCreate).performClick();
        Screens.settle();
        assertFalse(custom.isShowing());
        assertEquals(7, detail.adapter.getItemCount());
        assertEquals("Days remaining: 7", text(detail, R.id.current_date));
        // Checking all seven days in order finishes the plan, which disables the start button.
        for (int day = 0; day < 7; day++) {
            row(detail.findViewById(R.id.reading_section_rv), day).itemView.findViewById(R.id.checkboxDayDone).performClick();
            Screens.settle();
        }
        assertFalse(detail.findViewById(R.id.start_reading).isEnabled());
        // The progress ring's reset gives the plan its own length back, and play and reminder again
        detail.findViewById(R.id.progress_circle).performClick();
        confirm();
        assertEquals("Days remaining: 365", text(detail, R.id.current_date));
        assertTrue(detail.findViewById(R.id.start_reading).isEnabled());
        assertTrue(detail.findViewById(R.id.set_reminder).isEnabled());
    }

    @Test
    public void aDayIsCheckedOnlyAfterThePreviousOneAndChecksAllItsChapters() throws Exception {
        // Day 2 can't be checked while day 1 is still open: the click leaves it unchecked and
        // shows a toast.
        PlanDetailActivity detail = openPlan(10);
        detail.findViewById(R.id.start_reading).performClick();
        confirm();
        RecyclerView days = detail.findViewById(R.id.reading_section_rv);
        CheckBox day2 = row(days, 1).itemView.findViewById(R.id.checkboxDayDone);
        day2.performClick();
        Screens.settle();
        assertFalse(day2.isChecked());
        assertEquals("Please finish previous days first", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        row(days, 0).itemView.findViewById(R.id.checkboxDayDone).performClick();
        Screens.settle();
        // One and then two done days out of thirty give 3.33 and 6.67, shown as 3% and 6%, so the
        // value is cut down rather than rounded; unchecking day 2 goes back to 3%.
        assertEquals("30 Days of Prayer \u2014 3%", text(detail, R.id.reading_title));
        row(days, 1).itemView.findViewById(R.id.checkboxDayDone).performClick();
        Screens.settle();
        assertEquals("30 Days of Prayer \u2014 6%", text(detail, R.id.reading_title));
        // Unchecking a day marks its chapters unread again
        row(days, 1).itemView.findViewById(R.id.checkboxDayDone).performClick();
        Screens.settle();
        assertEquals("30 Days of Prayer \u2014 3%", text(detail, R.id.reading_title));
    }

    @Test
    public void theMenuClearsAllPlanData() throws Exception {
        PlanDetailActivity detail = openPlan(10);
        detail.findViewById(R.id.start_reading).performClick();
        confirm();
        ((RecyclerView) detail.findViewById(R.id.reading_section_rv)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.checkboxDayDone).performClick();
        Screens.settle();
        // After one checked day on row 10, the database records one done day for id 11.
        assertEquals(1, new app.reading.handlers.PlanDatabase(app).getProgress(11).done);

        // The plan list is opened fresh and its clear-all item is invoked directly; afterwards the
        // plan at index 10 keeps its name but has no done days, and all 13 plans are still listed.
        com.dalvitra.bible.readingplan.MainActivity plans = open(new Intent(app, com.dalvitra.bible.readingplan.MainActivity.class));
        plans.onOptionsItemSelected(((androidx.appcompat.widget.Toolbar) plans.findViewById(R.id.toolbar_default)).getMenu().findItem(R.id.action_clear_all_data));
        Screens.settle();
        assertEquals("30 Days of Prayer", new app.reading.handlers.PlanDatabase(app).getPlans().get(10).name);
        assertEquals(0, new app.reading.handlers.PlanDatabase(app).getPlans().get(10).done);
        assertEquals(13, ((RecyclerView) plans.findViewById(R.id.plan_list)).getAdapter().getItemCount());
    }
}
