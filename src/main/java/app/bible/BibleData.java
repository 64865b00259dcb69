/*
 * Groups the app's Bible helpers around one Android Context: date labels and an Easter date
 * computed from the device clock, verse loading from per-version SQLite files, book lookups in
 * JSON raw resources, icon choice, quiz sampling, and highlight and note writes. The static
 * methods need no instance. The instance methods reach resources, preferences and the databases
 * directory through context, so they need the Context constructor. Each book lookup rereads and
 * reparses its whole JSON resource on every call. updateColorCode and updateNotes chain
 * getBibleDatabases with getBookNumberFromAll, so one change reaches every installed version file.
 */
package app.bible;

import app.bible.ui.VersionDatabaseHelper;
import app.bible.ui.Verse;
import quiz.QuestionModel;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BibleData {
    /**
     * Every instance method reads resources, preferences or files through this field, and it is
     * null after the no-argument constructor.
     */
    public Context context;
    /**
     * These public static flags are shared by all instances and callers; no method in this class
     * reads or writes them.
     */
    public static boolean highlightsRestored;
    public static boolean openedFromMain;
    public static boolean bookmarksRestored;
    public static boolean notesRestored;
    public static boolean searchStopped;
    public static boolean loginDone;
    public static boolean verificationEmailSent;

    public BibleData(Context context) {
        this.context = context;
    }

    /** Easter's day of the year, from getEasterDate's day, month and year. */
    public static int easterDayOfYear(int[] easterDate) {
        Calendar easter = Calendar.getInstance();
        // Months arrive 1-based while Calendar's are 0-based, hence the minus one. For {31, 3,
        // 2024} the result is 31 + 29 + 31 = 91, as 2024 is a leap year.
        easter.set(easterDate[2], easterDate[1] - 1, easterDate[0]);
        return easter.get(Calendar.DAY_OF_YEAR);
    }

    // Easter Sunday of the current year as {day, month, year}, computed with Gauss's algorithm
    public static int[] getEasterDate() {
        // The year always comes from the device clock, and the result has month 3 or 4.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int[] easterDate = new int[3];
        int a = year % 19;
        int b = year % 4;
        int c = year % 7;
        int k = (int) Math.floor(year / 100.0f);
        int p = (int) Math.floor(((k * 8) + 13) / 25.0f);
        int q = (int) Math.floor(k / 4.0f);
        int M = (int) (((15 + k) - p) - q);
        int N = (int) ((4 + k) - q);
        float d = ((a * 19) + M) % 30;
        float e = (((d * 6.0f) + (b * 2.0f) + (c * 4.0f)) + N) % 7.0f;
        // Worked for 2024: a=10, b=0, c=1, k=20, p=6, q=5, M=24, N=19, d=214 % 30 = 4, e=47 % 7 =
        // 5, so 22+4+5 = 31 and Easter falls on March 31. For 2025, d=23 and e=6 give 51, so the
        // dayOfMonth > 31 branch yields 51-31 = April 20.
        int dayOfMonth = (int) (22.0f + d + e);
        // These two cases override the general rule. d=29 with e=6 would give 57-31 = April 26,
        // and d=28 with e=6 would give April 25, so they are pinned to April 19 and April 18.
        if (d == 29.0f && e == 6.0f) {
            easterDate[0] = 19;
            easterDate[1] = 4;
            easterDate[2] = year;
        } else if (d == 28.0f && e == 6.0f) {
            easterDate[0] = 18;
            easterDate[1] = 4;
            easterDate[2] = year;
        } else if (dayOfMonth > 31) {
            easterDate[0] = dayOfMonth - 31;
            easterDate[1] = 4;
            easterDate[2] = year;
        } else {
            easterDate[0] = dayOfMonth;
            easterDate[1] = 3;
            easterDate[2] = year;
        }
        return easterDate;
    }

    /**
     * millisText must be epoch milliseconds as a decimal string; a non-numeric value throws
     * NumberFormatException to the caller.
     */
    public static String getRelativeDay(String millisText) {
        // Both dates are rendered as yyyy-MM-dd in the default time zone, so the match is by
        // calendar day, not by 24-hour distance.
        Format formatter = new SimpleDateFormat("yyyy-MM-dd");
        long nowMillis = Calendar.getInstance().getTimeInMillis();
        long dateMillis = Long.parseLong(millisText);
        String todayText = formatter.format(Long.valueOf(nowMillis));
        String dayText = formatter.format(Long.valueOf(dateMillis));
        if (todayText.equals(dayText)) {
            return "Today";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(nowMillis);
        // Calendar is lenient by default, so day 0 on January 1 rolls back to December 31 of the
        // previous year.
        yesterday.set(Calendar.DAY_OF_YEAR, yesterday.get(Calendar.DAY_OF_YEAR) - 1);
        if (formatter.format(Long.valueOf(yesterday.getTimeInMillis())).equals(dayText)) {
            return "Yesterday";
        }
        // Older and future days both fall through to a weekday, a comma, the abbreviated month,
        // the day and the year, with the default locale's names.
        return new SimpleDateFormat("E , MMM d yyyy").format(Long.valueOf(dateMillis));
    }

    /**
     * Same day matching as getRelativeDay, but today and yesterday also show the 24-hour time; HH
     * runs 0 to 23, so midnight prints as 00:mm.
     */
    public static String getRelativeDayTime(String millisText) {
        long timeMillis;
        Format formatter = new SimpleDateFormat("yyyy-MM-dd");
        long nowMillis = Calendar.getInstance().getTimeInMillis();
        long dateMillis = Long.parseLong(millisText);
        String todayText = formatter.format(Long.valueOf(nowMillis));
        String dayText = formatter.format(Long.valueOf(dateMillis));
        if (todayText.equals(dayText)) {
            // Parsing the string form of dateMillis gives back the same value.
            timeMillis = Long.parseLong(String.valueOf(dateMillis));
            return "Today " + new SimpleDateFormat("HH:mm").format(Long.valueOf(timeMillis));
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(nowMillis);
        yesterday.set(Calendar.DAY_OF_YEAR, yesterday.get(Calendar.DAY_OF_YEAR) - 1);
        if (formatter.format(Long.valueOf(yesterday.getTimeInMillis())).equals(dayText)) {
            timeMillis = Long.parseLong(String.valueOf(dateMillis));
            return "Yesterday " + new SimpleDateFormat("HH:mm").format(Long.valueOf(timeMillis));
        }
        return new SimpleDateFormat("E , MMM d yyyy").format(Long.valueOf(dateMillis));
    }

    /**
     * Non-numeric input is caught and yields an empty string. The checks run in order, so for the
     * first hour the elapsed time wins over the calendar day, and a future time gives a negative
     * diff and Just now.
     */
    public static String getTimeAgo(String dateTime) {
        try {
            long time = Long.parseLong(dateTime);
            long now = System.currentTimeMillis();
            long diff = now - time;
            String timeStr = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
            Calendar today = Calendar.getInstance();
            Calendar dateTimeCal = Calendar.getInstance();
            dateTimeCal.setTimeInMillis(time);
            // Both YEAR and DAY_OF_YEAR must match to count as the same calendar day.
            boolean isToday = today.get(Calendar.YEAR) == dateTimeCal.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == dateTimeCal.get(Calendar.DAY_OF_YEAR);
            Calendar yesterday = Calendar.getInstance();
            // Unlike set, add rolls the year back on January 1, so the YEAR check below still
            // matches.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            boolean isYesterday = yesterday.get(Calendar.YEAR) == dateTimeCal.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == dateTimeCal.get(Calendar.DAY_OF_YEAR);
            if (diff < 60000) {
                return "Just now";
            } else if (diff < 3600000) {
                // Integer division rounds down: 59 minutes 59 seconds gives 59 mins ago, and 61
                // seconds gives 1 min ago.
                long minutes = diff / 60000;
                return minutes == 1 ? "1 min ago" : minutes + " mins ago";
            } else if (isToday) {
                return "Today at " + timeStr;
            } else {
                if (isYesterday) {
                    return "Yesterday at " + timeStr;
                }
                // days counts whole 24-hour spans, not calendar days, so a time 3.5 days back
                // gives 3 days ago at HH:mm.
                long days = diff / 86400000;
                if (days < 7) {
                    return days + " days ago at " + timeStr;
                } else if (days < 30) {
                    // Covers 7 to 29 days: 10 days gives 1 and so Last week, while 20 days gives 2
                    // weeks ago.
                    long weeks = days / 7;
                    return weeks == 1 ? "Last week" : weeks + " weeks ago";
                } else if (days < 365) {
                    // Months are 30-day blocks: 45 days gives Last month and 300 gives 10 months
                    // ago. Years likewise use 365-day blocks.
                    long months = days / 30;
                    return months == 1 ? "Last month" : months + " months ago";
                } else {
                    long years = days / 365;
                    return years == 1 ? "Last year" : years + " years ago";
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the chapter's verses in cursor order. A chapterText that is not an integer, or any
     * query failure, is caught and yields the verses gathered so far, possibly none.
     */
    public ArrayList<Verse> loadVerses(String bookNumberText, String chapterText, String versionKey) {
        SQLiteOpenHelper dbHelper;
        Context appContext = this.context;
        ArrayList<Verse> myVerses = new ArrayList<>();
        // Every branch, default included, builds the same name of bible_ plus versionKey, so an
        // unknown key just names a file that may not exist.
        switch (versionKey) {
            case "niv":
                dbHelper = new VersionDatabaseHelper(appContext, "bible_niv");
                break;
            case "nkjv":
                dbHelper = new VersionDatabaseHelper(appContext, "bible_nkjv");
                break;
            case "esv":
                dbHelper = new VersionDatabaseHelper(appContext, "bible_esv");
                break;
            case "csb":
                dbHelper = new VersionDatabaseHelper(appContext, "bible_csb");
                break;
            case "nlt":
                dbHelper = new VersionDatabaseHelper(appContext, "bible_nlt");
                break;
            case "msg":
                dbHelper = new VersionDatabaseHelper(appContext, "bible_msg");
                break;
            case "kjv":
                dbHelper = new VersionDatabaseHelper(appContext, "bible_kjv");
                break;
            case "amp":
                dbHelper = new VersionDatabaseHelper(appContext, "bible_amp");
                break;
            default:
                dbHelper = new VersionDatabaseHelper(appContext, "bible_" + versionKey);
                break;
        }
        try {
            int chapterNumber = Integer.parseInt(chapterText);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String query = "SELECT content,verse,colorcode,notes,isBookMarked FROM bible where book = ? and chapter = ?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(bookNumberText), String.valueOf(chapterNumber)});
            if (cursor.moveToFirst()) {
                do {
                    String verse = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
                    // Rows whose verse is 0 are skipped and never reach the list.
                    if (!verse.equals("0")) {
                        String versesFromDatabase = cursor.getString(cursor.getColumnIndexOrThrow("content")).trim();
                        String colorCode = cursor.getString(cursor.getColumnIndexOrThrow("colorcode"));
                        String note = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
                        int isBookMarked = cursor.getInt(cursor.getColumnIndexOrThrow("isBookMarked"));
                        // The content is prefixed with two &#160 entities, decoded from HTML to
                        // plain text and stripped of newlines. Each run of a space, three no-break
                        // spaces and a space then collapses to one space before a final trim. The
                        // bookmark flag is true for any nonzero integer.
                        myVerses.add(new Verse(Html.fromHtml("&#160&#160" + versesFromDatabase).toString().replaceAll("\n", "").replaceAll(" \u00A0\u00A0\u00A0 ", " ").trim(), verse, colorCode, note, isBookMarked != 0));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            dbHelper.close();
            return myVerses;
        } catch (Exception e) {
            e.printStackTrace();
            return myVerses;
        }
    }

    /**
     * Reads the asset one byte at a time into memory and decodes it with the platform default
     * charset.
     */
    public String readAsset(String filename) {
        InputStream inputStream = null;
        try {
            inputStream = this.context.getResources().getAssets().open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
    }

    /**
     * Linear search for the first entry whose count string equals number. It returns that entry's
     * englishBook, or an empty string when none matches or the JSON does not parse.
     */
    public String getBookNameForNumber(String number) {
        String notFound = "";
        InputStream inputStream = this.context.getResources().openRawResource(2131820544);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONArray obj = new JSONArray(byteArrayOutputStream.toString());
            for (int i2 = 0; i2 < obj.length(); i2++) {
                // Each element is serialised and reparsed into a new JSONObject before its fields
                // are read.
                JSONObject jsonObject = new JSONObject(String.valueOf(obj.getJSONObject(i2)));
                if (jsonObject.getString("count").equals(number)) {
                    return jsonObject.getString("englishBook");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notFound;
    }

    /**
     * Searches the testament list chosen by the oldOrNew preference, which is old when unset.
     * Unlike the sibling lookups, it returns null rather than an empty string when the name is
     * absent or the JSON fails.
     */
    public String getBookNumberInTestament(String bookName) {
        String oldOrNew = this.context.getSharedPreferences("testament", Context.MODE_PRIVATE).getString("oldOrNew", "old");
        try {
            JSONArray obj = new JSONArray(readTestamentJson(oldOrNew));
            for (int i = 0; i < obj.length(); i++) {
                JSONObject jsonObject = new JSONObject(String.valueOf(obj.getJSONObject(i)));
                if (jsonObject.getString("englishBook").equals(bookName)) {
                    return jsonObject.getString("count");
                }
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Searches the resource that readTestamentJson opens for all, so it finds a book whatever
     * testament the preference holds. It returns an empty string when no englishBook equals str
     * exactly.
     */
    public String getBookNumberFromAll(String str) {
        String notFound = "";
        InputStream inputStream = this.context.getResources().openRawResource(2131820544);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONArray obj = new JSONArray(byteArrayOutputStream.toString());
            for (int i2 = 0; i2 < obj.length(); i2++) {
                JSONObject jsonObject = new JSONObject(String.valueOf(obj.getJSONObject(i2)));
                if (jsonObject.getString("englishBook").equals(str)) {
                    return jsonObject.getString("count");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notFound;
    }

    /**
     * Lowercases each englishBook but not prefix, so only a lowercase prefix can match. The first
     * entry in file order whose name starts with it wins, and an empty prefix matches the first
     * entry.
     */
    public String getBookNumberByPrefix(String prefix) {
        String notFound = "";
        InputStream inputStream = this.context.getResources().openRawResource(2131820544);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONArray obj = new JSONArray(byteArrayOutputStream.toString());
            for (int i2 = 0; i2 < obj.length(); i2++) {
                JSONObject jsonObject = new JSONObject(String.valueOf(obj.getJSONObject(i2)));
                if (jsonObject.getString("englishBook").toLowerCase().startsWith(prefix)) {
                    return jsonObject.getString("count");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notFound;
    }

    /**
     * Returns the entry's number field, not its count, parsed as an int, or 0 when no name matches
     * or the JSON fails. A number that is not an integer throws NumberFormatException, which is
     * not caught here.
     */
    public int getBookIndex(String str) {
        int numberForBook = 0;
        InputStream inputStream = this.context.getResources().openRawResource(2131820544);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONArray obj = new JSONArray(byteArrayOutputStream.toString());
            for (int i2 = 0; i2 < obj.length(); i2++) {
                JSONObject jsonObject = new JSONObject(String.valueOf(obj.getJSONObject(i2)));
                if (jsonObject.getString("englishBook").equals(str)) {
                    return Integer.parseInt(jsonObject.getString("number"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return numberForBook;
    }

    public String readTestamentJson(String oldOrNew) {
        Resources resources = this.context.getResources();
        // all, then old, are checked by exact match, and any other value, new included, opens the
        // third resource. A null oldOrNew throws.
        InputStream inputStream = oldOrNew.equals("all") ? resources.openRawResource(2131820544) : oldOrNew.equals("old") ? resources.openRawResource(2131820549) : resources.openRawResource(2131820550);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
    }

    /**
     * Maps 1 to 18 to drawables. 12 has no case and, like 0 or any other value, takes the default,
     * the same drawable as 1.
     */
    public Drawable getIconDrawable(int iconNumber) {
        Resources resources = this.context.getResources();
        switch (iconNumber) {
            case 1:
                return resources.getDrawable(2131165625);
            case 2:
                return resources.getDrawable(2131165635);
            case 3:
                return resources.getDrawable(2131165636);
            case 4:
                return resources.getDrawable(2131165637);
            case 5:
                return resources.getDrawable(2131165638);
            case 6:
                return resources.getDrawable(2131165639);
            case 7:
                return resources.getDrawable(2131165640);
            case 8:
                return resources.getDrawable(2131165641);
            case 9:
                return resources.getDrawable(2131165642);
            case 10:
                return resources.getDrawable(2131165626);
            case 11:
                return resources.getDrawable(2131165627);
            case 13:
                return resources.getDrawable(2131165629);
            case 14:
                return resources.getDrawable(2131165630);
            case 15:
                return resources.getDrawable(2131165631);
            case 16:
                return resources.getDrawable(2131165632);
            case 17:
                return resources.getDrawable(2131165633);
            case 18:
                return resources.getDrawable(2131165634);
            default:
                return resources.getDrawable(2131165625);
        }
    }

    public Drawable pickRandomIcon() {
        int iconNumber;
        Calendar.getInstance();
        Random r = new Random();
        // nextInt(19) yields 0 to 18 inclusive. The number is saved before the lookup, and apply
        // writes it asynchronously.
        iconNumber = r.nextInt(19);
        SharedPreferences.Editor editor = this.context.getSharedPreferences("vodDrawablePosition", Context.MODE_PRIVATE).edit();
        editor.putInt("iconNumber", iconNumber);
        editor.apply();
        // 0, 11 and 12 have no case here and take the default, the same drawable as 16.
        switch (iconNumber) {
            case 1:
                return this.context.getResources().getDrawable(2131165625);
            case 2:
                return this.context.getResources().getDrawable(2131165635);
            case 3:
                return this.context.getResources().getDrawable(2131165636);
            case 4:
                return this.context.getResources().getDrawable(2131165637);
            case 5:
                return this.context.getResources().getDrawable(2131165638);
            case 6:
                return this.context.getResources().getDrawable(2131165639);
            case 7:
                return this.context.getResources().getDrawable(2131165640);
            case 8:
                return this.context.getResources().getDrawable(2131165641);
            case 9:
                return this.context.getResources().getDrawable(2131165642);
            case 10:
                return this.context.getResources().getDrawable(2131165626);
            case 13:
                return this.context.getResources().getDrawable(2131165629);
            case 14:
                return this.context.getResources().getDrawable(2131165630);
            case 15:
                return this.context.getResources().getDrawable(2131165631);
            case 16:
                return this.context.getResources().getDrawable(2131165632);
            case 17:
                return this.context.getResources().getDrawable(2131165633);
            case 18:
                return this.context.getResources().getDrawable(2131165634);
            default:
                return this.context.getResources().getDrawable(2131165632);
        }
    }

    /**
     * Builds one helper per matching file under the app's databases directory, in listFiles order,
     * which is unsorted. An absent directory or a failed listing gives an empty list. The helpers
     * are only constructed here, not opened.
     */
    public ArrayList<VersionDatabaseHelper> getBibleDatabases() {
        Context appContext = this.context;
        ArrayList<VersionDatabaseHelper> installedDatabases = new ArrayList<>();
        ArrayList<String> namesList = new ArrayList<>();
        File dir = new File(appContext.getApplicationInfo().dataDir, "databases");
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String filename = file.getName();
                    // Keeps names starting with bible_ and drops any containing sample, journal
                    // (such as SQLite's -journal companions) or names.
                    if (filename.startsWith("bible_") && !filename.contains("sample") && !filename.contains("journal") && !filename.contains("names")) {
                        namesList.add(filename);
                    }
                }
            }
            for (String currentName : namesList) {
                VersionDatabaseHelper database = new VersionDatabaseHelper(appContext, currentName);
                installedDatabases.add(database);
            }
        }
        return installedDatabases;
    }

    public ArrayList<QuestionModel> loadQuizQuestions() {
        ArrayList<QuestionModel> quizQuestions = new ArrayList<>();
        JSONArray quizData = new JSONArray();
        ArrayList<String> availableLevels = new ArrayList<>();
        // Difficulty is compared as a trimmed string, so this preference, 1 by default, must equal
        // the JSON text exactly.
        String quizLevel = this.context.getSharedPreferences("quizLevelSharePrefs", Context.MODE_PRIVATE).getString("quiz_level", "1");
        try {
            Resources resources = this.context.getResources();
            InputStream inputStream = resources.openRawResource(2131820563);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                int i = inputStream.read();
                while (i != -1) {
                    byteArrayOutputStream.write(i);
                    i = inputStream.read();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String quizDataText = byteArrayOutputStream.toString();
            JSONArray jsonArray = new JSONArray(quizDataText);
            for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                JSONObject question = jsonArray.getJSONObject(i2);
                String difficulty = question.getString("difficulty").trim();
                // availableLevels is gathered only for the log line below.
                if (!availableLevels.contains(difficulty)) {
                    availableLevels.add(difficulty);
                }
                if (difficulty.equals(quizLevel)) {
                    quizData.put(jsonArray.getJSONObject(i2));
                }
            }
            Log.d("QUIZ_DATA", "Found " + quizData.length() + " questions for level " + quizLevel);
            Log.d("QUIZ_DATA", "Available difficulty levels: " + availableLevels.toString());
        } catch (Exception e) {
            Log.e("QUIZ_DATA", "Error parsing JSON: " + e.getMessage());
            e.printStackTrace();
            // A read or parse failure in this first pass yields an empty list.
            return quizQuestions;
        }
        if (quizData.length() == 0) {
            Log.e("QUIZ_DATA", "No questions found for level " + quizLevel);
            return quizQuestions;
        }
        try {
            // Draws distinct random indexes until min(10, matches) of them are used. With 4
            // matching questions all 4 come back in random order, and with 25 only 10 do.
            int questionCount = Math.min(10, quizData.length());
            HashSet<Integer> usedIndices = new HashSet<>();
            Random random = new Random();
            while (usedIndices.size() < questionCount && usedIndices.size() < quizData.length()) {
                int randomIndex = random.nextInt(quizData.length());
                // add returns false for an index already drawn, so a duplicate costs only another
                // draw and each question appears at most once.
                if (usedIndices.add(Integer.valueOf(randomIndex))) {
                    JSONObject questionObj = quizData.getJSONObject(randomIndex);
                    String questionText = questionObj.getString("question");
                    String rightAnswer = questionObj.getString("correctAnswer");
                    JSONArray optionsArray = questionObj.getJSONArray("optionsArray");
                    ArrayList<String> options = new ArrayList<>();
                    String questionDifficulty = questionObj.getString("difficulty");
                    for (int i3 = 0; i3 < optionsArray.length(); i3++) {
                        options.add(optionsArray.getString(i3));
                    }
                    quizQuestions.add(new QuestionModel(questionText, options, rightAnswer, questionDifficulty));
                }
            }
            Log.d("QUIZ_DATA", "Successfully loaded " + quizQuestions.size() + " questions");
        } catch (Exception e) {
            Log.e("QUIZ_DATA", "Error creating question list: " + e.getMessage());
            e.printStackTrace();
        }
        return quizQuestions;
    }

    /**
     * Writes colorCode for one verse into every installed version file, so a highlight shows in
     * all versions. A failure in one file is printed and the loop moves on to the next.
     */
    public void updateColorCode(String bookName, String chapterNumber, String verseNumber, String colorCode) {
        ArrayList<VersionDatabaseHelper> allBibleFilesAvailable = getBibleDatabases();
        for (VersionDatabaseHelper database : allBibleFilesAvailable) {
            String[] args = new String[3];
            try {
                // The opened database is stored on the helper's public db field and closed after
                // the update.
                database.db = database.getWritableDatabase();
                // The book name becomes its number from the full list, via a fresh BibleData built
                // on the helper's context.
                args[0] = new BibleData(database.context).getBookNumberFromAll(bookName);
                args[1] = chapterNumber;
                args[2] = verseNumber;
                ContentValues values = new ContentValues();
                values.put("colorcode", colorCode);
                // All matching rows are updated, and a file with no such verse is left unchanged.
                database.db.update("bible", values, "book  = ? AND  chapter  = ? AND  verse  = ?", args);
                database.db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As in updateColorCode, the book number comes from the full book list, whatever testament the
     * preference holds.
     */
    public void updateNotes(String bookName, String chapterNumber, String verseNumber, String notes) {
        // Runs the same per-file loop as updateColorCode but writes the notes column instead.
        ArrayList<VersionDatabaseHelper> allBibleFilesAvailable = getBibleDatabases();
        for (VersionDatabaseHelper database : allBibleFilesAvailable) {
            String[] args = new String[3];
            try {
                database.db = database.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("notes", notes);
                SQLiteDatabase db = database.db;
                args[0] = new BibleData(database.context).getBookNumberFromAll(bookName);
                args[1] = chapterNumber;
                args[2] = verseNumber;
                db.update("bible", values, "book  = ? AND  chapter  = ? AND  verse  = ?", args);
                database.db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves context null, so only the static methods are usable on such an instance.
     */
    public BibleData() {}
}
