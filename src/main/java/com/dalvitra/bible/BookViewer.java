/*
 * Shows one chapter of a Bible version in a RecyclerView, optionally beside a second version, and
 * reads it aloud with text-to-speech. onCreate takes book, version and chapter from the saved
 * bundle or the launching intent, wires controls to coded listener objects, and calls loadChapter,
 * which hands those values to a BibleLoadTask; setupVerseList builds the adapter over verses and
 * parallelVerses. Speech state lives in speechIndex, the two engines, speechRate and voicePitch,
 * which speakChapter, resumeSpeech, speakPreview, stopSpeech and scrollToVerse read or write.
 * Reader settings live in SharedPreferences and are edited through bottom sheets built here.
 */
package com.dalvitra.bible;

import bookmarks.VerseListTouchListener;


import androidx.core.view.WindowCompat;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;

import androidx.core.content.ContextCompat;

import catalog.MoreVersionsClickListener;

import app.versions.Dispatcher;

import app.bible.BibleData;

import app.bible.ui.AdSetupRunnable;
import app.bible.ui.VoiceAdjustClickListener;
import reading.AudioDismissListener;
import app.bible.ui.ClickDispatcher;
import app.bible.ui.BibleDatabaseHelper;
import app.bible.ui.BibleLoadTask;
import app.bible.ui.BibleVersion;
import app.bible.ui.BookViewerCallback;
import app.bible.ui.BookViewerClickListener;
import app.bible.ui.DismissListener;
import app.bible.ui.FontSizeSeekListener;
import app.bible.ui.FontStyleClickListener;
import app.bible.ui.SwipeGestureListener;
import app.bible.ui.ListenerFlag;
import app.bible.ui.ScrollAnimatingLayoutManager;
import app.bible.ui.ScrollListener;
import app.bible.ui.SearchQueryListener;
import app.reading.handlers.TtsInitListener;
import reading.UtteranceCompletedListener;
import app.reading.handlers.ProgressListener;
import app.bible.ui.VersionSwitchListener;
import app.bible.ui.Verse;
import app.bible.ui.VerseAdapter;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.divider.MaterialDivider;

import receiver.SpeechControlReceiver;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.WeakHashMap;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The static helpers other than formatRate take this activity as ctx and work directly on its
 * fields, which is why most fields are public.
 */
public class BookViewer extends AppCompatActivity {

    public boolean resumed = false;
    /**
     * Used by speakPreview as the index of the first verse.
     */
    public static final int ZERO = 0;
    public static final int defaultFlag = 0;
    public static final int DEFAULT_STATE = 0;
    public final boolean autoScroll = true;
    /**
     * Index into verses where resumeSpeech restarts reading. scrollToVerse sets it to the verse
     * number minus one, so verse "5" gives 4. stopSpeech puts it back to 1000, and for any chapter
     * of 1000 verses or fewer resumeSpeech then queues no verses.
     */
    public int speechIndex = 1000;
    /**
     * One-shot flag read by setupVerseList: when set, the stored position is zeroed and the flag
     * cleared instead of scrolling to it.
     */
    public boolean scrollToTopPending = false;
    /**
     * When set, setupVerseList scrolls to the top and starts reading the whole chapter;
     * setupVerseList does not clear it.
     */
    public boolean restorePending = false;
    public boolean speaking = false;
    public boolean fromSavedPosition = false;
    public boolean backPressedFlag = false;
    public boolean exitRequested = true;
    /**
     * Adapter position restored when the list is built: either the lastPosition intent extra or
     * the value stored in the "lastPosition" prefs under book name plus chapter, for example the
     * key "John3".
     */
    public int scrollPosition = 0;
    public SharedPreferences settingsPrefs, positionPrefs;
    public SharedPreferences parallelPrefs;
    public String bookName, bookVersion;
    public String parallelVersion;
    /**
     * chapterCount is the bound nextChapter stops at; bookNumber is derived from the book name in
     * onCreate on every start.
     */
    public int chapterNumber, chapterCount, bookNumber, pendingCount;
    public BibleData bibleData;
    public VerseAdapter verseAdapter;
    public ConstraintLayout bottomBar, bookLayout, fontLayout, previousChapterLayout,
            nextChapterLayout, playLayout, pauseLayout, stopLayout, popupLayout;
    public ProgressBar loadingBar;
    public TextView titleView, versionTopView, versionBottomView, versionMenuView;
    /**
     * Boxed, so balanceParallelLists guards against null before unboxing it.
     */
    public Boolean parallelEnabled;
    public RecyclerView verseList;
    /**
     * primaryTts reads chapters and resumes them; secondaryTts is used here only to preview the
     * first verse.
     */
    public TextToSpeech primaryTts, secondaryTts;
    /**
     * Raw list whose elements are cast to Verse wherever they are read.
     */
    public ArrayList verses;
    /**
     * After balanceParallelLists it has the same size as verses, so rows pair by index.
     */
    public ArrayList parallelVerses;
    public ImageView toolbarIcon, playIcon, iconTint;
    /**
     * settingsDialog is reused by the version picker and the font style sheet, popupDialog by the
     * audio and font size sheets; each opening replaces the reference.
     */
    public BottomSheetDialog settingsDialog, popupDialog;
    public FrameLayout contentContainer;
    public AdView bannerAd;
    public ImageView logoView;
    public GestureDetector gestureDetector;
    /**
     * Set in onCreateOptionsMenu; updateNightModeItem reads it.
     */
    public Menu optionsMenu;
    /**
     * Pitch and rate are loaded in onCreate from "AudioSettingsPrefs" and applied to an engine
     * before each speak sequence.
     */
    public float voicePitch;
    public float speechRate;
    /**
     * Registered in onResume, unregistered in onPause and again in onDestroy.
     */
    public final SpeechControlReceiver updateReceiver = new SpeechControlReceiver(this, 1);
    public ReviewManager reviewManager;

    // ===== Static helper methods =====

