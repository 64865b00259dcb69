/*
 * Stores reading plans in SQLite across five tables: plans, days keyed to a plan, chapters keyed
 * to a plan and a day, and at most one reminder row and one sync-log row per plan. open() seeds
 * the 13 entries of PLANS while the plans table is empty. insertDays splits each plan's chapters,
 * found through booksForKey, BOOKS and CHAPTERS, into numbered days. A day counts as read only
 * when it has chapters and every one has completed=1, which getProgress and getDays work out on
 * each read. setChapterCompleted, setPaused and both reminder setters stamp plan_sync_log;
 * setActivated and open() do not.
 */
package app.reading.handlers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Local store of the reading plans: the plans, their days, the chapters of each day, the daily
 * reminder of each plan and the log of local changes still to be sent to the plan server.
 */
public class PlanDatabase extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper runs onCreate only when this file does not exist yet, and runs onUpgrade
     * when the stored version is lower than DB_VERSION.
     */
    public static final String DB_NAME = "reading_plans.db";
    public static final int DB_VERSION = 1;

    /** The 66 books in canonical order with their chapter counts. */
    public static final String[] BOOKS = {"Genesis", "Exodus", "Leviticus", "Numbers", "Deuteronomy", "Joshua", "Judges", "Ruth",
            "1 Samuel", "2 Samuel", "1 Kings", "2 Kings", "1 Chronicles", "2 Chronicles", "Ezra", "Nehemiah", "Esther", "Job",
            "Psalms", "Proverbs", "Ecclesiastes", "Song of Solomon", "Isaiah", "Jeremiah", "Lamentations", "Ezekiel", "Daniel",
            "Hosea", "Joel", "Amos", "Obadiah", "Jonah", "Micah", "Nahum", "Habakkuk", "Zephaniah", "Haggai", "Zechariah", "Malachi",
            "Matthew", "Mark", "Luke", "John", "Acts", "Romans", "1 Corinthians", "2 Corinthians", "Galatians", "Ephesians",
            "Philippians", "Colossians", "1 Thessalonians", "2 Thessalonians", "1 Timothy", "2 Timothy", "Titus", "Philemon",
            "Hebrews", "James", "1 Peter", "2 Peter", "1 John", "2 John", "3 John", "Jude", "Revelation"};
    /**
     * Indexed in parallel with BOOKS, so a 1-based book number b has CHAPTERS[b - 1] chapters. The
     * first 39 entries add up to 929 and the last 27 to 260, so foundations_260 gets exactly one
     * chapter a day.
     */
    public static final int[] CHAPTERS = {50, 40, 27, 36, 34, 24, 21, 4, 31, 24, 22, 25, 29, 36, 10, 13, 10, 42, 150, 31, 12, 8,
            66, 52, 5, 48, 12, 14, 3, 9, 1, 4, 7, 3, 3, 3, 2, 14, 4, 28, 16, 24, 21, 28, 16, 16, 13, 6, 6, 4, 4, 5, 3, 6, 4, 3, 1,
            13, 5, 5, 3, 5, 1, 1, 1, 22};

    /** The plans offered on first start: key, name and length in days. */
    public static final String[][] PLANS = {
            {"bible_1y", "Bible in a Year", "365"},
            {"bible_2y", "Bible in Two Years", "730"},
            {"ot", "Old Testament in 180 Days", "180"},
            {"nt", "New Testament in 90 Days", "90"},
            {"foundations_260", "New Testament Foundations", "260"},
            {"gospels_30", "The Gospels in 30 Days", "30"},
            {"lent", "Lent: 40 Days with Jesus", "40"},
            {"psalms30", "Psalms in 30 Days", "30"},
            {"proverbs31", "Proverbs in a Month", "31"},
            {"psalms_proverbs_60", "Psalms and Proverbs", "60"},
            {"prayer30", "30 Days of Prayer", "30"},
            {"youth_90", "Youth: 90 Days", "90"},
            {"leaders_180", "Leaders: 180 Days", "180"}};

    public PlanDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE plans (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_key TEXT, name TEXT, total_days INTEGER, "
                + "completed_days INTEGER DEFAULT 0, isFinished INTEGER DEFAULT 0, paused INTEGER DEFAULT 0, activated INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE days (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, day_number INTEGER, title TEXT)");
        db.execSQL("CREATE TABLE chapters (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, day_id INTEGER, book TEXT, "
                + "chapter INTEGER, completed INTEGER DEFAULT 0)");
        // plan_id is the primary key of this table and the next, which is what lets the INSERT OR
        // IGNORE statements below create each plan's row only once.
        db.execSQL("CREATE TABLE plan_reminders (plan_id INTEGER PRIMARY KEY, enabled INTEGER DEFAULT 0, hour INTEGER DEFAULT 8, "
                + "minute INTEGER DEFAULT 0, timezone TEXT)");
        db.execSQL("CREATE TABLE plan_sync_log (plan_id INTEGER PRIMARY KEY, last_local_change INTEGER DEFAULT 0, "
                + "last_server_sync INTEGER DEFAULT 0)");
    }

    /**
     * Raising DB_VERSION calls this method, which leaves the tables as they are, so a schema
     * change needs its statements here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the default plans, with their days and chapters, when the plan table is empty. */
    public void open() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM plans", null);
        long count = c.moveToFirst() ? c.getLong(0) : 0;
        c.close();
        // Once any plan exists, later calls stop after this count, and stored progress is never
        // seeded again.
        if (count > 0) return;
        // If anything in the loop throws, endTransaction runs without setTransactionSuccessful,
        // and none of this call's rows are kept.
        db.beginTransaction();
        try {
            for (String[] plan : PLANS) {
                ContentValues values = new ContentValues();
                values.put("plan_key", plan[0]);
                values.put("name", plan[1]);
                values.put("total_days", Integer.parseInt(plan[2]));
                long id = db.insert("plans", null, values);
                insertDays(db, id, plan[0], Integer.parseInt(plan[2]));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Book numbers (1-based) read by the plan with this key. */
    public static int[] booksForKey(String key) {
        // Keys not matched below, including bible_1y and bible_2y, keep the full range 1 to 66.
        int first = 1, last = 66;
        if ("ot".equals(key)) last = 39;
        else if ("nt".equals(key) || "foundations_260".equals(key)) first = 40;
        else if ("gospels_30".equals(key) || "lent".equals(key)) { first = 40; last = 43; }
        else if ("psalms30".equals(key)) { first = 19; last = 19; }
        else if ("proverbs31".equals(key)) { first = 20; last = 20; }
        else if ("psalms_proverbs_60".equals(key)) { first = 19; last = 20; }
        else if ("prayer30".equals(key)) return new int[]{43, 49, 50, 51, 52, 59, 60, 62};
        else if ("youth_90".equals(key)) return new int[]{20, 21, 41, 43, 44, 45, 48, 49, 50, 59, 60, 62};
        else if ("leaders_180".equals(key)) return new int[]{6, 7, 9, 10, 11, 15, 16, 20, 44, 54, 55, 56, 58};
        // A range becomes consecutive numbers. For example, nt gives first=40 and last=66: 27
        // entries, Matthew through Revelation.
        int[] books = new int[last - first + 1];
        for (int i = 0; i < books.length; i++) books[i] = first + i;
        return books;
    }

    /** Spreads the chapters of the plan's books evenly over totalDays days. */
    public static void insertDays(SQLiteDatabase db, long planId, String key, int totalDays) {
        // Both lists grow together in reading order, so books.get(i) and chapters.get(i) name the
        // i-th chapter of the plan.
        ArrayList<String> books = new ArrayList<>();
        ArrayList<Integer> chapters = new ArrayList<>();
        for (int book : booksForKey(key)) {
            for (int ch = 1; ch <= CHAPTERS[book - 1]; ch++) {
                books.add(BOOKS[book - 1]);
                chapters.add(ch);
            }
        }
        int n = chapters.size();
        // A length of zero or less becomes one day, whose bounds are then from=0 and to=n: every
        // chapter.
        if (totalDays < 1) totalDays = 1;
        for (int day = 0; day < totalDays; day++) {
            // With more days than chapters some days repeat the chapter of the day before.
            int from = (int) ((long) day * n / totalDays);
            // The floor of from+1 gives each day at least one chapter. With n=2 and totalDays=4,
            // days 0 and 1 both read index 0, and days 2 and 3 both read index 1.
            int to = Math.max(from + 1, (int) ((long) (day + 1) * n / totalDays));
            from = Math.min(from, n - 1);
            to = Math.min(to, n);
            // A single chapter gives "Matthew 1". A longer day within one book appends "-5", and
            // one that ends in another book appends " - Mark 1" with spaces.
            String title = books.get(from) + " " + chapters.get(from);
            if (to - 1 > from) {
                title += books.get(to - 1).equals(books.get(from))
                        ? "-" + chapters.get(to - 1) : " - " + books.get(to - 1) + " " + chapters.get(to - 1);
            }
            ContentValues dv = new ContentValues();
            dv.put("plan_id", planId);
            dv.put("day_number", day + 1);
            dv.put("title", title);
            // Each chapter row keeps both ids: getChaptersForDay selects by day_id, and
            // setChapterCompleted reads plan_id back from the chapter.
            long dayId = db.insert("days", null, dv);
            for (int i = from; i < to; i++) {
                ContentValues cv = new ContentValues();
                cv.put("plan_id", planId);
                cv.put("day_id", dayId);
                cv.put("book", books.get(i));
                cv.put("chapter", chapters.get(i));
                cv.put("completed", 0);
                db.insert("chapters", null, cv);
            }
        }
    }

    public ArrayList<ReadingProgress> getPlans() {
        ArrayList<ReadingProgress> plans = new ArrayList<>();
        // Ids are collected and the cursor is closed before getProgress opens its own cursors for
        // each plan. With AUTOINCREMENT, id order is insertion order.
        Cursor c = getReadableDatabase().rawQuery("SELECT id FROM plans ORDER BY id", null);
        ArrayList<Long> ids = new ArrayList<>();
        while (c.moveToNext()) ids.add(c.getLong(0));
        c.close();
        for (long id : ids) plans.add(getProgress(id));
        return plans;
    }

    /** The plan's name and length with the number of fully read days; null for an unknown id. */
    public ReadingProgress getProgress(long planId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT name, total_days FROM plans WHERE id=?", new String[]{String.valueOf(planId)});
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        String name = c.getString(0);
        int total = c.getInt(1);
        c.close();
        // A day with no chapter rows never counts, and neither does a day of three chapters with
        // two read.
        Cursor d = db.rawQuery("SELECT COUNT(*) FROM days WHERE plan_id=? AND EXISTS (SELECT 1 FROM chapters WHERE day_id=days.id)"
                + " AND NOT EXISTS (SELECT 1 FROM chapters WHERE day_id=days.id AND completed!=1)", new String[]{String.valueOf(planId)});
        int done = d.moveToFirst() ? d.getInt(0) : 0;
        d.close();
        return new ReadingProgress(total, done, planId, name);
    }

    public ArrayList<DayItem> getDays(long planId) {
        ArrayList<DayItem> days = new ArrayList<>();
        // The fifth column repeats getProgress's read-day test. SQLite evaluates it to 1 or 0,
        // which is stored in completed.
        Cursor c = getReadableDatabase().rawQuery("SELECT id, plan_id, day_number, title, "
                + "(EXISTS (SELECT 1 FROM chapters WHERE day_id=days.id) AND NOT EXISTS (SELECT 1 FROM chapters WHERE day_id=days.id AND completed!=1))"
                + " FROM days WHERE plan_id=? ORDER BY day_number", new String[]{String.valueOf(planId)});
        while (c.moveToNext()) {
            DayItem day = new DayItem();
            day.dayId = c.getLong(0);
            day.planId = c.getLong(1);
            day.dayNumber = c.getInt(2);
            day.title = c.getString(3);
            day.completed = c.getInt(4);
            days.add(day);
        }
        c.close();
        return days;
    }

    public ArrayList<DayItem> getDaysForPlan(long planId) {
        return getDays(planId);
    }

    /** Each chapter as a map: book (String), chapter (Integer), id (Long), completed (Integer). */
    public ArrayList<Map<String, Object>> getChaptersForDay(long dayId) {
        ArrayList<Map<String, Object>> chapters = new ArrayList<>();
        // Ordering by id returns the chapters in the order insertDays inserted them, which is
        // reading order.
        Cursor c = getReadableDatabase().rawQuery("SELECT id, book, chapter, completed FROM chapters WHERE day_id=? ORDER BY id",
                new String[]{String.valueOf(dayId)});
        while (c.moveToNext()) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", c.getLong(0));
            item.put("book", c.getString(1));
            item.put("chapter", c.getInt(2));
            item.put("completed", c.getInt(3));
            chapters.add(item);
        }
        c.close();
        return chapters;
    }

    /** Marks one chapter read or unread and records the change for the next server sync. */
    public void setChapterCompleted(long chapterId, boolean completed) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("completed", completed ? 1 : 0);
        // For an unknown chapter id this changes no row, the lookup below finds nothing, and
        // neither the plan nor the sync log is touched.
        db.update("chapters", values, "id=?", new String[]{String.valueOf(chapterId)});
        Cursor c = db.rawQuery("SELECT plan_id FROM chapters WHERE id=?", new String[]{String.valueOf(chapterId)});
        if (c.moveToFirst()) {
            long planId = c.getLong(0);
            // The plan's completed_days and isFinished are stored copies of this count, refreshed
            // only here.
            ReadingProgress progress = getProgress(planId);
            ContentValues pv = new ContentValues();
            pv.put("completed_days", progress.done);
            pv.put("isFinished", progress.complete ? 1 : 0);
            db.update("plans", pv, "id=?", new String[]{String.valueOf(planId)});
            markLocalChange(db, planId);
        }
        c.close();
    }

    public static void markLocalChange(SQLiteDatabase db, long planId) {
        // plan_id is the key, so this insert only adds a row on the plan's first change. The
        // update then always sets the time and leaves last_server_sync as it was.
        db.execSQL("INSERT OR IGNORE INTO plan_sync_log (plan_id) VALUES (?)", new Object[]{planId});
        db.execSQL("UPDATE plan_sync_log SET last_local_change=? WHERE plan_id=?", new Object[]{System.currentTimeMillis(), planId});
    }

    public boolean isPaused(long planId) {
        // A value other than 1, a missing plan or a NULL all read as not paused, through readInt's
        // fallback of 0.
        return readInt("SELECT paused FROM plans WHERE id=?", planId, 0) == 1;
    }

    public void setPaused(long planId, boolean paused) {
        ContentValues values = new ContentValues();
        values.put("paused", paused ? 1 : 0);
        getWritableDatabase().update("plans", values, "id=?", new String[]{String.valueOf(planId)});
        // Runs even when no plan row has this id, creating a sync-log row for it.
        markLocalChange(getWritableDatabase(), planId);
    }

    public void setActivated(long planId, boolean activated) {
        ContentValues values = new ContentValues();
        values.put("activated", activated ? 1 : 0);
        // No markLocalChange here, so activation alone leaves the sync log unchanged.
        getWritableDatabase().update("plans", values, "id=?", new String[]{String.valueOf(planId)});
    }

    public boolean isReminderEnabled(long planId) {
        return readInt("SELECT enabled FROM plan_reminders WHERE plan_id=?", planId, 0) == 1;
    }

    public void setReminderEnabled(long planId, boolean enabled) {
        SQLiteDatabase db = getWritableDatabase();
        // The zone is filled only when this inserts a new row. An existing row keeps its zone,
        // hour and minute, which default to 8 and 0.
        db.execSQL("INSERT OR IGNORE INTO plan_reminders (plan_id, timezone) VALUES (?, ?)", new Object[]{planId, TimeZone.getDefault().getID()});
        db.execSQL("UPDATE plan_reminders SET enabled=? WHERE plan_id=?", new Object[]{enabled ? 1 : 0, planId});
        markLocalChange(db, planId);
    }

    public int getReminderHour(long planId) {
        // The fallback matches the column default, so a plan with no reminder row reports the same
        // 8:00 as a fresh row.
        return readInt("SELECT hour FROM plan_reminders WHERE plan_id=?", planId, 8);
    }

    public int getReminderMinute(long planId) {
        return readInt("SELECT minute FROM plan_reminders WHERE plan_id=?", planId, 0);
    }

    public String getReminderTimeZone(long planId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT timezone FROM plan_reminders WHERE plan_id=?", new String[]{String.valueOf(planId)});
        // A missing row or a NULL zone falls back to the device's current zone ID.
        String tz = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return tz != null ? tz : TimeZone.getDefault().getID();
    }

    /** Stores the reminder time together with the device's current time zone. */
    public void setReminderTime(long planId, int hour, int minute) {
        SQLiteDatabase db = getWritableDatabase();
        // This insert leaves timezone NULL, but the update right after sets it to the device's
        // current zone together with hour and minute.
        db.execSQL("INSERT OR IGNORE INTO plan_reminders (plan_id) VALUES (?)", new Object[]{planId});
        db.execSQL("UPDATE plan_reminders SET hour=?, minute=?, timezone=? WHERE plan_id=?",
                new Object[]{hour, minute, TimeZone.getDefault().getID(), planId});
        markLocalChange(db, planId);
    }

    public int readInt(String sql, long planId, int fallback) {
        Cursor c = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(planId)});
        // sql must have exactly one placeholder, which is bound to planId. Only the first row's
        // first column is read, and the fallback covers both no row and NULL.
        int value = c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : fallback;
        c.close();
        return value;
    }
}
