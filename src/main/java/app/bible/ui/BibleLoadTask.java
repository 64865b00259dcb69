/*
 * Loads the data for several Bible screens off the main thread and then pushes it into that
 * screen's lists, adapters and views. doInBackground takes the execute arguments and gets its rows
 * from one of these sources: a SQLite helper, a raw resource, an asset file or BibleData. It
 * returns a list, which onPostExecute, on the main thread, casts back and assigns to the screen's
 * fields. It then either builds a new RecyclerView adapter or computes a DiffUtil result into the
 * adapter already in place. onPreExecute only shows a progress bar, and only for types 7 and 6.
 * Screen fields are read and written directly, so each screen must expose the fields its type
 * touches.
 */
package app.bible.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.dalvitra.bible.BibleNames;
import com.dalvitra.bible.BookMarkList;
import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.DiscipleshipViewer;
import com.dalvitra.bible.Highlights;
import com.dalvitra.bible.NotesList;
import com.dalvitra.bible.ShortTopicalBible;
import com.dalvitra.bible.TopicalBibleViewer;
import com.dalvitra.bible.VerseHistory;
import com.dalvitra.bible.data.BookMarksPojo;
import com.dalvitra.bible.data.HighLightsPojo;
import com.dalvitra.bible.data.NotesPojo;
import com.dalvitra.bible.readingplan.BibleReading;

import app.bible.BibleData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

/**
 * Background loader shared by the Bible screens. taskType picks both the background work and how
 * the result is applied, and target must be the matching screen (for example 9 means BibleReading,
 * 8 VerseHistory, 7 TopicalBibleViewer, 0 BibleNames). Any other type does nothing. A mismatched
 * pair throws ClassCastException.
 */