    public static void speakPreview(BookViewer ctx) {
        // stopSpeech halts chapter reading and resets speechIndex and the play icon before the
        // preview starts; any failure, including get(0) on an empty verse list, is swallowed.
        try {
            ctx.stopSpeech();
            // Stopping the preview engine has its own try so a failure there does not prevent the
            // new preview.
            try {
                if (ctx.secondaryTts != null)
                    ctx.secondaryTts.stop();
            } catch (Exception ignored) {
            }
            if (ctx.secondaryTts != null) {
                // A missing-data or unsupported result only shows a toast; speaking is still
                // attempted.
                int result = ctx.secondaryTts.setLanguage(Locale.US);
                if (result == TextToSpeech.LANG_MISSING_DATA ||
                        result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(ctx, "Language Not Supported", Toast.LENGTH_LONG).show();
                }

                ctx.secondaryTts.setSpeechRate(ctx.speechRate);
                ctx.secondaryTts.setPitch(ctx.voicePitch);
                // Only the first verse is spoken, with the current rate and pitch, so a setting
                // change can be heard at once. Its verse number is the utterance id. stop() above
                // emptied the queue, so QUEUE_ADD plays it straight away.
                Verse verse = (Verse) ctx.verses.get(ZERO);
                ctx.secondaryTts.speak(
                        verse.text + "\n\n\n",
                        TextToSpeech.QUEUE_ADD,
                        null,
                        verse.verse);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Restarts chapter reading on primaryTts from speechIndex; with no primary engine nothing
     * happens.
     */
    public static void resumeSpeech(BookViewer ctx) {
        if (ctx.primaryTts != null) {
            int result = ctx.primaryTts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(ctx, "Language Not Supported", Toast.LENGTH_LONG).show();
            }

            ctx.primaryTts.setSpeechRate(ctx.speechRate);
            ctx.primaryTts.setPitch(ctx.voicePitch);
            // QUEUE_FLUSH drops anything still queued, and the blank utterance gives a short pause
            // before the first resumed verse.
            ctx.primaryTts.speak("\n\n\n\n",
                    TextToSpeech.QUEUE_FLUSH,
                    null,
                    "verse resume");

            // Example: speechIndex 4 in a 10-verse chapter queues indices 4 to 9. At the 1000 left
            // by stopSpeech the loop body never runs and only the pause is spoken.
            for (int i = ctx.speechIndex; i < ctx.verses.size(); i++) {
                Verse verse = (Verse) ctx.verses.get(i);
                ctx.primaryTts.speak(verse.text + "\n\n\n",
                        TextToSpeech.QUEUE_ADD,
                        null,
                        verse.verse);
            }
        }
    }

    /**
     * Rounds a rate or pitch to one decimal for display. The pattern has no required integer
     * digit, so 0.7f, held as about 0.69999999, formats as ".7" and parses back to 0.7; 1.0f
     * formats as "1". DecimalFormat follows the default locale, so where the separator is a comma
     * the text does not parse and the unrounded float is returned.
     */
    public static double formatRate(float rate) {
        String parsed;
        NumberFormat format = new DecimalFormat("#.#");
        double result;
        boolean parseFail;
        try {
            parsed = format.format(rate);
            result = Double.parseDouble(parsed);
            parseFail = false;
        } catch (Exception ex) {
            result = 0.7;
            parseFail = true;
        }
        return parseFail ? rate : result;
    }

    /**
     * Pads the shorter of verses and parallelVerses so both have equal size and rows pair by
     * index. Nothing happens unless parallel mode is on, both lists exist and their sizes differ.
     */
    public static void balanceParallelLists(BookViewer ctx) {
        try {
            if (ctx.parallelEnabled == null || !ctx.parallelEnabled)
                return;
            if (ctx.verses == null || ctx.parallelVerses == null)
                return;

            int size1 = ctx.verses.size();
            int size2 = ctx.parallelVerses.size();

            if (size1 == size2)
                return;

            // Example: 31 primary and 29 parallel verses add 2 placeholders to parallelVerses,
            // carrying the verse numbers of primary indices 29 and 30.
            if (size1 > size2) {
                for (int i = size2; i < size1; i++) {
                    Verse original = (Verse) ctx.verses.get(i);
                    // The placeholder copies the verse number from the longer
                    // list's verse, so it lines up with that verse. Its text is a single space
                    // rather than empty.
                    Verse placeholder = new Verse(" ", original.verse, "0", "", false);
                    ctx.parallelVerses.add(placeholder);
                }
            } else {
                // Mirror case: extra parallel verses add placeholders to the primary list.
                for (int j = size1; j < size2; j++) {
                    Verse original2 = (Verse) ctx.parallelVerses.get(j);
                    Verse placeholder2 = new Verse(" ", original2.verse, "0", "", false);
                    ctx.verses.add(placeholder2);
                }
            }
            Log.d("BookViewer", "\u2705 Parallel lists synced: Size1=" + ctx.verses.size() + ", Size2="
                    + ctx.parallelVerses.size());
        } catch (Exception e) {
            Log.e("BookViewer", "\u26a0 Error balancing parallel lists: " + e.getMessage());
        }
    }

    /**
     * Builds the verse adapter over the current lists and bottom-bar controls, attaches it with
     * its layout manager and touch and scroll listeners to ctx.verseList, then restores the scroll
     * position and, if requested, starts reading.
     */
    public static void setupVerseList(BookViewer ctx) {
        // This lookup and the fab are handed only to the adapter; layout manager, adapter and
        // listeners are set on ctx.verseList found in onCreate.
        RecyclerView verseList = ctx.findViewById(R.id.recycler_view);
        ImageView fab = ctx.findViewById(R.id.fab);

        // Half the display height in pixels, so 2400 gives 1200; it stays 0 if the metrics cannot
        // be read.
        int screenCenterY = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenCenterY = metrics.heightPixels / 2;
        } catch (Exception ignored) {
        }

        // Besides the lists and layouts, the adapter gets the title text such as "John 3" and the
        // book name and chapter number as separate strings.
        ctx.verseAdapter = new VerseAdapter(
                ctx,
                ctx.verses,
                ctx.parallelVerses,
                ctx.parallelEnabled,
                ctx.bottomBar,
                ctx.bookVersion,
                ctx.chapterCount,
                ctx.bookNumber,
                ctx.previousChapterLayout,
                ctx.nextChapterLayout,
                ctx.playLayout,
                ctx.popupLayout,
                ctx.bookName + " " + ctx.chapterNumber,
                ctx.pauseLayout,
                ctx.stopLayout,
                verseList,
                fab,
                screenCenterY,
                ctx.bookName,
                String.valueOf(ctx.chapterNumber));

        ScrollAnimatingLayoutManager layoutManager = new ScrollAnimatingLayoutManager(ctx, 0);
        ctx.verseList.setLayoutManager(layoutManager);
        ctx.verseList.setAdapter(ctx.verseAdapter);
        // The gesture detector is only stored on the activity; this method does not attach it to a
        // view.
        ctx.gestureDetector = new GestureDetector(ctx, new SwipeGestureListener(ctx, 0));

        ctx.verseList.addOnItemTouchListener(new VerseListTouchListener(ctx, 1));

        // A pending scroll-to-top wins over the stored position: the position is zeroed and no
        // scroll call is made here.
        if (ctx.scrollToTopPending) {
            ctx.scrollPosition = 0;
            ctx.scrollToTopPending = false;
        } else {
            ctx.verseList.scrollToPosition(ctx.scrollPosition);
        }

        // Scrolls to the top and reads the whole chapter, switching the play icon to pause;
        // without a primary engine only the scroll happens.
        if (ctx.restorePending) {
            ctx.scrollPosition = 0;
            ctx.verseList.scrollToPosition(0);
            try {
                if (ctx.primaryTts != null) {
                    ctx.speakChapter();
                    ctx.playIcon.setImageResource(R.drawable.ic_pause_round_white);
                    ctx.playIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.colorPrimary));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Full refresh of the adapter after the position has been set; the scroll listener
        // receives the same layout manager the list uses.
        ctx.verseAdapter.notifyDataSetChanged();
        ctx.verseList.addOnScrollListener(new ScrollListener(ctx, layoutManager, 0));
    }

    /**
     * Shows a bottom sheet with one row per version from loadBibleVersions whose database
     * "bible_<code>" exists, marking the current one, and a closing More Versions row. Tapping a
     * version row runs a VersionSwitchListener for that version.
     */
    public static void showVersionPicker(BookViewer ctx) {
        ctx.settingsDialog = new BottomSheetDialog(ctx);
        View sheetView = LayoutInflater.from(ctx).inflate(R.layout.fragment_choose_version, null);

        // The current version is re-read from the "bookVersion" prefs, default "kjv", into
        // ctx.bookVersion before rows are built, so the mark follows the stored choice.
        SharedPreferences prefs = ctx.getSharedPreferences("bookVersion", MODE_PRIVATE);
        ctx.bookVersion = prefs.getString("version", "kjv");

        ScrollView scrollView = sheetView.findViewById(R.id.scv);
        LinearLayout layout = (LinearLayout) scrollView.getChildAt(0);

        // Every child after the first is removed, so the list holds only the rows added below.
        int childCount = layout.getChildCount();
        if (childCount > 1) {
            layout.removeViews(1, childCount - 1);
        }

        ArrayList<BibleVersion> dynamicVersions = ctx.loadBibleVersions();

        // Create items for downloaded versions only
        for (BibleVersion version : dynamicVersions) {
            String versionCode = version.code;
            String displayName = version.name;
            String dbName = "bible_" + versionCode;
            File dbFile = ctx.getDatabasePath(dbName);
            // A version named in the config but without its database file gets no row.
            if (dbFile.exists()) {
                LinearLayout horizontal = new LinearLayout(ctx);
                horizontal.setId(View.generateViewId());
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
                horizontal.setLayoutParams(containerParams);

                // Resolves the theme's selectable background so each row shows touch feedback.
                TypedValue outValue = new TypedValue();
                ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                horizontal.setBackgroundResource(outValue.resourceId);

                horizontal.setGravity(Gravity.CENTER_VERTICAL);
                horizontal.setOrientation(LinearLayout.HORIZONTAL);
                // dpToPx converts to pixels, for example 11 dp at density 3.0 is 33 px.
                horizontal.setPadding(ctx.dpToPx(11), ctx.dpToPx(11), ctx.dpToPx(11), ctx.dpToPx(11));

                ImageView checkIcon = new ImageView(ctx);
                checkIcon.setId(View.generateViewId());
                LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(ctx.dpToPx(30), ctx.dpToPx(30));
                checkIcon.setLayoutParams(checkParams);
                checkIcon.setImageResource(R.drawable.menu_download_done);
                checkIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.colorWhite));
                // Only the row whose code equals ctx.bookVersion shows the check icon and, further
                // down, the primary text color; other rows hide the icon with GONE.
                checkIcon.setVisibility(versionCode.equals(ctx.bookVersion) ? View.VISIBLE : View.GONE);

                TextView textView = new TextView(ctx);
                textView.setId(View.generateViewId());
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
                textParams.setMargins(ctx.dpToPx(25), 0, 0, 0);
                textView.setLayoutParams(textParams);
                // Row text is the upper-cased code and display name, for example "KJV - King James
                // Version".
                textView.setText(versionCode.toUpperCase() + " - " + displayName);
                textView.setTextColor(ContextCompat.getColor(ctx, R.color.colorDyno));
                textView.setTextSize(16);

                if (versionCode.equals(ctx.bookVersion)) {
                    textView.setTextColor(ContextCompat.getColor(ctx, R.color.colorPrimary));
                }

                horizontal.addView(checkIcon);
                horizontal.addView(textView);

                // Each row is followed by a 2 dp divider wrapped in a LinearLayout and a
                // ConstraintLayout.
                LinearLayout dividerLayout = new LinearLayout(ctx);
                dividerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT));
                dividerLayout.setGravity(Gravity.CENTER_VERTICAL);
                dividerLayout.setOrientation(LinearLayout.HORIZONTAL);

                ConstraintLayout constraint = new ConstraintLayout(ctx);
                constraint.setLayoutParams(new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT));

                MaterialDivider divider = new MaterialDivider(ctx, null);
                ConstraintLayout.LayoutParams dividerParams = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ctx.dpToPx(2));
                // Constraint id 0 is the parent, pinning the divider to its top, start and end.
                dividerParams.startToStart = 0;
                dividerParams.endToEnd = 0;
                dividerParams.topToTop = 0;
                divider.setLayoutParams(dividerParams);

                constraint.addView(divider);
                dividerLayout.addView(constraint);

                // Each listener receives the BibleVersion of its own row.
                final BibleVersion currentVersion = version;
                horizontal.setOnClickListener(new VersionSwitchListener(ctx, currentVersion, 1));

                layout.addView(horizontal);
                layout.addView(dividerLayout);
            }
        }

        // Add "More Versions" always
        ctx.addMoreVersionsRow(layout);

        if (layout.getChildCount() <= 1) {
            TextView noVersionsText = new TextView(ctx);
            noVersionsText.setLayoutParams(new LinearLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT));
            noVersionsText.setText("No Bible versions available. Please download versions first.");
            noVersionsText.setTextColor(ContextCompat.getColor(ctx, R.color.colorDyno));
            noVersionsText.setTextSize(16);
            noVersionsText.setGravity(Gravity.CENTER);
            noVersionsText.setPadding(0, ctx.dpToPx(20), 0, ctx.dpToPx(20));
            layout.addView(noVersionsText);
        }

        // Dismissing with animation is set before the content view is attached and the sheet is shown.
        ctx.settingsDialog.setDismissWithAnimation(true);
        ctx.settingsDialog.setContentView(sheetView);
        ctx.settingsDialog.show();
    }

    // ===== Instance methods =====

    public final ArrayList<BibleVersion> loadBibleVersions() {
        // Reads bibleconfig/bibles_default.json under the app's files directory: a JSON array
        // whose objects each carry "code" and "name". Any failure, such as a missing file, bad
        // JSON or a missing key, is logged and the two built-in entries are appended; entries
        // parsed before the failure stay ahead of them.
        ArrayList<BibleVersion> versions = new ArrayList<>();
        try {
            // Load from JSON file in internal storage
            File json = new File(getFilesDir(), "bibleconfig/bibles_default.json");
            InputStream inputStream = new FileInputStream(json);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder jsonString = new StringBuilder();
            String line;
            // Lines are joined without separators, which JSON parsing does not need.
            while ((line = reader.readLine()) != null) {
                jsonString.append(line);
            }
            reader.close();
            inputStream.close();

            // Parse JSON
            JSONArray jsonArray = new JSONArray(jsonString.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String code = jsonObject.getString("code");
                String name = jsonObject.getString("name");
                jsonObject.optString("version", "1.0");
                jsonObject.optString("url", "");
                // Only code and name are kept for each entry.
                versions.add(new BibleVersion(code, name));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BookViewer", "Error loading Bible versions from raw: " + e.getMessage());
            // Fallback to default versions
            versions.add(new BibleVersion("kjv", "King James Version"));
            versions.add(new BibleVersion("niv", "New International Version"));
        }
        return versions;
    }

    /**
     * Appends a row laid out like a version row but with an add icon that is always visible and
     * the label "More Versions", then the same 2 dp divider. showVersionPicker calls it after the
     * version rows, so it comes last.
     */
    public final void addMoreVersionsRow(LinearLayout layout) {
        LinearLayout horizontal = new LinearLayout(this);
        horizontal.setId(View.generateViewId());
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        horizontal.setLayoutParams(containerParams);

        TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        horizontal.setBackgroundResource(outValue.resourceId);

        horizontal.setGravity(Gravity.CENTER_VERTICAL);
        horizontal.setOrientation(LinearLayout.HORIZONTAL);
        horizontal.setPadding(dpToPx(11), dpToPx(11), dpToPx(11), dpToPx(11));

        ImageView checkIcon = new ImageView(this);
        checkIcon.setId(View.generateViewId());
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(dpToPx(30), dpToPx(30));
        checkIcon.setLayoutParams(checkParams);
        checkIcon.setImageResource(R.drawable.ic_add_contact_24dp);
        checkIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite));
        checkIcon.setVisibility(View.VISIBLE);

        TextView textView = new TextView(this);
        textView.setId(View.generateViewId());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(dpToPx(25), 0, 0, 0);
        textView.setLayoutParams(textParams);
        textView.setText("More Versions");
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorDyno));
        textView.setTextSize(16);

        horizontal.addView(checkIcon);
        horizontal.addView(textView);

        LinearLayout dividerLayout = new LinearLayout(this);
        dividerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));
        dividerLayout.setGravity(Gravity.CENTER_VERTICAL);
        dividerLayout.setOrientation(LinearLayout.HORIZONTAL);

        ConstraintLayout constraint = new ConstraintLayout(this);
        constraint.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));

        MaterialDivider divider = new MaterialDivider(this, null);
        ConstraintLayout.LayoutParams dividerParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                dpToPx(2));
        dividerParams.startToStart = 0;
        dividerParams.endToEnd = 0;
        dividerParams.topToTop = 0;
        divider.setLayoutParams(dividerParams);

        constraint.addView(divider);
        dividerLayout.addView(constraint);

        // Taps go to MoreVersionsClickListener with code 3.
        horizontal.setOnClickListener(new MoreVersionsClickListener(this, 3));

        layout.addView(horizontal);
        layout.addView(dividerLayout);
    }

    /**
     * Advances unless already at chapterCount: chapter 49 of 50 becomes 50 and is loaded, while 50
     * of 50 only shows the toast. The popup is hidden in both cases.
     */
    public final void nextChapter() {
        int next = chapterNumber;
        if (next != chapterCount) {
            next++;
            chapterNumber = next;
            // The title changes before loadChapter so it names the new chapter while the load is
            // pending.
            updateTitle();
            loadChapter();
        } else {
            Toast.makeText(this, "End of chapter", Toast.LENGTH_SHORT).show();
        }
        popupLayout.setVisibility(View.GONE);
    }

    public final void closeViewer() {
        // onBackPressed goes through the OnBackPressedDispatcher, so the ListenerFlag callback
        // registered in onCreate, when enabled, handles it with exitRequested already true.
        exitRequested = true;
        onBackPressed();
    }

    /**
     * End of the in-app review flow started on leaving the reader (done, failed or not shown):
     * the reader closes.
     */
    public final void onReviewFlowDone() {
        finish();
    }

    public final int dpToPx(int dp) {
        // Multiplies by display density and truncates: 11 dp at density 2.75 gives 30.25, returned
        // as 30.
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    // ===== Lifecycle =====

    @Override
    public void onCreate(Bundle savedInstance) {
        // Order matters: views and labels are set before loadChapter starts the first load, and
        // the speech engines, history row and ad setup follow.
        super.onCreate(savedInstance);
        setContentView(R.layout.chapter_content);
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        // Installs the toolbar as the action bar before getSupportActionBar() is queried.
        setSupportActionBar(tb);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        tb = (Toolbar) findViewById(R.id.toolbar);
        toolbarIcon = findViewById(R.id.toolbarIcon);
        TextView toolbarTitle = findViewById(R.id.toolbar_tv);
        toolbarTitle.setText("Holy Bible");
        ImageView regularIcon = toolbarIcon;
        // The toolbar icon uses BookViewerClickListener code 8; the same class with codes 0 to 7
        // serves the controls wired below and in onCreateOptionsMenu.
        regularIcon.setOnClickListener(new BookViewerClickListener(this, 8));
        SharedPreferences prefs = getSharedPreferences("day_night", Context.MODE_PRIVATE);
        this.positionPrefs = getSharedPreferences("lastPosition", Context.MODE_PRIVATE);
        this.bibleData = new BibleData(this);
        ConstraintLayout layout = findViewById(R.id.dragLayout);
        // In night mode the app draws the status bar itself; translucent status is cleared so the
        // dark color shows.
        if (prefs.getBoolean("IS_NIGHT", false)) {
            try {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorSecondaryDark));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // A recreated activity reads the four values written by onSaveInstanceState; a fresh start
        // reads intent extras, where the chapter arrives as a string and is parsed.
        if (savedInstance != null) {
            try {
                this.bookName = savedInstance.getString("bookNameB");
                this.bookVersion = savedInstance.getString("bookVersionB");
                int ch = savedInstance.getInt("chapterNumberB");
                this.chapterNumber = ch;
                int cc = savedInstance.getInt("chapterCountB");
                this.chapterCount = cc;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Bundle extras = getIntent().getExtras();
            this.bookName = extras.getString("bookName");
            this.bookVersion = getIntent().getExtras().getString("bookVersion");
            String chapStr = getIntent().getExtras().getString("chapterNumber");
            this.chapterNumber = Integer.parseInt(chapStr);
            String bookNum = String.valueOf(this.bookName);
            // chapterCount takes whatever getBookIndex returns for the book name; nextChapter
            // treats it as the last chapter.
            this.chapterCount = this.bibleData.getBookIndex(bookNum);
        }
        // bookNumber is rebuilt from the name on both paths, because the saved bundle does not
        // hold it; getBookNumberFromAll returns it as text.
        int number = Integer.parseInt(this.bibleData.getBookNumberFromAll(this.bookName));
        this.bookNumber = number;
        try {
            Intent intent = getIntent();
            // getInt yields 0 when the extra is absent. Zero means no explicit position, so the
            // one stored for this book and chapter, for example key "John3", is used. Any other
            // value is used directly and sets fromSavedPosition. Missing extras throw here and
            // leave scrollPosition at 0.
            String intentLstPos = String.valueOf(intent.getExtras().getInt("lastPosition"));
            int lastPosInt = Integer.parseInt(intentLstPos);

            if (lastPosInt == 0) {
                // Not from saved position, try to use saved scroll position
                int saved = this.positionPrefs.getInt(this.bookName + this.chapterNumber, 0);
                this.scrollPosition = saved;
            } else {
                // From saved position, use the provided lastPosition
                int providedPos = getIntent().getExtras().getInt("lastPosition");
                this.scrollPosition = providedPos;
                this.fromSavedPosition = true;
            }
        } catch (Exception e) {
            // Fallback - use default scroll position
        }

        this.loadingBar = findViewById(R.id.progress_bar);
        this.titleView = findViewById(R.id.txvTitle);
        this.verseList = (RecyclerView) findViewById(R.id.verseListView);
        this.bottomBar = findViewById(R.id.bottomBar);
        this.bookLayout = findViewById(R.id.bookVersion);
        this.fontLayout = findViewById(R.id.fontLayout);
        this.versionTopView = findViewById(R.id.versionTop);
        this.versionBottomView = findViewById(R.id.versionBottom);
        this.playIcon = findViewById(R.id.playIcon);
        this.iconTint = findViewById(R.id.playIconTint);
        this.iconTint.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        this.previousChapterLayout = findViewById(R.id.previousChapterLayout);
        this.nextChapterLayout = findViewById(R.id.nextChapterLayout);
        this.playLayout = findViewById(R.id.playLayout);
        this.pauseLayout = findViewById(R.id.pauseLayout);
        this.stopLayout = findViewById(R.id.stopLayout);
        this.popupLayout = findViewById(R.id.popupLayout);
        ConstraintLayout versionLayout = findViewById(R.id.versionsLayout);

        this.parallelPrefs = getSharedPreferences("showParallel", Context.MODE_PRIVATE);
        // Parallel view defaults to on; the second version comes from the "bookVersion2" prefs,
        // also defaulting to "kjv".
        this.parallelEnabled = this.parallelPrefs.getBoolean("isParallel", true);

        SharedPreferences sp2 = getSharedPreferences("bookVersion2", Context.MODE_PRIVATE);
        this.parallelVersion = sp2.getString("version", "kjv");

        if (this.parallelEnabled) {
            updateParallelVersionLabel();
            this.versionTopView.setVisibility(View.VISIBLE);
            this.versionBottomView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the labels keep their space in the layout.
            this.versionTopView.setVisibility(View.INVISIBLE);
            this.versionBottomView.setVisibility(View.INVISIBLE);
        }

        updateTitle();
        this.popupLayout.setVisibility(View.GONE);
        loadChapter();
        final Context appCtx = getApplicationContext();
        Context baseCtx = appCtx != null ? appCtx : this;
        // The review manager is built from the application context when there is one, otherwise
        // from the activity.
        this.reviewManager = ReviewManagerFactory.create(baseCtx);
        // Codes 0 to 5 select what each BookViewerClickListener does for these controls.
        this.versionTopView.setOnClickListener(new BookViewerClickListener(this, 0));
        this.versionBottomView.setOnClickListener(new BookViewerClickListener(this, 1));
        this.fontLayout.setOnClickListener(new BookViewerClickListener(this, 2));
        this.playIcon.setOnClickListener(new BookViewerClickListener(this, 3));
        this.iconTint.setOnClickListener(new BookViewerClickListener(this, 4));
        this.bookLayout.setOnClickListener(new BookViewerClickListener(this, 5));

        try {
            // On API 35 and above the window is set to fit inside the system bars again, and the
            // root gets a BookViewerCallback for window insets.
            if (Build.VERSION.SDK_INT >= 35) {
                Window win = getWindow();
                WindowCompat.setDecorFitsSystemWindows(win, true);
                View root = findViewById(R.id.dragLayout);
                BookViewerCallback cb = new BookViewerCallback(this, 0);
                ViewCompat.setOnApplyWindowInsetsListener(root, cb);
            }
        } catch (Exception e) {
        }
        ListenerFlag versionListener = new ListenerFlag(this, 1);
        // The callback is tied to this activity's lifecycle, so it receives back presses only
        // while the activity is at least started, including those from closeViewer.
        getOnBackPressedDispatcher().addCallback(this, versionListener);
        BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(this);
        System.currentTimeMillis();
        // Every opening of the reader records a history row with book, chapter, version and
        // chapterCount as strings.
        dbHelper.insertHistory(bookName, String.valueOf(chapterNumber), bookVersion, String.valueOf(chapterCount));
        SharedPreferences ttsPrefs = getSharedPreferences("AudioSettingsPrefs", Context.MODE_PRIVATE);
        voicePitch = ttsPrefs.getFloat("voicePitch", 1.0f);
        // Defaults are pitch 1.0 and rate 0.7 when nothing has been saved.
        speechRate = ttsPrefs.getFloat("speechRate", 0.7f);
        try {
            // Only primaryTts gets the progress and completion listeners; both engines finish
            // initialising asynchronously after construction.
            primaryTts = new TextToSpeech(this, new TtsInitListener(0));
            secondaryTts = new TextToSpeech(this, new TtsInitListener(1));
            primaryTts.setOnUtteranceProgressListener(new ProgressListener(0));
            primaryTts.setOnUtteranceCompletedListener(new UtteranceCompletedListener(this));
        } catch (Exception e) {
        }
        try {
            // Keeps the display on while this window is visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
        }
        // Ad setup runs on a separate thread started here.
        new Thread(new AdSetupRunnable(this, 0)).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // optionsMenu is stored before updateNightModeItem, which reads it.
        getMenuInflater().inflate(R.menu.menu_all, menu);
        this.optionsMenu = menu;
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        MenuItem backItem = menu.findItem(R.id.backIcon);
        // The back item's action view is an ImageView given the back arrow tinted colorDyno; its
        // taps go to listener code 7.
        this.logoView = (ImageView) backItem.getActionView();
        Drawable backIcon = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
        this.logoView.setImageDrawable(backIcon);
        int searchColor = ContextCompat.getColor(this, R.color.colorDyno);
        this.logoView.setColorFilter(searchColor);
        // The keyboard action shows Done, and query text goes to SearchQueryListener code 2.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search verse");
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 2));
        updateNightModeItem();
        // The version label block is wrapped so a failure there does not stop the menu from being
        // created; it fills the label through updateVersionLabel, wires code 6 and may show the
        // one-time tutorial.
        try {
            MenuItem versionItem = menu.findItem(R.id.changeVersion);
            View versionView = versionItem.getActionView();
            this.versionMenuView = (TextView) versionView;
            updateVersionLabel();
            this.versionMenuView.setTextSize(20.0f);
            int versionColor = getResources().getColor(R.color.colorDyno);
            this.versionMenuView.setTextColor(versionColor);
            this.versionMenuView.setOnClickListener(new BookViewerClickListener(this, 6));
            showSwitchTutorial(this.versionMenuView);
        } catch (Exception ex) {
        }
        this.logoView.setOnClickListener(new BookViewerClickListener(this, 7));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Both engines are shut down here; the primary one is stopped first.
            TextToSpeech tts = this.primaryTts;
            if (tts != null) {
                tts.stop();
                this.primaryTts.shutdown();
            }
            if (this.secondaryTts != null) {
                this.secondaryTts.shutdown();
            }
            // onPause has normally unregistered the receiver already, and a second
            // unregisterReceiver throws IllegalArgumentException, which the catch swallows.
            SpeechControlReceiver updRec = this.updateReceiver;
            unregisterReceiver(updRec);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each id handled below returns true to mark the selection as consumed.
        int id = menuItem.getItemId();
        if (R.id.action_night == id) {
            SharedPreferences dayNight = getSharedPreferences("day_night", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = dayNight.edit();
            // setDefaultNightMode makes AppCompat recreate running activities when the mode
            // changes, so onCreate runs again and reads the new flag.
            if (dayNight.getBoolean("IS_NIGHT", false)) {
                // The preference is flipped so onCreate can tint the status bar to match.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                editor.putBoolean("IS_NIGHT", false);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                editor.putBoolean("IS_NIGHT", true);
            }
            editor.apply();
            updateNightModeItem();
            return true;
        }
        if (R.id.action_font == id) {
            TextView titleView = this.titleView;
            // Font style sheet: one check mark for the stored style, a preview typeface on each
            // option label, and a FontStyleClickListener per row sharing the same prefs.
            this.settingsDialog = new BottomSheetDialog(this);
            // The parent is looked up under titleView and can only supply layout parameters, since
            // attachToRoot is false.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.font_style_selector, (ViewGroup) titleView.findViewById(R.id.sheetLayout), false);
            ScrollView scrollView = (ScrollView) dialogView.findViewById(R.id.scv);
            scrollView.setNestedScrollingEnabled(false);

            SharedPreferences fontPrefs = getSharedPreferences("fontStylePrefs", Context.MODE_PRIVATE);
            // "default" is the fallback and checks the system row; "sans_serif" checks the default
            // row. An unknown stored value leaves every check hidden.
            String saved = fontPrefs.getString("fontStyle", "default");

            ImageView systemCheck = (ImageView) dialogView.findViewById(R.id.systemCheck);
            ImageView arialCheck = (ImageView) dialogView.findViewById(R.id.arialCheck);
            ImageView courierCheck = (ImageView) dialogView.findViewById(R.id.courierCheck);
            ImageView gfzemenCheck = (ImageView) dialogView.findViewById(R.id.gfzemenCheck);
            ImageView helveticaCheck = (ImageView) dialogView.findViewById(R.id.helveticaCheck);
            ImageView timesCheck = (ImageView) dialogView.findViewById(R.id.timesCheck);
            ImageView verdanaCheck = (ImageView) dialogView.findViewById(R.id.verdanaCheck);
            ImageView defaultCheck = (ImageView) dialogView.findViewById(R.id.defaultCheck);
            ImageView serifCheck = (ImageView) dialogView.findViewById(R.id.serifCheck);
            ImageView monoCheck = (ImageView) dialogView.findViewById(R.id.monoCheck);

            // All checks are hidden first so at most the one matching the stored key becomes
            // visible.
            verdanaCheck.setVisibility(View.GONE);
            timesCheck.setVisibility(View.GONE);
            helveticaCheck.setVisibility(View.GONE);
            gfzemenCheck.setVisibility(View.GONE);
            courierCheck.setVisibility(View.GONE);
            arialCheck.setVisibility(View.GONE);
            systemCheck.setVisibility(View.GONE);
            defaultCheck.setVisibility(View.GONE);
            serifCheck.setVisibility(View.GONE);
            monoCheck.setVisibility(View.GONE);
            if (saved.equals("monospace")) {
                monoCheck.setVisibility(View.VISIBLE);
            }
            if (saved.equals("sans_serif")) {
                defaultCheck.setVisibility(View.VISIBLE);
            }
            if (saved.equals("serif")) {
                serifCheck.setVisibility(View.VISIBLE);
            }
            if (saved.equals("default")) {
                systemCheck.setVisibility(View.VISIBLE);
            }
            if (saved.equals("ariel")) {
                arialCheck.setVisibility(View.VISIBLE);
            }
            if (saved.equals("courier")) {
                courierCheck.setVisibility(View.VISIBLE);
            }
            if (saved.equals("gfzemen")) {
                gfzemenCheck.setVisibility(View.VISIBLE);
            }
            if (saved.equals("helvetica")) {
                helveticaCheck.setVisibility(View.VISIBLE);
            }
            if (saved.equals("timesNewRoman")) {
                timesCheck.setVisibility(View.VISIBLE);
            }
            if (saved.equals("verdana")) {
                verdanaCheck.setVisibility(View.VISIBLE);
            }

            TextView ariel = (TextView) dialogView.findViewById(R.id.ariel);
            TextView courier = (TextView) dialogView.findViewById(R.id.courier);
            TextView gfzemen = (TextView) dialogView.findViewById(R.id.gfzemen);
            TextView helvetica = (TextView) dialogView.findViewById(R.id.helvetica);
            TextView timesNew = (TextView) dialogView.findViewById(R.id.timesNew);
            TextView verdana = (TextView) dialogView.findViewById(R.id.verdana);
            TextView sans = (TextView) dialogView.findViewById(R.id.sansSerif);
            TextView serif = (TextView) dialogView.findViewById(R.id.serif);
            TextView mono = (TextView) dialogView.findViewById(R.id.monospace);

            // Custom fonts are loaded from asset files by name; the three system rows use the
            // built-in families.
            ariel.setTypeface(Typeface.createFromAsset(getAssets(), "ArialMT.ttf"));
            courier.setTypeface(Typeface.createFromAsset(getAssets(), "courier.ttf"));
            gfzemen.setTypeface(Typeface.createFromAsset(getAssets(), "gfzemen.ttf"));
            helvetica.setTypeface(Typeface.createFromAsset(getAssets(), "helvetica.ttf"));
            timesNew.setTypeface(Typeface.createFromAsset(getAssets(), "TimesNewRomanPSMT.ttf"));
            verdana.setTypeface(Typeface.createFromAsset(getAssets(), "verdana.ttf"));
            sans.setTypeface(Typeface.SANS_SERIF);
            serif.setTypeface(Typeface.SERIF);
            mono.setTypeface(Typeface.MONOSPACE);

            // Codes do not follow row order: each row passes its own code, for example the
            // monospace row 0 and the system sans row 1.
            dialogView.findViewById(R.id.systemLayout).setOnClickListener(new FontStyleClickListener(this, fontPrefs, 3));
            dialogView.findViewById(R.id.systemSerif).setOnClickListener(new FontStyleClickListener(this, fontPrefs, 2));
            dialogView.findViewById(R.id.systemMono).setOnClickListener(new FontStyleClickListener(this, fontPrefs, 0));
            dialogView.findViewById(R.id.arialLayout).setOnClickListener(new FontStyleClickListener(this, fontPrefs, 4));
            dialogView.findViewById(R.id.courierLayout).setOnClickListener(new FontStyleClickListener(this, fontPrefs, 5));
            dialogView.findViewById(R.id.gfzemenLayout).setOnClickListener(new FontStyleClickListener(this, fontPrefs, 6));
            dialogView.findViewById(R.id.helveticaLayout).setOnClickListener(new FontStyleClickListener(this, fontPrefs, 7));
            dialogView.findViewById(R.id.timesLayout).setOnClickListener(new FontStyleClickListener(this, fontPrefs, 8));
            dialogView.findViewById(R.id.verdanaLayout).setOnClickListener(new FontStyleClickListener(this, fontPrefs, 9));
            dialogView.findViewById(R.id.systemSansLayout).setOnClickListener(new FontStyleClickListener(this, fontPrefs, 1));

            BottomSheetDialog sheet = this.settingsDialog;
            sheet.setDismissWithAnimation(true);
            sheet.setContentView(dialogView);
            this.settingsDialog.show();
            return true;
        }
        if (R.id.action_font_size == id) {
            // Font size and audio sheets use titleView to look up their layout parent.
            showFontSizeDialog(this.titleView);
            return true;
        }
        if (android.R.id.home == id) {
            // Home simply finishes the reader.
            finish();
            return true;
        }
        if (R.id.action_speech == id) {
            showAudioSettings(this.titleView);
            return true;
        }
        // Any menu id not handled above gets the default handling.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The title names the mode the item switches to, "Day Mode" while night is on. optionsMenu
     * must already be set by onCreateOptionsMenu.
     */
    public final void updateNightModeItem() {
        MenuItem nightItem = optionsMenu.findItem(R.id.action_night);
        SharedPreferences prefs = getSharedPreferences("day_night", Context.MODE_PRIVATE);
        boolean isNight = prefs.getBoolean("IS_NIGHT", false);
        if (isNight) {
            nightItem.setTitle("Day Mode");
        } else {
            nightItem.setTitle("Night Mode");
        }
    }

    @Override
    public void onPause() {
        // Unregistering throws when nothing is registered, for example when onResume failed before
        // its register call; the exception is ignored.
        super.onPause();
        try {
            SpeechControlReceiver updRec = this.updateReceiver;
            unregisterReceiver(updRec);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks that onResume has run at least once.
        resumed = true;
        try {
            // With primaryTts null, isSpeaking throws before the receiver is registered, so the
            // catch skips both the icon update and the registration.
            boolean isSpeaking = primaryTts.isSpeaking();
            if (isSpeaking) {
                // Pause icon while speech is active, play otherwise; both are tinted colorPrimary.
                playIcon.setImageResource(R.drawable.ic_pause_round_white);
                playIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
            } else {
                playIcon.setImageResource(R.drawable.ic_play_round_white);
                int speakingColor = ContextCompat.getColor(this, R.color.colorPrimary);
                playIcon.setColorFilter(speakingColor);
            }
            SpeechControlReceiver updRec = updateReceiver;
            IntentFilter updFilter = new IntentFilter("mkdfnasnfani");
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
            ContextCompat.registerReceiver(this, updRec, updFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check if selected version exists, switch to available version if not
        File dbFile = getDatabasePath("bible_" + bookVersion);
        // The first version in this fixed order whose database exists replaces a missing one, is
        // saved to the "bookVersion" prefs and loaded. Example: with bible_esv and bible_kjv
        // absent but bible_niv present, niv is chosen. If none exists, bookVersion stays as it is.
        if (!dbFile.exists()) {
            // Try to find an available version
            String[] availableVersions = {"kjv", "niv", "nlt", "csb", "esv", "amp", "nkjv"};
            for (String version : availableVersions) {
                if (getDatabasePath("bible_" + version).exists()) {
                    // Update shared preferences
                    SharedPreferences prefs = getSharedPreferences("bookVersion", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("version", version);
                    editor.apply();
                    bookVersion = version;
                    updateVersionLabel();
                    loadChapter(); // Reload chapter with new version
                    Log.d("BibleCheck", "Fallback version selected: " + version);
                    break;
                }
            }
        } else {
            Log.d("BibleCheck", "Selected version exists: " + bookVersion);
        }

        // Also check parallel version if parallel view is enabled
        if (parallelEnabled) {
            File parallelDbFile = getDatabasePath("bible_" + parallelVersion);
            if (!parallelDbFile.exists()) {
                // Try to find an available parallel version
                String[] availableVersions = {"kjv", "niv", "nlt", "csb", "esv", "amp", "nkjv", "rsv"};
                for (String version : availableVersions) {
                    if (getDatabasePath("bible_" + version).exists()) {
                        // Update shared preferences
                        SharedPreferences prefs = getSharedPreferences("bookVersion2", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("version", version);
                        editor.apply();
                        parallelVersion = version;
                        updateVersionLabel();
                        updateParallelVersionLabel();
                        loadChapter(); // Reload chapter with new version
                        Log.d("BibleCheck", "Fallback version selected: " + version);
                        break;
                    }
                }
            } else {
                Log.d("BibleCheck", "Selected version exists: " + parallelVersion);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Only the four values read back in onCreate are saved; scroll position, parallel settings
        // and bookNumber are rebuilt there from the intent and prefs.
        super.onSaveInstanceState(bundle);
        try {
            bundle.putString("bookNameB", bookName);
            bundle.putString("bookVersionB", bookVersion);
            bundle.putInt("chapterNumberB", this.chapterNumber);
            bundle.putInt("chapterCountB", this.chapterCount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void loadChapter() {
        int bookNum = this.bookNumber;
        // All four values are passed as strings; parallelEnabled becomes "true" or "false".
        String[] params = new String[] {
                String.valueOf(bookNum),
                String.valueOf(this.chapterNumber),
                this.bookVersion,
                String.valueOf(this.parallelEnabled)
        };
        BibleLoadTask worker = new BibleLoadTask(this, 2);
        worker.execute(params);
    }

    public final void updateTitle() {
        // Title text is the book name and chapter, for example "Genesis 1".
        String t = bookName + " " + chapterNumber;
        titleView.setText(t);
    }

    public final void speakChapter() {
        // Reads the whole chapter on primaryTts: a heading utterance flushes the queue, then every
        // verse is queued with its verse number as utterance id so the progress listeners can tell
        // verses apart.
        if (primaryTts != null) {
            int result = primaryTts.setLanguage(Locale.US);
            // -1 and -2 are TextToSpeech.LANG_MISSING_DATA and LANG_NOT_SUPPORTED, and toast
            // duration 1 is LENGTH_LONG; speaking continues either way.
            if (result == -1 || result == -2) {
                Toast.makeText(this, "Language Not Supported", 1).show();
            }

            primaryTts.setSpeechRate(speechRate);
            primaryTts.setPitch(voicePitch);
            // The list jumps to the top because reading starts at the first verse.
            verseList.scrollToPosition(0);

            // Queue mode 0 is QUEUE_FLUSH, so anything still queued is dropped; the heading reads
            // like "John chapter 3" followed by blank lines for a pause.
            primaryTts.speak(
                    bookName + " chapter " + chapterNumber + "\n\n\n\n",
                    0,
                    null,
                    "verse start");
            for (Object obj : verses) {
                Verse verse = (Verse) obj;
                // Mode 1 is QUEUE_ADD; three trailing newlines give a gap between verses.
                primaryTts.speak(verse.text + "\n\n\n", 1, null, verse.verse);
            }
            // getVoice() can return null before the engine has finished initialising.
            if (primaryTts.getVoice() != null) Log.e(" text ", primaryTts.getVoice().getName());
        }
    }

    public final void showAudioSettings(View anchorView) {
        // Builds the audio sheet: current pitch and rate are shown through formatRate with an "f"
        // suffix, so 0.7 appears as "0.7f". The save, adjust and dismiss handlers all receive the
        // "AudioSettingsPrefs" prefs.
        popupDialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.audio_settings, (ViewGroup) anchorView.findViewById(R.id.audioSheetLayout), false);
        TextView pitchLabel = (TextView) dialogView.findViewById(R.id.pitchTextView);
        TextView pitchInput = (TextView) dialogView.findViewById(R.id.pitchEt);
        TextView pitchDown = (TextView) dialogView.findViewById(R.id.pitchMinus);
        TextView pitchUp = (TextView) dialogView.findViewById(R.id.pitchPlus);
        TextView rateMinus = (TextView) dialogView.findViewById(R.id.rateMinus);
        TextView rateInput = (TextView) dialogView.findViewById(R.id.rateEt);
        Button saveBtm = (Button) dialogView.findViewById(R.id.speechSave);
        SharedPreferences prefs = getSharedPreferences("AudioSettingsPrefs", MODE_PRIVATE);

        pitchInput.setText(formatRate(voicePitch) + "f");
        rateInput.setText(formatRate(speechRate) + "f");

        // The save handler receives both input fields.
        saveBtm.setOnClickListener(new ClickDispatcher(this, pitchInput, rateInput, prefs, 0));
        // Each adjust handler gets one input field, the prefs and a distinct code from 0 to 3.
        pitchLabel.setOnClickListener(new VoiceAdjustClickListener(this, pitchInput, prefs, 0));
        pitchDown.setOnClickListener(new VoiceAdjustClickListener(this, pitchInput, prefs, 1));
        pitchUp.setOnClickListener(new VoiceAdjustClickListener(this, rateInput, prefs, 2));
        rateMinus.setOnClickListener(new VoiceAdjustClickListener(this, rateInput, prefs, 3));

        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.setOnDismissListener(new AudioDismissListener(this, prefs));
        popupDialog.setContentView(dialogView);
        popupDialog.show();
    }

    public final void showFontSizeDialog(View anchorView) {
        // Font size sheet: stored size defaults to 22, and the preview text and a label such as
        // "22 sp" show it; changes go to FontSizeSeekListener with that label and the prefs.
        popupDialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.view_font_size, (ViewGroup) anchorView.findViewById(R.id.sheetLayoutForSeekBar), false);
        SharedPreferences prefs = getSharedPreferences("fontSizePrefs", MODE_PRIVATE);
        int fontSize = prefs.getInt("fontSize", 22);
        TextView previewText = (TextView) dialogView.findViewById(R.id.textSizeTV);
        TextView sizeValue = (TextView) dialogView.findViewById(R.id.textSizeValueTV);
        SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.textSizeBar);

        // The bar runs 0 to 30; a stored size above 30 is clamped on the bar by SeekBar but still
        // applied to the preview text.
        seekBar.setMax(30);
        seekBar.setProgress(fontSize);
        previewText.setTextSize((float) fontSize);
        sizeValue.setText(fontSize + " sp");

        seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this, sizeValue, prefs, 0));
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.setOnDismissListener(new DismissListener(this, 0));
        popupDialog.setContentView(dialogView);
        popupDialog.show();
    }

    public final void showSwitchTutorial(TextView targetView) {
        // Shows the version switch guide once per install of the prefs: the flag is written before
        // the guide is built, so a failure while building still counts as shown.
        SharedPreferences prefs = getSharedPreferences("logBookViewerInitOpen", MODE_PRIVATE);
        boolean isOpened = prefs.getBoolean("isOpened", false);
        SharedPreferences.Editor editor = prefs.edit();

        if (!isOpened) {
            try {
                editor.putBoolean("isOpened", true);
                editor.apply();

                Typeface titleFont = Typeface.SANS_SERIF;
                Typeface contentFont = Typeface.SERIF;
                Dispatcher listener = new Dispatcher(this, 7);
                String titleText = "Switching Bible Versions";
                String contentText = "Click to change between Bible versions .....";

                // The guide points an arrow at the version label, places itself automatically and
                // closes on a tap anywhere; Dispatcher code 7 receives its events.
                GuideView.Builder tutorialDialog = new GuideView.Builder(this).setTargetView(targetView);
                tutorialDialog.setGravity(smartdevelop.ir.eram.showcaseviewlib.config.Gravity.auto);
                tutorialDialog.setDismissType(DismissType.anywhere);
                tutorialDialog.setPointerType(PointerType.arrow);
                float scale = this.getResources().getDisplayMetrics().density;
                tutorialDialog.setTitle(titleText);
                tutorialDialog.setContentText(contentText);

                // The title gets the serif family and the content sans-serif.
                if (contentFont != null) {
                    tutorialDialog.setTitleTypeFace(contentFont);
                }
                if (titleFont != null) {
                    tutorialDialog.setContentTypeFace(titleFont);
                }

                tutorialDialog.setGuideListener(listener);
                tutorialDialog.build().show();
            } catch (Exception ex) {
                // Ignore tutorial errors
            }
        }
    }

    public final void stopSpeech() {
        // speechIndex is set to 1000 before anything can throw, so a later resumeSpeech queues no
        // verses even if the steps below fail.
        speechIndex = 1000;
        try {
            if (primaryTts != null) {
                primaryTts.stop();
                speechIndex = 1000;
            }
        } catch (Exception ignored) {
        }
        // The UI reset has its own try, so a failure while stopping the engine does not skip it.
        try {
            resetVerseColors();
            playIcon.setImageResource(R.drawable.ic_play_round_white);
            playIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
            speechIndex = 1000;
        } catch (Exception ignored) {
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not currently bound; those
     * rows are skipped.
     */
    public final void resetVerseColors() {
        try {
            int i = 0;
            // Visits every verse position and sets the verse number of each bound row back to
            // colorDyno.
            while (i < verses.size()) {
                int position = i;
                RecyclerView recyclerView = verseList;
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    View itemView = holder.itemView;
                    TextView numberText = (TextView) itemView.findViewById(R.id.version_number);
                    int color = getResources().getColor(R.color.colorDyno);
                    numberText.setTextColor(color);
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves reading focus to the verse numbered target. Example: "5" sets speechIndex 4,
     * smooth-scrolls to adapter position 5, resets position 4 to colorDyno and colors position 5
     * colorPrimary.
     */
    public final void scrollToVerse(String target) {
        // "0" leaves speechIndex unchanged and skips the previous-row reset below.
        if (!target.equals("0")) {
            speechIndex = Integer.parseInt(target) - 1;
        }
        try {
            int index = Integer.parseInt(target);
            verseList.smoothScrollToPosition(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each step has its own try: a row that is not bound has no view holder, the dereference
        // throws, and the later steps still run.
        try {
            if (!target.equals("0")) {
                int prevIndex = Integer.parseInt(target) - 1;
                RecyclerView.ViewHolder prevHolder = verseList.findViewHolderForAdapterPosition(prevIndex);
                View prevView = prevHolder.itemView;
                TextView prevLabel = (TextView) prevView.findViewById(R.id.version_number);
                int dyno = getResources().getColor(R.color.colorDyno);
                prevLabel.setTextColor(dyno);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int currentIndex = Integer.parseInt(target);
            RecyclerView.ViewHolder holder = verseList.findViewHolderForAdapterPosition(currentIndex);
            View rowView = holder.itemView;
            TextView numberText = (TextView) rowView.findViewById(R.id.version_number);
            int selectColor = getResources().getColor(R.color.colorPrimary);
            numberText.setTextColor(selectColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When target equals the verse count, the row just highlighted is set back to colorDyno,
        // for example "31" in a 31-verse chapter.
        try {
            int lastIndex = Integer.parseInt(target);
            int size = verses.size();
            if (lastIndex == size && !target.equals("0")) {
                int selectIndex = Integer.parseInt(target);
                RecyclerView.ViewHolder lastHolder = verseList.findViewHolderForAdapterPosition(selectIndex);
                View lastRow = lastHolder.itemView;
                TextView lastNumber = (TextView) lastRow.findViewById(R.id.version_number);
                int defaultColor = getResources().getColor(R.color.colorDyno);
                lastNumber.setTextColor(defaultColor);
            }
        } catch (Exception ignored) {
        }
    }

    public final void updateVersionLabel() {
        // Writes the primary version code into the bottom-bar label with the same marker character
        // after it; listed codes get fixed spacing, and any other code is upper-cased.
        try {
            String code = bookVersion;
            switch (code) {
                case "csb":
                    versionTopView.setText("CSB" + (char) 9660 + "  ");
                    break;
                case "nkjv":
                    versionTopView.setText("NKJV" + (char) 9660 + "  ");
                    break;
                case "kjv":
                    versionTopView.setText(" KJV" + (char) 9660 + " ");
                    break;
                case "niv":
                    versionTopView.setText(" NIV" + (char) 9660 + " ");
                    break;
                case "nlt":
                    versionTopView.setText(" NLT" + (char) 9660 + " ");
                    break;
                case "esv":
                    versionTopView.setText("ESV" + (char) 9660 + "  ");
                    break;
                case "amp":
                    versionTopView.setText("AMP" + (char) 9660 + "  ");
                    break;
                case "msg":
                    versionTopView.setText("MSG" + (char) 9660 + "  ");
                    break;
                default:
                    versionTopView.setText(code.toUpperCase() + (char) 9660 + "  ");
                    break;
            }
        } catch (Exception ignored) {
        }
        // versionMenuView is null until the options menu is created, so this step can fail alone,
        // for example when onResume falls back to another version first; the exception is
        // swallowed.
        try {
            String code = bookVersion.toUpperCase();
            versionMenuView.setText("  " + code + (char) 9660 + " ");
        } catch (Exception ignored) {
        }
    }

    public final void updateParallelVersionLabel() {
        // Same scheme for the parallel label: listed codes get fixed text, only kjv has a trailing
        // space, and other codes are upper-cased.
        try {
            String code = parallelVersion;
            switch (code) {
                case "msg":
                    versionBottomView.setText("MSG" + (char) 9660);
                    break;
                case "amp":
                    versionBottomView.setText("AMP" + (char) 9660);
                    break;
                case "nkjv":
                    versionBottomView.setText("NKJV" + (char) 9660);
                    break;
                case "csb":
                    versionBottomView.setText("CSB" + (char) 9660);
                    break;
                case "kjv":
                    versionBottomView.setText("KJV" + (char) 9660 + " ");
                    break;
                case "niv":
                    versionBottomView.setText("NIV" + (char) 9660);
                    break;
                case "nlt":
                    versionBottomView.setText("NLT" + (char) 9660);
                    break;
                case "esv":
                    versionBottomView.setText("ESV" + (char) 9660);
                    break;
                default:
                    versionBottomView.setText(parallelVersion.toUpperCase() + (char) 9660);
                    break;
            }
        } catch (Exception ignored) {
        }
    }

}