public final class BibleLoadTask
        extends AsyncTask {
    /**
     * Chosen once at construction and read by all three callbacks, so the pre-, background and
     * post-steps of one instance always run the same branch.
     */
    public final int taskType;
    /**
     * The screen that supplies context, database helpers and preferences to the background branch
     * and receives the result on the main thread; each branch casts it to its own concrete screen
     * class.
     */
    public final Object target;

    /**
     * Only stores the two values; nothing is checked here, so a wrong pairing only surfaces when a
     * callback casts target after execute is called.
     */
    public BibleLoadTask(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    /**
     * Runs off the main thread. params must be the array type that the branch casts to (String[],
     * Void[] or Boolean[]), and each branch returns a list, or null for any other type,
     * which onPostExecute casts back.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        int type = this.taskType;
        Object target = this.target;
        // Unknown types fall to the default, reach the final return null, and onPostExecute has no
        // branch for them either, so such a task has no visible effect.
        switch (type) {
            default: {
                break;
            }
            case 9: {
                String[] args = (String[]) params;
                ArrayList<ResultList> results = new ArrayList<ResultList>();
                // The arguments are book, chapter, version code and the parallel flag as text;
                // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
                // text or null loads a single version.
                String book = args[0];
                String chapter = args[1];
                String version = args[2];
                boolean parallel = Boolean.parseBoolean(args[3]);
                BibleReading bibleReading = (BibleReading) target;
                // BibleData is built on the activity itself here, whereas type 2 builds it on the
                // application context.
                BibleData bibleData = new BibleData(bibleReading);
                if (parallel) {
                    // The result holds one ResultList per version in a fixed order, primary first
                    // and parallel second, because onPostExecute reads them back by index 0 and 1.
                    ArrayList verses = bibleData.loadVerses(book, chapter, version);
                    results.add(new ResultList(verses));
                    // The second version comes from the "bookVersion2" preferences, falling back
                    // to "niv" when unset, and not from the execute arguments.
                    ArrayList parallelVerses = bibleData.loadVerses(book, chapter, bibleReading.getSharedPreferences("bookVersion2", Context.MODE_PRIVATE).getString("version", "niv"));
                    results.add(new ResultList(parallelVerses));
                } else {
                    ArrayList verses = bibleData.loadVerses(book, chapter, version);
                    results.add(new ResultList(verses));
                }
                return results;
            }
            case 8: {
                Void[] voids = (Void[]) params;
                // VerseInfo fields carry history columns under other names: text gets
                // book_and_chapter, highlight the book, reference the chapter, note chapter_count
                // and bookmarked inserted_time, which onPostExecute later feeds to dayLabel.
                ArrayList<VerseInfo> entries = new ArrayList<VerseInfo>();
                VerseHistory verseHistory = (VerseHistory) target;
                SQLiteOpenHelper helper = new BibleDatabaseHelper(verseHistory);
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                Cursor cursor = null;
                try {
                    cursor = writableDatabase.rawQuery("SELECT * FROM history;", null);
                } catch (Exception exception) {
                }
                // Starting at the last row and stepping back with moveToPrevious reverses the
                // cursor's order, so rows appended over time come out newest first; a table with
                // no rows skips the loop and returns an empty list.
                if (cursor.moveToLast()) {
                    do {
                        String bookAndChapter = cursor.getString(cursor.getColumnIndexOrThrow("book_and_chapter"));
                        String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                        String chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                        cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                        String chapterCount = cursor.getString(cursor.getColumnIndexOrThrow("chapter_count"));
                        String insertedTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                        VerseInfo verseInfo = new VerseInfo();
                        verseInfo.text = bookAndChapter;
                        verseInfo.highlight = book;
                        verseInfo.reference = chapter;
                        verseInfo.note = chapterCount;
                        verseInfo.bookmarked = insertedTime;
                        entries.add(verseInfo);
                    } while (cursor.moveToPrevious());
                }
                // Cursor and helper are closed only after every row has been copied into plain
                // objects, so the returned list holds no database resources.
                cursor.close();
                helper.close();
                return entries;
            }
            case 7: {
                String[] args = (String[]) params;
                // The arguments are the topic name and the version code whose database supplies
                // the verse text.
                String topicName = args[0];
                String version = args[1];
                ArrayList<String> references = new ArrayList<String>();
                TopicalBibleViewer topicalBibleViewer = (TopicalBibleViewer) target;
                BibleData bibleData = new BibleData(topicalBibleViewer);
                SQLiteOpenHelper topicHelper = new VersionDatabaseHelper(topicalBibleViewer, "tp_bible");
                try {
                    // The topic name is bound as a query parameter rather than concatenated into
                    // the SQL, so quotes in the name need no escaping.
                    Cursor cursor = topicHelper.getReadableDatabase().rawQuery("SELECT verse FROM topical_bible where topic_name = ?", new String[]{String.valueOf(topicName)});
                    if (cursor.moveToFirst()) {
                        do {
                            String reference = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
                            // The contains check drops repeated references while keeping
                            // first-seen order; it is a linear scan, so cost grows with the square
                            // of the reference count.
                            if (!references.contains(reference)) {
                                references.add(reference);
                            }
                        } while (cursor.moveToNext());
                    }
                    // If the topic query throws, the trace is printed and the work goes on with
                    // whatever references were collected, possibly none, which yields an empty
                    // group list.
                    cursor.close();
                    topicHelper.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                VersionDatabaseHelper versionHelper;
                // Every case, named or default, builds a helper named "bible_" plus the code, so
                // "kjv" gives "bible_kjv" and "xyz" gives "bible_xyz"; a null version throws
                // NullPointerException at the switch, as Java does for a String switch on null.
                switch (version) {
                    case "nkjv": {
                        versionHelper = new VersionDatabaseHelper(topicalBibleViewer, "bible_nkjv");
                        break;
                    }
                    case "nlt": {
                        versionHelper = new VersionDatabaseHelper(topicalBibleViewer, "bible_nlt");
                        break;
                    }
                    case "niv": {
                        versionHelper = new VersionDatabaseHelper(topicalBibleViewer, "bible_niv");
                        break;
                    }
                    case "msg": {
                        versionHelper = new VersionDatabaseHelper(topicalBibleViewer, "bible_msg");
                        break;
                    }
                    case "kjv": {
                        versionHelper = new VersionDatabaseHelper(topicalBibleViewer, "bible_kjv");
                        break;
                    }
                    case "esv": {
                        versionHelper = new VersionDatabaseHelper(topicalBibleViewer, "bible_esv");
                        break;
                    }
                    case "csb": {
                        versionHelper = new VersionDatabaseHelper(topicalBibleViewer, "bible_csb");
                        break;
                    }
                    case "amp": {
                        versionHelper = new VersionDatabaseHelper(topicalBibleViewer, "bible_amp");
                        break;
                    }
                    default: {
                        versionHelper = new VersionDatabaseHelper(topicalBibleViewer, "bible_" + version);
                        break;
                    }
                }
                ArrayList<TopicGroup> groups = new ArrayList<TopicGroup>();
                Iterator<String> iterator = references.iterator();
                while (iterator.hasNext()) {
                    String reference = iterator.next();
                    // Spaces are counted one character at a time to decide how the book name is
                    // separated from the chapter and verse part.
                    char[] chars = reference.toCharArray();
                    int spaceCount = 0;
                    int index = 0;
                    while (index < chars.length) {
                        if (String.valueOf(chars[index]).equals(" ")) {
                            ++spaceCount;
                        }
                        ++index;
                    }
                    String book;
                    String versePart;
                    String chapter;
                    String verseNumbers;
                    // With exactly one space, "John 3:16" splits into "John" and "3:16"; the book
                    // number comes from the prefix "john", the chapter is "3" and verseNumbers
                    // "16".
                    if (spaceCount == 1) {
                        String[] parts = reference.split(" ");
                        book = bibleData.getBookNumberByPrefix(parts[0].trim().toLowerCase());
                        versePart = parts[1];
                        String[] chapterAndVerses = versePart.split(":");
                        chapter = chapterAndVerses[0].replaceAll(":", "").trim();
                        verseNumbers = chapterAndVerses[1].replaceAll(":", "").trim();
                    } else {
                        // Otherwise only the last space separates the book, so "1 John 4:7-8"
                        // gives bookPart "1 John" and versePart " 4:7-8"; the leading space
                        // disappears when chapter and title are trimmed.
                        String bookPart = reference.indexOf(" ") > 0 ? reference.substring(0, reference.lastIndexOf(" ")) : reference;
                        book = bibleData.getBookNumberByPrefix(bookPart.trim().toLowerCase());
                        versePart = reference.indexOf(" ") > 0 ? reference.substring(reference.lastIndexOf(" ")) : null;
                        String[] chapterAndVerses = versePart.split(":");
                        chapter = chapterAndVerses[0].replaceAll(":", "").trim();
                        verseNumbers = chapterAndVerses[1].replaceAll(":", "").trim();
                    }
                    ArrayList<VerseItem> verseItems = new ArrayList<VerseItem>();
                    // A hyphen marks an inclusive range: "7-8" gives firstVerse 7 and lastVerse 8,
                    // and every chapter row whose verse number lies from 7 to 8 is kept.
                    if (verseNumbers.contains("-")) {
                        String[] range = verseNumbers.split("-");
                        int firstVerse = Integer.parseInt(range[0].replaceAll("-", ""));
                        int lastVerse = Integer.parseInt(range[1].replaceAll("-", ""));
                        try {
                            // loadChapter returns all rows of the chapter; narrowing to the wanted
                            // verses happens in this loop, in Java.
                            Cursor cursor = versionHelper.loadChapter(Integer.parseInt(chapter), book);
                            if (cursor.moveToFirst()) {
                                do {
                                    int verseNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("verse")));
                                    if (firstVerse <= verseNumber && verseNumber <= lastVerse) {
                                        // The stored content is prefixed with two
                                        // non-breaking-space entities and run through
                                        // Html.fromHtml, and its markup is reduced to plain text
                                        // before the VerseItem is built.
                                        String content = Html.fromHtml("&#160&#160" + cursor.getString(cursor.getColumnIndexOrThrow("content")).trim()).toString().trim();
                                        String number = String.valueOf(verseNumber);
                                        verseItems.add(new VerseItem(content, number));
                                    }
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                            // The version database is closed after each reference; the next
                            // lookup opens it again.
                            versionHelper.close();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        try {
                            // A single verse is matched by string equality against the verse
                            // column, so "16" matches "16" but not "016"; verseNumbers was trimmed
                            // beforehand.
                            Cursor cursor = versionHelper.loadChapter(Integer.parseInt(chapter), book);
                            if (cursor.moveToFirst()) {
                                do {
                                    String number = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
                                    if (Objects.equals(number, verseNumbers)) {
                                        String content = Html.fromHtml("&#160&#160" + cursor.getString(cursor.getColumnIndexOrThrow("content")).trim()).toString().trim();
                                        verseItems.add(new VerseItem(content, number));
                                    }
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                            versionHelper.close();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    // The title joins the book's display name with the trimmed chapter and verse
                    // text, giving for example "1 John 4:7-8"; a group is added even when its
                    // lookup failed inside the try and left verseItems empty.
                    String title = bibleData.getBookNameForNumber(book.trim()) + " " + versePart.trim();
                    TopicGroup topicGroup = new TopicGroup();
                    topicGroup.title = title;
                    topicGroup.topics = verseItems;
                    groups.add(topicGroup);
                }
                // null placeholder before every fourth group
                int position = 0;
                // The size is re-read on each pass because insertion grows the list. For groups
                // [A,B,C,D,E], inserting at 0 gives [null,A,B,C,D,E], and index 4 then holds D,
                // giving [null,A,B,C,null,D,E]. Nulls therefore sit at indices 0, 4, 8 and so on,
                // each followed by up to three groups, and an empty list stays empty.
                while (position < groups.size()) {
                    if (position % 4 == 0) {
                        groups.add(position, null);
                    }
                    ++position;
                }
                return groups;
            }
            case 6: {
                String[] args = (String[]) params;
                ArrayList<String> topics = new ArrayList<String>();
                ShortTopicalBible shortTopicalBible = (ShortTopicalBible) target;
                try {
                    // The resource is copied into memory one byte at a time, and the loop stops at
                    // the -1 end-of-stream value from read.
                    InputStream is = shortTopicalBible.getResources().openRawResource(2131820564);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    try {
                        int i = is.read();
                        while (i != -1) {
                            byteArrayOutputStream.write(i);
                            i = is.read();
                        }
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // ByteArrayOutputStream.toString decodes the bytes with the platform's default
                    // charset before JSON parsing.
                    String json = byteArrayOutputStream.toString();
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                        // Each array element is turned back into text and parsed again, giving a
                        // separate JSONObject with the same content.
                        String item = String.valueOf(jsonArray.getJSONObject(i2));
                        JSONObject topic = new JSONObject(item);
                        // Topics whose topicName contains "Homo" are left out; the check is case
                        // sensitive, and a missing topicName key throws JSONException, which ends
                        // the loop.
                        if (!topic.getString("topicName").contains("Homo")) {
                            topics.add(topic.getString("topicName"));
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException stops parsing, but the topics added before it are still
                    // returned.
                    e.printStackTrace();
                }
                return topics;
            }
            case 5: {
                String[] args = (String[]) params;
                // Notes are read from the last row backwards, newest first, in the same way as
                // history.
                ArrayList<NotesPojo> notes = new ArrayList<NotesPojo>();
                NotesList notesList = (NotesList) target;
                SQLiteOpenHelper helper = new BibleDatabaseHelper(notesList);
                try {
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    Cursor cursor = null;
                    try {
                        cursor = writableDatabase.rawQuery("SELECT * FROM notes;", null);
                    } catch (Exception exception) {
                    }
                    if (cursor.moveToLast()) {
                        do {
                            String noteName = cursor.getString(cursor.getColumnIndexOrThrow("note_name"));
                            String note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
                            String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                            String chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                            String verseNumber = cursor.getString(cursor.getColumnIndexOrThrow("verseNumber"));
                            String bookName = cursor.getString(cursor.getColumnIndexOrThrow("bookName"));
                            String bookVersion = cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                            // isUserNote is stored as an integer, and any non-zero value becomes
                            // true.
                            int isNote = cursor.getInt(cursor.getColumnIndexOrThrow("isUserNote"));
                            String dateTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                            Boolean isUserNote = isNote != 0;
                            notes.add(new NotesPojo(noteName, note, book, chapter, verseNumber, bookName, bookVersion, dateTime, isUserNote));
                        } while (cursor.moveToPrevious());
                    }
                    cursor.close();
                    helper.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // When an exception is caught above, the notes copied before the failure are still
                // returned.
                return notes;
            }
            case 4: {
                Boolean[] args = (Boolean[]) params;
                ArrayList<HighLightsPojo> highlightList = new ArrayList<HighLightsPojo>();
                Highlights highlights = (Highlights) target;
                BibleDatabaseHelper helper = new BibleDatabaseHelper(highlights);
                // The Boolean argument goes straight to queryHighlightsOrdered, which decides the
                // row order; this loop keeps rows in the cursor's order.
                Boolean order = args[0];
                Log.e("Highlights", "New order: " + order);
                try {
                    Cursor cursor = helper.queryHighlightsOrdered(order);
                    if (cursor.moveToFirst()) {
                        // previousDate starts empty, so the first item gets its label unless its
                        // own relative day is also the empty string.
                        String previousDate = "";
                        do {
                            String bookChapterVerse = cursor.getString(cursor.getColumnIndexOrThrow("book_and_chapter_and_verse"));
                            String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                            String chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                            String verseNumber = cursor.getString(cursor.getColumnIndexOrThrow("verseNumber"));
                            String bookName = cursor.getString(cursor.getColumnIndexOrThrow("bookName"));
                            String colour = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                            String verse = cursor.getString(cursor.getColumnIndexOrThrow("verse_text"));
                            String chapterCount = cursor.getString(cursor.getColumnIndexOrThrow("chapter_count"));
                            String bookVersion = cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                            String insertedTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                            // getRelativeDay gives the day-group label shared by items of one day,
                            // and getTimeAgo gives each item's own age text.
                            String itemDate = BibleData.getRelativeDay(insertedTime);

                            // the date label is only shown on the first item of each day
                            if (previousDate.equals(itemDate)) {
                                highlightList.add(new HighLightsPojo(bookChapterVerse, book, chapter, verseNumber, bookName, bookVersion, colour, verse, "", chapterCount, BibleData.getTimeAgo(insertedTime)));
                            } else {
                                highlightList.add(new HighLightsPojo(bookChapterVerse, book, chapter, verseNumber, bookName, bookVersion, colour, verse, itemDate, chapterCount, BibleData.getTimeAgo(insertedTime)));
                            }
                            // Only consecutive equal labels merge: days labelled X, X, Y keep X,
                            // "", Y, but X, Y, X keep all three labels because the comparison is
                            // only with the item just before.
                            previousDate = itemDate;
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    helper.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return highlightList;
            }
            case 3: {
                String[] args = (String[]) params;
                ArrayList<String> documents = new ArrayList<String>();
                DiscipleshipViewer discipleshipViewer = (DiscipleshipViewer) target;
                BibleData bibleData = new BibleData(discipleshipViewer);
                // args[1] is the position in the discipleship.json array; a non-numeric value
                // throws NumberFormatException here, before the try.
                int documentIndex = Integer.parseInt(args[1]);
                try {
                    String json = bibleData.readAsset("discipleship.json");
                    JSONArray array = new JSONArray(json);
                    // An index outside the array makes getJSONObject throw JSONException, which is
                    // caught, so the returned list is then empty.
                    JSONObject obj = array.getJSONObject(documentIndex);
                    String fileName = obj.getString("fileName");
                    // The name is added before the text is read, so a failing text read leaves a
                    // one-entry list; onPostExecute reads index 0 as the title and index 1 as the
                    // body.
                    documents.add(fileName);
                    documents.add(bibleData.readAsset(fileName + ".txt"));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return documents;
            }
            case 2: {
                String[] args = (String[]) params;
                ArrayList<ResultList> results = new ArrayList<ResultList>();
                String book = args[0];
                String chapter = args[1];
                String version = args[2];
                boolean parallel = Boolean.parseBoolean(args[3]);
                BookViewer bookViewer = (BookViewer) target;
                // BibleData is built on the application context rather than on the activity
                // itself.
                Context applicationContext = bookViewer.getApplicationContext();
                BibleData bibleData = new BibleData(applicationContext);
                if (parallel) {
                    ArrayList verses = bibleData.loadVerses(book, chapter, version);
                    results.add(new ResultList(verses));
                    // The parallel version comes from the same "bookVersion2" preference,
                    // defaulting to "niv", as in type 9.
                    ArrayList parallelVerses = bibleData.loadVerses(book, chapter, bookViewer.getSharedPreferences("bookVersion2", Context.MODE_PRIVATE).getString("version", "niv"));
                    results.add(new ResultList(parallelVerses));
                } else {
                    ArrayList verses = bibleData.loadVerses(book, chapter, version);
                    results.add(new ResultList(verses));
                }
                return results;
            }
            case 1: {
                String[] args = (String[]) params;
                ArrayList<BookMarksPojo> bookmarks = new ArrayList<BookMarksPojo>();
                BookMarkList bookMarkList = (BookMarkList) target;
                SQLiteOpenHelper helper = new BibleDatabaseHelper(bookMarkList);
                try {
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    Cursor cursor = null;
                    try {
                        cursor = writableDatabase.rawQuery("SELECT * FROM bookmark;", null);
                    } catch (Exception exception) {
                    }
                    // Bookmarks are read from the last row backwards, newest first.
                    if (cursor.moveToLast()) {
                        do {
                            String verseNumbers = cursor.getString(cursor.getColumnIndexOrThrow("verse_numbers"));
                            String verse = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
                            String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                            String chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                            String verseNumber = cursor.getString(cursor.getColumnIndexOrThrow("verseNumber"));
                            String bookName = cursor.getString(cursor.getColumnIndexOrThrow("bookName"));
                            String bookVersion = cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                            String insertedTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                            // The verse is stored as HTML; Html.fromHtml reduces it to plain text
                            // for the list.
                            String spanned = Html.fromHtml(verse).toString();
                            bookmarks.add(new BookMarksPojo(verseNumbers, spanned, book, chapter, verseNumber, bookName, bookVersion, insertedTime));
                        } while (cursor.moveToPrevious());
                    }
                    cursor.close();
                    helper.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return bookmarks;
            }
            case 0: {
                String[] args = (String[]) params;
                ArrayList<BibleNameEntry> names = new ArrayList<BibleNameEntry>();
                BibleNames bibleNames = (BibleNames) target;
                SQLiteOpenHelper helper = new VersionDatabaseHelper(bibleNames, "bible_names");
                try {
                    // Names are kept in the cursor's order, starting from the first row.
                    Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM names;", null);
                    if (cursor.moveToFirst()) {
                        do {
                            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                            String meaning = cursor.getString(cursor.getColumnIndexOrThrow("meaning"));
                            BibleNameEntry bibleNameEntry = new BibleNameEntry();
                            bibleNameEntry.name = name;
                            bibleNameEntry.meaning = meaning;
                            names.add(bibleNameEntry);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    helper.close();
                    // null placeholder before every tenth entry
                    int position = 0;
                    // This uses the same placeholder pattern with a step of ten: nulls land at 0,
                    // 10, 20 and so on, each followed by up to nine names, so 25 names become 28
                    // entries.
                    while (position < names.size()) {
                        if (position % 10 == 0) {
                            names.add(position, null);
                        }
                        ++position;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return names;
            }
        }
        // Reached only by the default case, which returns null.
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.taskType) {
            case 9: {
                List list = (List) result;
                BibleReading bibleReading = (BibleReading) this.target;
                // 8 is View.GONE, so the progress bar is removed from the layout before the result
                // is applied.
                bibleReading.progressBar.setVisibility(8);
                try {
                    // The branch follows the screen's isParallel field, not the flag given to
                    // doInBackground, and it reads index 1, so the two must agree for the parallel
                    // path to work.
                    if (bibleReading.isParallel) {
                        if (bibleReading.verses != null) {
                            // Old lists are cleared in place before the new ones are assigned, so
                            // any view still holding them sees them empty rather than stale.
                            bibleReading.verses.clear();
                        }
                        if (bibleReading.parallelVerses != null) {
                            bibleReading.parallelVerses.clear();
                        }
                        bibleReading.verses = ((ResultList) list.get(0)).items;
                        bibleReading.parallelVerses = ((ResultList) list.get(1)).items;
                        // Both lists are assigned before balanceParallelLists runs, and
                        // setupVerseList runs only after that balancing.
                        BibleReading.balanceParallelLists(bibleReading);
                    } else {
                        if (bibleReading.verses != null) {
                            bibleReading.verses.clear();
                        }
                        bibleReading.verses = ((ResultList) list.get(0)).items;
                    }
                    BibleReading.setupVerseList(bibleReading);
                } catch (Exception exception) {
                }
                break;
            }
            case 8: {
                List list = (List) result;
                VerseHistory verseHistory = (VerseHistory) this.target;
                // The history list object is kept and refilled in place, so an adapter built on it
                // earlier still refers to the same list.
                ArrayList history = verseHistory.history;
                history.clear();
                history.addAll(list);

                DownloadHistoryAdapter adapter = verseHistory.historyHelper;
                // On the first result the adapter is built over history and the empty view, then a
                // layout manager and an MD2-style fast scroller are attached; requireNonNull stops
                // with an exception if the thumb drawable cannot be loaded.
                if (adapter == null) {
                    verseHistory.historyHelper = new DownloadHistoryAdapter(verseHistory, history, verseHistory.emptyView);
                    verseHistory.historyList.setLayoutManager(new LinearLayoutManager(verseHistory));
                    verseHistory.historyList.setAdapter(verseHistory.historyHelper);
                    FastScrollerBuilder scrollerBuilder = new FastScrollerBuilder(verseHistory.historyList);
                    scrollerBuilder.useMd2Style();
                    Drawable drawable = AppCompatResources.getDrawable(verseHistory, 2131165620);
                    Objects.requireNonNull(drawable);
                    scrollerBuilder.setThumbDrawable(drawable);
                    scrollerBuilder.build();
                } else {
                    // On later results the adapter's own list and backup are rebuilt as headers
                    // plus rows rather than taking the raw history entries.
                    ArrayList oldBackup = (ArrayList) adapter.backupItems;
                    ArrayList oldItems = adapter.items;

                    // rows grouped under a header for each distinct date
                    ArrayList<ResultItem> newItems = new ArrayList<ResultItem>();
                    String lastDate = "";
                    for (VerseInfo e : (List<VerseInfo>) list) {
                        String thisDate = dayLabel(e.bookmarked);
                        // A header is added whenever a non-empty label differs from the last
                        // header: times today, today, yesterday give [Today, row, row, Yesterday,
                        // row]; an empty label adds no header and leaves lastDate unchanged.
                        if (!thisDate.isEmpty() && !thisDate.equals(lastDate)) {
                            ResultItem header = new ResultItem();
                            header.kind = 0;
                            header.text = thisDate;
                            newItems.add(header);
                            lastDate = thisDate;
                        }
                        ResultItem row = new ResultItem();
                        row.kind = 1;
                        row.verseRef = e;
                        newItems.add(row);
                    }

                    // The diff is computed while oldItems still holds the old contents; clearing
                    // it first would compare the new list against itself and dispatch no changes.
                    DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ItemDiffCallback(oldItems, newItems, 4));

                    oldItems.clear();
                    oldItems.addAll(newItems);
                    oldBackup.clear();
                    // Both list and backup get the same rows, so anything working from the backup
                    // starts from the current data.
                    oldBackup.addAll(newItems);
                    // Updates are dispatched only after the lists hold the new rows, so the
                    // adapter reads current contents when notified; then host is shown (0) when
                    // the list is empty and hidden (8) otherwise.
                    diff.dispatchUpdatesTo(adapter);

                    ((ConstraintLayout) adapter.host).setVisibility(oldItems.isEmpty() ? 0 : 8);
                }

                // Visibility follows history, the raw entries, not the header list; 0 is
                // View.VISIBLE and 8 View.GONE.
                verseHistory.emptyView.setVisibility(history.isEmpty() ? 0 : 8);
                break;
            }
            case 7: {
                List list = (List) result;
                TopicalBibleViewer topicalBibleViewer = (TopicalBibleViewer) this.target;
                // Hides the progress bar that onPreExecute showed for this type.
                topicalBibleViewer.progressBar.setVisibility(8);
                if (topicalBibleViewer.verses != null) {
                    topicalBibleViewer.verses.clear();
                }
                topicalBibleViewer.verses = list;
                // The adapter and fast scroller are set only for a non-empty result; for an empty
                // one the recycler view keeps whatever adapter it already had.
                if (list.size() != 0) {
                    topicalBibleViewer.adapter = new SearchResultAdapter(topicalBibleViewer, topicalBibleViewer.verses, topicalBibleViewer.version, topicalBibleViewer.topicName);
                    topicalBibleViewer.recyclerView.setLayoutManager(new LinearLayoutManager(topicalBibleViewer));
                    topicalBibleViewer.recyclerView.setAdapter(topicalBibleViewer.adapter);
                    FastScrollerBuilder scrollerBuilder = new FastScrollerBuilder(topicalBibleViewer.recyclerView);
                    scrollerBuilder.useMd2Style();
                    Drawable drawable = AppCompatResources.getDrawable(topicalBibleViewer, 2131165620);
                    Objects.requireNonNull(drawable);
                    scrollerBuilder.setThumbDrawable(drawable);
                    scrollerBuilder.build();
                }
                break;
            }
            case 6: {
                List list = (List) result;
                ShortTopicalBible shortTopicalBible = (ShortTopicalBible) this.target;
                shortTopicalBible.progressBar.setVisibility(8);
                if (shortTopicalBible.topics != null) {
                    shortTopicalBible.topics.clear();
                }
                // The adapter is rebuilt on every result, using the screen's display mode, and a
                // fresh fast scroller is attached each time.
                shortTopicalBible.topics = list;
                shortTopicalBible.topicsAdapter = new TopicalAdapter(shortTopicalBible, shortTopicalBible.topics, shortTopicalBible.displayMode, 2);
                shortTopicalBible.topicsList.setLayoutManager(new LinearLayoutManager(shortTopicalBible));
                shortTopicalBible.topicsList.setAdapter(shortTopicalBible.topicsAdapter);
                FastScrollerBuilder scrollerBuilder = new FastScrollerBuilder(shortTopicalBible.topicsList);
                scrollerBuilder.useMd2Style();
                Drawable drawable = AppCompatResources.getDrawable(shortTopicalBible, 2131165620);
                Objects.requireNonNull(drawable);
                scrollerBuilder.setThumbDrawable(drawable);
                scrollerBuilder.build();
                shortTopicalBible.topicsAdapter.refresh();
                break;
            }
            case 5: {
                NotesList notesList = (NotesList) this.target;
                List list = (List) result;
                // adapterReady picks between diffing into the existing adapter and first-time
                // setup.
                if (notesList.adapterReady) {
                    NotesAdapterHolder holder = notesList.adapter;
                    // As for history, the diff is taken before the lists are cleared; items and
                    // filtered both receive the new rows, so a later filter starts from them.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(holder.items, list, 3));
                    holder.items.clear();
                    holder.filtered.clear();
                    holder.items.addAll(list);
                    holder.filtered.addAll(list);
                    diffResult.dispatchUpdatesTo(holder);
                    // refresh runs after the diff has been dispatched.
                    notesList.adapter.refresh();
                } else {
                    if (notesList.notes != null)
                        notesList.notes.clear();
                    notesList.notes = list;
                    // notes is assigned before setupRecyclerView so that setup reads the new list.
                    notesList.setupRecyclerView();
                }

                // The adapter shows notes itself, so after the diff branch it holds the new result.
                if (notesList.notes.size() == 0) {
                    notesList.emptyView.setVisibility(0);
                } else {
                    notesList.emptyView.setVisibility(8);
                }
                break;
            }
            case 4: {
                List list = (List) result;
                Highlights highlights = (Highlights) this.target;

                // loaded becomes true only on the first-build path, so every later result diffs
                // into that same adapter.
                if (highlights.loaded) {
                    ContentAdapter holder = highlights.adapter;
                    // The diff is computed before items and filtered are cleared and refilled, for
                    // the same reason as in the other list screens.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(holder.items, list, 2));
                    holder.items.clear();
                    holder.filtered.clear();
                    holder.items.addAll(list);
                    holder.filtered.addAll(list);
                    diffResult.dispatchUpdatesTo(holder);
                    highlights.adapter.refresh();
                } else {
                    List items = highlights.highlights;
                    if (items != null) items.clear();
                    highlights.highlights = list;
                    // The adapter gets emptyLayout along with the list, and a fast scroller is
                    // built only here, on the first load.
                    highlights.adapter = new ContentAdapter(highlights, list, highlights.emptyLayout, 2);
                    highlights.recyclerView.setLayoutManager(new LinearLayoutManager(highlights));
                    highlights.recyclerView.setAdapter(highlights.adapter);
                    FastScrollerBuilder scrollerBuilder = new FastScrollerBuilder(highlights.recyclerView);
                    scrollerBuilder.useMd2Style();
                    Drawable drawable = AppCompatResources.getDrawable(highlights, 2131165620);
                    Objects.requireNonNull(drawable);
                    scrollerBuilder.setThumbDrawable(drawable);
                    scrollerBuilder.build();
                    highlights.adapter.refresh();

                    if (!highlights.loaded)
                        highlights.loaded = true;
                }

                // highlights.highlights is the adapter's shown list, so after the diff branch it
                // holds the new result.
                if (highlights.highlights.size() == 0) {
                    // 0 is View.VISIBLE; the break skips the ad counter, so a load with no
                    // highlights is not counted.
                    highlights.emptyLayout.setVisibility(0);
                    break;
                }
                // 4 is View.INVISIBLE, which hides the empty layout while keeping its space.
                highlights.emptyLayout.setVisibility(4);
                highlights.prefs = highlights.getSharedPreferences("ShowInterstetialAdHighlights", Context.MODE_PRIVATE);
                // The counter reads 1 when unset, and each non-empty load below 3 raises it, 1 to
                // 2 and then 2 to 3; at 3 an interstitial load is requested and this path leaves
                // the stored value at 3.
                highlights.selectedIndex = highlights.prefs.getInt("count_tracker", 1);
                if (highlights.selectedIndex == 3) {
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    InterstitialAd.load(highlights, "ca-app-pub-0000000000000000/0000000000", requestBuilder.build(), new ScreenAdLoadCallback(highlights, 0));
                    break;
                }
                SharedPreferences.Editor editor = highlights.prefs.edit();
                // The pre-increment updates selectedIndex and stores the new value; apply writes
                // the preferences asynchronously.
                editor.putInt("count_tracker", ++highlights.selectedIndex);
                editor.apply();
                break;
            }
            case 3: {
                List list = (List) result;
                DiscipleshipViewer discipleshipViewer = (DiscipleshipViewer) this.target;
                if (discipleshipViewer.shareText != null) {
                    discipleshipViewer.shareText = "";
                }
                discipleshipViewer.discipleshipName = (String) list.get(0);
                // Every underscore, hash and asterisk is removed anywhere in the text, then it is
                // trimmed: "## *Faith*" becomes " Faith" and then "Faith".
                discipleshipViewer.shareText = ((String) list.get(1)).replaceAll("(_|#|\\*)", "").trim();
                discipleshipViewer.bodyText.setText(discipleshipViewer.shareText);
                // The same name becomes the activity title and the text of two views;
                // updateMarkReadButton runs last, after the name is set.
                discipleshipViewer.setTitle(discipleshipViewer.discipleshipName);
                discipleshipViewer.discipleshipTitle.setText(discipleshipViewer.discipleshipName);
                discipleshipViewer.titleView.setText(discipleshipViewer.discipleshipName);
                discipleshipViewer.updateMarkReadButton();
                break;
            }
            case 2: {
                List list = (List) result;
                BookViewer bookViewer = (BookViewer) this.target;
                // The loading bar is hidden before the try, so it is gone even when applying the
                // result fails.
                bookViewer.loadingBar.setVisibility(8);
                try {
                    // parallelEnabled must match the flag the task was run with, because this path
                    // reads index 1.
                    if (bookViewer.parallelEnabled) {
                        if (bookViewer.verses != null) {
                            bookViewer.verses.clear();
                        }
                        if (bookViewer.parallelVerses != null) {
                            bookViewer.parallelVerses.clear();
                        }
                        bookViewer.verses = ((ResultList) list.get(0)).items;
                        bookViewer.parallelVerses = ((ResultList) list.get(1)).items;
                        BookViewer.balanceParallelLists(bookViewer);
                    } else {
                        if (bookViewer.verses != null) {
                            bookViewer.verses.clear();
                        }
                        bookViewer.verses = ((ResultList) list.get(0)).items;
                    }
                    BookViewer.setupVerseList(bookViewer);
                } catch (Exception exception) {
                    // Any failure while applying the verses shows a short toast instead of
                    // propagating.
                    Toast.makeText(bookViewer, "Error loading content", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1: {
                List list = (List) result;
                BookMarkList bookMarkList = (BookMarkList) this.target;
                // initialized decides between diffing into the existing adapter and building one.
                if (bookMarkList.initialized) {
                    ContentAdapter adapter = bookMarkList.adapter;
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(adapter.items, list, 0));
                    adapter.items.clear();
                    adapter.filtered.clear();
                    adapter.items.addAll(list);
                    adapter.filtered.addAll(list);
                    diffResult.dispatchUpdatesTo(adapter);
                    bookMarkList.adapter.refresh();
                } else {
                    List items = bookMarkList.items;
                    if (items != null) {
                        items.clear();
                    }
                    bookMarkList.items = list;
                    // The adapter is built without the extra integer the other screens pass, and
                    // no fast scroller is attached here.
                    bookMarkList.adapter = new ContentAdapter(bookMarkList, list, bookMarkList.emptyView);
                    bookMarkList.recyclerView.setLayoutManager(new LinearLayoutManager(bookMarkList));
                    bookMarkList.recyclerView.setAdapter(bookMarkList.adapter);
                    {
                        bookMarkList.adapter.refresh();
                        if (!bookMarkList.initialized) {
                            bookMarkList.initialized = true;
                        }
                    }
                }

                // items is the adapter's shown list, so after the diff branch it holds the new
                // result.
                if (bookMarkList.items.size() == 0) {
                    // Both the empty layout and the empty view are shown together, and both are
                    // hidden together below.
                    bookMarkList.emptyLayout.setVisibility(0);
                    bookMarkList.emptyView.setVisibility(0);
                    break;
                }
                bookMarkList.emptyLayout.setVisibility(8);
                bookMarkList.emptyView.setVisibility(8);
                break;
            }
            case 0: {
                List list = (List) result;
                BibleNames bibleNames = (BibleNames) this.target;
                if (bibleNames.nameList != null) {
                    bibleNames.nameList.clear();
                }
                bibleNames.nameList = list;
                // As for topics, the adapter and scroller are set only for a non-empty list, whose
                // nulls are the placeholders added in doInBackground.
                if (list.size() != 0) {
                    bibleNames.adapter = new ContentAdapter(bibleNames, bibleNames.nameList, bibleNames.emptyView, 0);
                    bibleNames.recyclerView.setLayoutManager(new LinearLayoutManager(bibleNames));
                    bibleNames.recyclerView.setAdapter(bibleNames.adapter);
                    FastScrollerBuilder scrollerBuilder = new FastScrollerBuilder(bibleNames.recyclerView);
                    scrollerBuilder.useMd2Style();
                    Drawable drawable = AppCompatResources.getDrawable(bibleNames, 2131165620);
                    Objects.requireNonNull(drawable);
                    scrollerBuilder.setThumbDrawable(drawable);
                    scrollerBuilder.build();
                    bibleNames.adapter.refresh();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The day header of a history row, as DownloadHistoryAdapter labels it: "Today", "Yesterday"
     * or "N days ago" from the stored milliseconds, or "" when they do not parse.
     */
    public static String dayLabel(String insertedTime) {
        try {
            // 86,400,000 ms is one day, and integer division truncates toward zero, so this counts
            // elapsed 24-hour spans, not calendar days: 30 hours gives 1, "Yesterday", while 23
            // hours gives "Today" even across midnight. Up to a day in the future also gives 0,
            // and further ahead gives negative text such as "-2 days ago".
            long days = (System.currentTimeMillis() - Long.parseLong(insertedTime)) / 86400000L;
            return days == 0 ? "Today" : days == 1 ? "Yesterday" : days + " days ago";
        } catch (Exception e) {
            // A null or non-numeric time makes Long.parseLong throw NumberFormatException, which
            // lands here and yields "", the value the history grouping treats as no header.
            return "";
        }
    }

    @Override
    public void onPreExecute() {
        // Runs on the main thread before the background work; only types 7 and 6 show a progress
        // bar (0 is View.VISIBLE), which their onPostExecute branches hide again, and every type
        // calls super.
        switch (this.taskType) {
            case 7: {
                super.onPreExecute();
                ((TopicalBibleViewer) this.target).progressBar.setVisibility(0);
                return;
            }
            case 6: {
                super.onPreExecute();
                ((ShortTopicalBible) this.target).progressBar.setVisibility(0);
                return;
            }
            case 5: {
                super.onPreExecute();
                return;
            }
            case 4: {
                super.onPreExecute();
                return;
            }
            case 3: {
                super.onPreExecute();
                return;
            }
            case 2: {
                super.onPreExecute();
                return;
            }
            case 1: {
                super.onPreExecute();
                return;
            }
            case 0: {
                super.onPreExecute();
                return;
            }
            case 9: {
                super.onPreExecute();
                return;
            }
            default: {
                super.onPreExecute();
                return;
            }
        }
    }
}
