/*
 * Shows one chapter of a reading-plan book as a verse list, optionally beside a second Bible
 * version, and can read the chapter aloud with text-to-speech. onCreate works out the book,
 * chapter, version and plan from intent extras, saved state or preferences, binds the views,
 * attaches listeners and calls loadVerses, which hands those values to a BibleLoadTask. The static
 * setupVerseList then builds the adapter from the verses and parallelVerses fields, restores the
 * scroll position and can restart speech. Speech state lives in speechStartVerse: highlightVerse
 * sets it to the verse before the current one, stopSpeech resets it to 1000, and resumeSpeaking
 * queues verses from that index. onResume registers the speech-command receiver and switches to an
 * installed version when the chosen one has no database file; onPause and onDestroy undo the
 * registration, and onDestroy also shuts both engines down.
 */
package com.dalvitra.bible.readingplan;

import com.dalvitra.bible.R;

import app.bible.dispatch.InsetsListener;

import app.reading.handlers.VerseTouchListener;

import events.ChapterReadEvents;

import androidx.core.view.WindowCompat;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

import androidx.core.content.ContextCompat;

import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

import receiver.SpeechControlReceiver;

import app.versions.Dispatcher;

import app.bible.BibleData;

import app.bible.ui.BibleDatabaseHelper;
import app.bible.ui.BibleLoadTask;
import app.bible.ui.SwipeGestureListener;
import app.bible.ui.ListenerFlag;
import app.reading.handlers.ProgressListener;
import app.bible.ui.ScrollAnimatingLayoutManager;
import app.bible.ui.ScrollListener;
import app.bible.ui.SearchQueryListener;
import app.bible.ui.FontSizeSeekListener;
import app.reading.handlers.TtsInitListener;
import app.bible.ui.Verse;
import app.bible.ui.VerseAdapter;

import androidx.core.view.ViewCompat;

import support.DataChangeObserver;

import app.reading.handlers.BottomSpacingDecoration;
import app.reading.handlers.ClickActionListener;
import app.reading.handlers.FontStyleListener;
import app.reading.handlers.PlanDatabase;
import app.reading.handlers.PlayerDismissListener;
import app.reading.handlers.ReadingActionListener;
import app.reading.handlers.ReadingDismissListener;
import app.reading.handlers.ReadingToolbarListener;
import app.reading.handlers.ReadingUiTask;
import app.reading.handlers.SpeechAdjustListener;
import app.reading.handlers.StringPair;
import app.reading.handlers.UtteranceCompletedListener;
import app.reading.handlers.VersionSwitchListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;

import com.google.android.play.core.review.ReviewManagerFactory;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.WeakHashMap;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps nearly all of its state in public fields, because the listeners, tasks and static helpers
 * it creates are given the activity itself and read or change these fields directly. Most of those
 * helpers also take an integer argument, so the same helper class is built several times with
 * different numbers for different views.
 */
public class BibleReading extends AppCompatActivity {

    public static final int DEFAULT_ZERO = 0;
    public Toolbar toolbar;
    public TextView titleView;
    public RecyclerView verseList;

    public ConstraintLayout rootLayout,headerLayout,bottomLayout,chapterSelector;

    /**
     * A boxed Boolean read from the "showParallel" preferences, defaulting to true. When true,
     * both version labels are shown and balanceParallelLists pads the two verse lists to one
     * length.
     */
    public Boolean isParallel;
    /**
     * Code of the second version, read from the "bookVersion2" preferences under "version" with
     * "kjv" as default; onResume may replace it with the first installed fallback.
     */
    public String parallelVersion;
    public ProgressBar progressBar;
    public TextView leftVersionView, rightVersionView, chapterTitle, menuVersionView;
  public ImageView ttsIcon,playPauseIcon;

    public MaterialButton markReadButton;
    public ConstraintLayout previousChapterLayout,nextChapterLayout,audioLayout,
            versionLayout,parallelLayout,completedLayout;

    // Variables to hold passed data
    public String bookName,bookVersion;
    public final boolean isActive = true;
    public boolean scrollToTop=false;

    /**
     * Verse rows of the main version for the current chapter; speakChapter, resumeSpeaking,
     * resetVerseColors and highlightVerse all index into this list.
     */
    public ArrayList<Verse>verses;
    /**
     * Rows of the parallel version; in parallel mode its length is forced to match verses so the
     * adapter can pair rows by index.
     */
    public ArrayList<Verse>parallelVerses;
    /**
     * Supplies chapterCount and bookNumber from bookName; used only in onCreate in the shown code.
     */
    public BibleData bookLookup;
    /**
     * chapterNumber is 1-based: goToPreviousChapter will not go below 1 and goToNextChapter will
     * not go past chapterCount.
     */
    public int chapterCount,bookNumber,chapterNumber;
    public VerseAdapter adapter;

    /**
     * tts reads whole chapters and is the only engine given progress and completion listeners;
     * parallelTts is used only by speakCurrentVerse.
     */
    public TextToSpeech tts,parallelTts;
    /**
     * Loaded in onCreate from "AudioSettingsPrefs", with defaults of 1.0 and 0.7, and applied to
     * an engine each time it starts speaking.
     */
    public float voicePitch,speechRate;
    /**
     * versionDialog is also reused for the font-style sheet, and settingsDialog for both the audio
     * and the text-size sheets, so each field holds only the sheet opened most recently.
     */
    public BottomSheetDialog versionDialog,settingsDialog;


    /**
     * Only ever set to true in the code shown; it is not reset in onPause.
     */
    public boolean isResumed=false;  // Track if onResume has been called

    // Set when the user pauses or stops speech, so the end-of-chapter handling is skipped once
    public boolean stopRequested=false;






    /**
     * One receiver instance for the activity's whole life, so the object registered in onResume is
     * the same one unregistered in onPause and onDestroy.
     */
    public final SpeechControlReceiver networkReceiver =new SpeechControlReceiver(this,2);


    /**
     * Boxed plan id, restored from the intent, preferences or saved state; updateMarkReadButton
     * unboxes it into a long for its query.
     */
    public Long planId;

    //last scroll position in the chapter
    public int savedPosition=0;

    //verse from which speech resumes, 1000 when nothing is being read
    public int speechStartVerse=1000;
    /**
     * When true, setupVerseList scrolls to the top and calls speakChapter as soon as the new
     * chapter's list is set up.
     */
    public boolean resumeSpeech=false;

    /**
     * Stays null until the first setupVerseList call, so it also serves as a marker that the
     * list's one-time touch listener and bottom spacing have been added.
     */
    public BottomSpacingDecoration spacingDecoration;

    /**
     * Both fields point to process-wide singletons created lazily in onCreate, so every instance
     * of this activity shares the same objects.
     */
    public ChapterReadEvents updateCallback;
    public Dispatcher repository;
    public ImageView optionsIcon;
    public GestureDetector gestureDetector;
    /**
     * readingPrefs is the fallback source of the chapter when there are no extras;
     * lastPositionPrefs stores scroll positions under keys such as "Genesis3"; parallelPrefs holds
     * the parallel-mode switch.
     */
    public SharedPreferences readingPrefs,lastPositionPrefs,parallelPrefs;
    /**
     * Null until onCreateOptionsMenu runs; updateNightModeItem dereferences it without a check.
     */
    public Menu menu;

    public boolean flagC=false,flagD=false;

    public FrameLayout contentFrame;

    // Pads the shorter of the two parallel verse lists with blank verses so both have the same size
    public static void balanceParallelLists(BibleReading reading) {
        try {
            Boolean parallel = reading.isParallel;
            if (parallel != null && parallel) {
                ArrayList<Verse> mainVerses = reading.verses;
                if (mainVerses != null && reading.parallelVerses != null) {
                    // Worked case: 31 main verses and 29 parallel verses make the first branch add
                    // 2 blank rows to the parallel list, at indices 29 and 30; when the sizes are
                    // already equal nothing is added or logged.
                    int size = mainVerses.size();
                    int parallelSize = reading.parallelVerses.size();
                    if (size != parallelSize) {
                        if (size > parallelSize) {
                            for (; parallelSize < size; parallelSize++) {
                                Verse verse = reading.verses.get(parallelSize);
                                // A blank row has a single space as its text but copies the verse
                                // number, colour, note and bookmark flag of the row it pairs with,
                                // so the two columns stay aligned and marked alike.
                                Verse blank = new Verse(" ", verse.verse, verse.color, verse.note, verse.bookmarked);
                                reading.parallelVerses.add(blank);
                            }
                        } else {
                            for (; size < parallelSize; size++) {
                                Verse verse = reading.parallelVerses.get(size);
                                Verse blank = new Verse(" ", verse.verse, verse.color, verse.note, verse.bookmarked);
                                reading.verses.add(blank);
                            }
                        }
                        Log.d("BookViewer",
                                "\u2705 Parallel lists synced: Size1=" + reading.verses.size() + ", Size2="
                                + reading.parallelVerses.size());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, for example a null element in either list, is logged here, and the
            // lists keep whatever rows were added before it.
            Log.e("BookViewer", "\u26a0 Error balancing parallel lists: " + e.getMessage());
        }
    }

    /**
     * Rounds a float to at most one decimal for display. Worked case: 0.7f widened to double is
     * 0.699999988..., which formats as "0.7" and parses back to 0.7; 1.0f formats as "1" and
     * returns 1.0. The US symbols keep the decimal point a dot in every locale, so
     * Double.parseDouble can read the text back.
     */
    public static double roundToOneDecimal(float value) {
        // Convert float to double for rounding
        double tempValue = value;

        // Format the double to have only one digit after the decimal
        DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));

        // The point separator is kept in every locale, so the parse below reads what was formatted
        boolean failed = true;
        double rounded;
        try {
            // Format the double value and parse it to ensure the rounding is correct
            rounded = Double.parseDouble(decimalFormat.format(tempValue));
            failed = false;
        } catch (Exception ignored) {
            rounded = 0.7;
        }

        // If formatting or parsing throws, the caller gets the widened but unrounded value.
        return failed ? tempValue : rounded;
    }

    /**
     * The order of steps matters here: the layout comes first so views can be found, the chapter
     * fields are resolved before anything reads them, and loadVerses and the plan query only run
     * after bookNumber, chapterNumber, bookVersion, isParallel and planId are set.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Every findViewById call below depends on this layout already being set; called before
        // it, they would return null.
        setContentView(R.layout.activity_reading);

        SharedPreferences nightModePrefs = getSharedPreferences("day_night", Context.MODE_PRIVATE);
        lastPositionPrefs = getSharedPreferences("lastPosition", MODE_PRIVATE);
        readingPrefs = getSharedPreferences("readingPrefs", MODE_PRIVATE);

        //open book index class
        bookLookup = new BibleData(this);
        nightModePrefs.getBoolean("IS_NIGHT", false);

        //retrive Chapter (book,planId, and total chapters in the book.) from intent.
        if(savedInstanceState==null){
            // On a fresh start, intent extras take priority and readingPrefs is the fallback;
            // either way a missing value defaults to Genesis chapter 1 in "kjv" with plan 1.
            Bundle extras = getIntent().getExtras();
            if(extras!=null){
                bookName=extras.getString("bookName","Genesis");
                bookVersion=extras.getString("bookVersion","kjv");
                planId=extras.getLong("plan_id",1L);
                chapterNumber=extras.getInt("chapterNumber",1);
                // Whatever getBookIndex returns for the name is kept as chapterCount, the upper
                // bound goToNextChapter checks against.
                chapterCount = bookLookup.getBookIndex(bookName);
            }
            else{
                bookName=readingPrefs.getString("bookName","Genesis");
                bookVersion=readingPrefs.getString("bookVersion","kjv");
                chapterNumber=readingPrefs.getInt("chapterNumber",1);
                planId=readingPrefs.getLong("plan_id",1L);
                chapterCount = bookLookup.getBookIndex(bookName);

            }
        }else {
            // These keys match those written in onSaveInstanceState. A missing string comes back
            // as null, which the bookName check below replaces, and a missing int or long comes
            // back as 0.
            try{
                bookName=savedInstanceState.getString("bookNameB");
                bookVersion=savedInstanceState.getString("bookVersionB");
                chapterNumber=savedInstanceState.getInt("chapterNumberB");
                chapterCount=savedInstanceState.getInt("chapterCountB");
                planId=savedInstanceState.getLong("planIdB");
            }
            catch (Exception e){
                e.printStackTrace();

            }
        }
        // Covers a null name from restored state as well as an empty one from extras or
        // preferences.
        if(bookName==null||bookName.isEmpty()){
            bookName="Genesis";

        }

        // The lookup result is parsed as an int; a non-numeric value throws NumberFormatException,
        // which nothing here catches.
        bookNumber = Integer.parseInt(bookLookup.getBookNumberFromAll(bookName));

        //get last verse position in the chapter
        try{
            // The key joins book name and chapter, e.g. "Psalms" and 23 give "Psalms23"; a chapter
            // never opened before starts at position 0.
            savedPosition=lastPositionPrefs.getInt(bookName+chapterNumber,0);
        }
        catch (Exception e){
            e.printStackTrace();
            savedPosition=0;
        }

        //initialize the global variables
        toolbar =findViewById(R.id.fragment_toolbar);
        titleView=findViewById(R.id.toolbar_title);
        rootLayout=findViewById(R.id.rootLayout);

        progressBar=findViewById(R.id.progressBar);
        chapterTitle =findViewById(R.id.chapterTitle);
        verseList = findViewById(R.id.verseList);
        headerLayout=findViewById(R.id.readingHeaderLayout);
        bottomLayout=findViewById(R.id.readingBottomlayout);
        chapterSelector=findViewById(R.id.chapterClickLayout);
        leftVersionView =findViewById(R.id.leftVersionView);
        rightVersionView =findViewById(R.id.rightVersionView);
        playPauseIcon=findViewById(R.id.playPauseButton);
        ttsIcon=findViewById(R.id.ttsSettingIcon);
        // Tints the speech-settings icon with the accent colour, the same colour used for the play
        // and pause icon.
        ttsIcon.setColorFilter(ContextCompat.getColor(this,R.color.colorAccent));
        previousChapterLayout =findViewById(R.id.previousChapterLayout);
        nextChapterLayout =findViewById(R.id.nextChapterLayout);
        versionLayout =findViewById(R.id.versionLayout);
        parallelLayout =findViewById(R.id.parallelVersionLayout);
        audioLayout =findViewById(R.id.audioSettingsLayout);
        completedLayout =findViewById(R.id.completedLayout);
        ConstraintLayout sharedRootUnused =findViewById(R.id.shareRoot);
        contentFrame =findViewById(R.id.contentFrame);
        markReadButton=findViewById(R.id.markReadButton);
        // Starts hidden; both chapter-navigation methods hide it again whenever the chapter
        // changes.
        completedLayout.setVisibility(View.GONE);

        // The toolbar's own title is turned off below, and titleView shows the chapter name in its
        // place.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);  // Hide the toolbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(false); // Disable "Up" button
        }

        // Set up the toolbar title click listener
        titleView.setOnClickListener(new ReadingActionListener(this,1));


        //initialize parallel version from past
         parallelPrefs = getSharedPreferences("showParallel", Context.MODE_PRIVATE);
        // Read before the labels are set up, because the if below unboxes it straight away.
        isParallel= parallelPrefs.getBoolean("isParallel", true);
         parallelVersion = getSharedPreferences("bookVersion2",MODE_PRIVATE)
                .getString("version", "kjv");

        // Set up initial version labels
        if(!isParallel){
            leftVersionView.setVisibility(View.INVISIBLE);
            rightVersionView.setVisibility(View.INVISIBLE);
        }
        else{
            // Needs parallelVersion, which is read just above, before it can pick the right-hand
            // label text.
            updateParallelLabel();
            leftVersionView.setVisibility(View.VISIBLE);
            rightVersionView.setVisibility(View.VISIBLE);
        }

        // The title uses bookName and chapterNumber, both final by this point; the loadVerses call
        // after it also relies on bookVersion and isParallel having been read.
        updateTitle();


        // Load verses for the initial chapter
        loadVerses();


        // initialize listeners for clicks
        chapterTitle.setOnClickListener(new ReadingToolbarListener(this,0));
        // Each toolbar view gets its own ReadingToolbarListener, numbered 0 to 6 in the order the
        // views are listed here.
        leftVersionView.setOnClickListener(new ReadingToolbarListener(this,1));
        rightVersionView.setOnClickListener(new ReadingToolbarListener(this,2));
        chapterSelector.setOnClickListener(new ReadingToolbarListener(this,3));
        playPauseIcon.setOnClickListener(new ReadingToolbarListener(this,4));
        ttsIcon.setOnClickListener(new ReadingToolbarListener(this,5));
        bottomLayout.setOnClickListener(new ReadingToolbarListener(this,6));

        try{
            // Only from API 35 on: the window is set to fit the system bars and rootLayout gets an
            // insets listener; on older versions the default window handling stays in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

                InsetsListener insetsListener = new InsetsListener(this,26);
                ViewCompat.setOnApplyWindowInsetsListener(rootLayout, insetsListener);
            }
        }
        catch (Exception ignored){

        }

        //keep phone on
        try{
            // Keeps the display from sleeping for as long as this window is shown, for example
            // during a long spoken chapter.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        catch (Exception ignored){

        }

        //update callback
        if (ChapterReadEvents.instance == null) {
            // Created only if no earlier screen has made one, so state held in these objects
            // outlives this activity.
            ChapterReadEvents.instance = new ChapterReadEvents(13);
        }
        updateCallback=ChapterReadEvents.instance;

        //attach the observer and the viewModel
        if (Dispatcher.instance == null) {
            Dispatcher.instance = new Dispatcher(13);
        }
        repository = Dispatcher.instance;
        // LiveData hands its current value to a newly active observer, so clearing target before
        // observing means the observer starts from null instead of a passage left by an earlier
        // reader.
        Log.d("BibleFragment", "Setting up Repository observer");
        // A passage picked for an earlier reader must not replace this one's chapter
        ((MutableLiveData) repository.target).setValue(null);
        ((MutableLiveData) repository.target).observe(this ,new DataChangeObserver(this,1) );

        // Runs on every onCreate, including recreation after a configuration change, so each of
        // those adds its own history row.
        BibleDatabaseHelper db = new BibleDatabaseHelper(this);
        String readBook=bookName;
        String readChapter=String.valueOf(chapterNumber);
        String readVersion=bookVersion;
        String readChapterCount=String.valueOf(chapterCount);
        long readTimestamp=System.currentTimeMillis();
        db.insertHistory(readBook, readChapter, readVersion, readChapterCount);

        // Queries the plan database with planId, bookName and chapterNumber, which is why it comes
        // after they are resolved.
        updateMarkReadButton();

        // Back handling
        getOnBackPressedDispatcher().addCallback(this, new ListenerFlag(this,13));

        Context context = getApplicationContext();
        if (context == null) {
            context = this;
        }
        ReviewManagerFactory.create(context);
        SharedPreferences prefs = getSharedPreferences("AudioSettingsPrefs", MODE_PRIVATE);

        // Retrieve pitch and speech rate, with default values if not found
        voicePitch = prefs.getFloat("voicePitch", 1.0f);  // Default pitch is 1.0
        // Read before the engines are created, so the first speakChapter already uses the stored
        // pitch and rate.
        speechRate = prefs.getFloat("speechRate", 0.7f);  // Default speech rate is 0.7

        //initialize text to speech engine
        try{
            //initialize text to speech engine
            tts = new TextToSpeech(this, new TtsInitListener(2));

            // Both engines are created up front; when either constructor throws, the catch below
            // leaves the later fields unset, and every use of them checks for null.
            parallelTts = new TextToSpeech(this, new TtsInitListener(3));
            // Only the main engine gets utterance listeners; what parallelTts speaks raises no
            // progress or completion callbacks here.
            tts.setOnUtteranceProgressListener(new ProgressListener(1));

            tts.setOnUtteranceCompletedListener(new UtteranceCompletedListener(this));

        }

        catch (Exception e){

            e.printStackTrace();
        }

    }

    /**
     * Builds a new sheet on every call from the current voicePitch and speechRate, so a value
     * changed elsewhere is shown the next time it opens. Values appear with an "f" suffix, e.g.
     * 0.7 is shown as "0.7f". The pitch buttons pass 0 (decrease) and 1 (increase) and the rate
     * buttons 2 and 3, each tied to the value TextView it updates, and all of them share the same
     * preferences file.
     */
    public final void showAudioSettings() {
        // Initialize BottomSheetDialog
        settingsDialog = new BottomSheetDialog(BibleReading.this);
        View settingsView = LayoutInflater.from(BibleReading.this).inflate(R.layout.audio_settings, null);

        // Set up buttons and value displays
        TextView increasePitch = settingsView.findViewById(R.id.increaseVoicePitch);
        TextView voicePitchValue = settingsView.findViewById(R.id.voicePitchValue);
        TextView decreasePitch = settingsView.findViewById(R.id.decreaseVoicePitch);
        TextView increaseSpeechRate = settingsView.findViewById(R.id.increaseVoiceSpeed);
        TextView decreaseSpeechRate = settingsView.findViewById(R.id.decreseVoiceSpeed);
        TextView speechRateValue = settingsView.findViewById(R.id.voiceSpeedValue);
        Button confirmButton = settingsView.findViewById(R.id.VoiceSettingsConfirmBtn);

        // Retrieve SharedPreferences to save data

        SharedPreferences prefs = getSharedPreferences("AudioSettingsPrefs", MODE_PRIVATE);

        //set initial values to  buttons
        voicePitchValue.setText(roundToOneDecimal(voicePitch)+"f");
        speechRateValue.setText(roundToOneDecimal(speechRate)+"f");

        //set listeners to buttons
        confirmButton.setOnClickListener(new ClickActionListener(this, voicePitchValue, speechRateValue, prefs));

        increasePitch.setOnClickListener(new SpeechAdjustListener(this, voicePitchValue, prefs, 1));

        decreasePitch.setOnClickListener(new SpeechAdjustListener(this, voicePitchValue, prefs, 0));


        increaseSpeechRate.setOnClickListener(new SpeechAdjustListener(this, speechRateValue, prefs, 3));

        decreaseSpeechRate.setOnClickListener(new SpeechAdjustListener(this, speechRateValue, prefs, 2));

        settingsDialog.setCanceledOnTouchOutside(true);
        settingsDialog.setOnDismissListener(new PlayerDismissListener(this, prefs));
        // Set the content view
        settingsDialog.setContentView(settingsView);
        // Show the BottomSheetDialog
        settingsDialog.show();
    }

    /**
     * Lists only versions whose database file is present, marking the current one; every row is
     * built as a left-version row.
     */
    public final void showVersionPicker() {
        versionDialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.show_version_dialog, null);
        SharedPreferences prefs = getSharedPreferences("bookVersion", MODE_PRIVATE);
        // Overwrites the bookVersion field with the saved preference before the rows are built, so
        // the marked row follows the "bookVersion" preferences rather than the version the screen
        // was opened with.
        bookVersion = prefs.getString("version", "kjv");

        ScrollView scrollView = dialogView.findViewById(R.id.versionsScrollView);
        LinearLayout versionContainer = (LinearLayout) scrollView.getChildAt(0);

        // Remove all child views except the first one
        int childCount = versionContainer.getChildCount();
        // Keeps the container's first child and drops any children after it before new rows go in.
        if (childCount > 1) {
            versionContainer.removeViews(1, childCount - 1); // Remove from index 1 onwards
        }

        ArrayList<StringPair> versions = loadBibleVersions();

        // Add available versions (only those that exist on the phone)
        for (StringPair version : versions) {
            // A version counts as installed when a database named "bible_" plus its code exists,
            // e.g. "bible_kjv".
            File dbFile = getDatabasePath("bible_" + version.first);
            if (dbFile.exists()) {
                addVersionRow(versionContainer, version, bookVersion, true);
            }
        }

        // If no versions are available, show a helpful message
        if (versionContainer.getChildCount() <= 1) {
            // addVersionRow adds two children per version, a row and a divider, so a count of one
            // or less means no version was added and this message is shown.
            TextView noVersionsText = new TextView(this);
            noVersionsText.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            noVersionsText.setText("No Bible versions available. Please download versions first.");
            noVersionsText.setTextColor(ContextCompat.getColor(this, R.color.colorpageSubTitle));
            noVersionsText.setTextSize(16);
            noVersionsText.setGravity(android.view.Gravity.CENTER);
            noVersionsText.setPadding(0, dpToPx(20), 0, dpToPx(20));
            versionContainer.addView(noVersionsText);
        }

        versionDialog.setDismissWithAnimation(true);
        versionDialog.setContentView(dialogView);
        versionDialog.show();
    }

    /**
     * Packs the request as four strings in a fixed order: book number, chapter number, version
     * code, and the parallel flag as "true" or "false"; changing the order changes what the task
     * receives.
     */
    public final void loadVerses() {

        String[] versionDetails=new String[4];
        versionDetails[0]= String.valueOf(bookNumber);
        versionDetails[1]= String.valueOf(chapterNumber);
        versionDetails[2]=bookVersion;
        versionDetails[3]=String.valueOf(isParallel);
        new BibleLoadTask(this, 9).execute(versionDetails);
    }

    /**
     * Speaks only the first verse on the parallel engine, when that engine exists.
     */
    public final void speakCurrentVerse() {
         // Stops the main engine first through stopSpeech, which also resets speechStartVerse and
         // the verse colours, then flushes parallelTts before queueing. An empty verses list
         // throws at the first verse, and the outer catch absorbs it.
         try {
             stopSpeech();
             try {
                if(parallelTts!=null)
                    parallelTts.stop();
             }
             catch (Exception ignored){

             }
             if (parallelTts != null) {
                 int result = parallelTts.setLanguage(Locale.US);
                 if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                     Toast.makeText(BibleReading.this, "Language Not Supported", Toast.LENGTH_LONG).show();
                 }

                 parallelTts.setSpeechRate(speechRate);

                 parallelTts.setPitch(voicePitch);

                 Verse currentVerse = verses.get(0);
                 // Uses the verse number as the utterance id, as speakChapter does for the main
                 // engine.
                 parallelTts.speak(currentVerse.text + "\n\n\n", TextToSpeech.QUEUE_ADD, null, currentVerse.verse);

             }
         }
         catch (Exception ignored){

         }
    }
    public final void goToPreviousChapter() {
        // At chapter 1 nothing happens, not even hiding completedLayout, unlike goToNextChapter.
        if (chapterNumber != 1) {

            // Speech is stopped before the chapter changes, so speechStartVerse goes back to 1000
            // and no verse of the old chapter is carried over.
            stopSpeech();
            chapterNumber--;
            updateTitle();
            completedLayout.setVisibility(View.GONE);
            loadVerses();
            updateMarkReadButton();

        }

    }

    public final void goToNextChapter() {

        // At the last chapter only a toast is shown; both branches hide completedLayout below.
        if (chapterNumber != chapterCount) {
            stopSpeech();
            chapterNumber++;
            updateTitle();
            loadVerses();
            updateMarkReadButton();

        }
        else{
            Toast.makeText(this, "End of chapter", Toast.LENGTH_SHORT).show();
        }
        completedLayout.setVisibility(View.GONE);

    }

    /**
     * Queues the whole chapter on the main engine: a spoken heading such as "Ruth chapter 2" with
     * QUEUE_FLUSH, which drops anything still queued, then every verse with QUEUE_ADD using its
     * verse number as the utterance id. Does nothing when the engine was never created.
     */
    public final void speakChapter() {

        if (tts != null) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(BibleReading.this, "Language Not Supported", Toast.LENGTH_LONG).show();
            }

            tts.setSpeechRate(speechRate);

            tts.setPitch(voicePitch);

            // Scrolls to the top first so the list starts where the reading does.
            verseList.scrollToPosition(0);
            tts.speak(bookName+" chapter "+chapterNumber+"\n\n\n\n",TextToSpeech.QUEUE_FLUSH, null, "verse start");

            for(Verse verse:verses) {

                // "QUEUE_ADD"
                tts.speak(verse.text + "\n\n\n", TextToSpeech.QUEUE_ADD, null, verse.verse);

            }
            // getVoice may return null on some engines, so the voice is logged only when there is one.
            if (tts.getVoice() != null) Log.e(" text ",tts.getVoice().getName());

        }
    }

    // Continues reading the chapter from the verse where speech was stopped
    public final void resumeSpeaking() {

        // Flushes the queue with a blank utterance, then queues verses from index speechStartVerse
        // onwards. Worked case: after highlightVerse("5") it is 4, so verses.get(4) to the end are
        // spoken again; while it is still 1000, only a chapter with more than 1000 verses would
        // queue anything.
        if (tts != null) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(BibleReading.this, "Language Not Supported", Toast.LENGTH_LONG).show();
            }

            tts.setSpeechRate(speechRate);

            tts.setPitch(voicePitch);

            tts.speak("\n\n\n\n",TextToSpeech.QUEUE_FLUSH, null, "verse resume");

            for (int i = speechStartVerse; i < verses.size(); i++) {
                Verse verse = verses.get(i);
                tts.speak(verse.text + "\n\n\n", TextToSpeech.QUEUE_ADD, null, verse.verse);
            }
        }
    }

    /**
     * Static so the helpers can call it with the activity they hold; it rebuilds the adapter,
     * layout manager and gesture detector on every load and adds the touch listener and bottom
     * spacing only on the first. It reads verses, parallelVerses and all the chapter fields, so it
     * must run after they are filled for the new chapter.
     */
    public static void setupVerseList(BibleReading reading) {

        RecyclerView secondaryList =reading.findViewById(R.id.secondaryRecyclerView);
        ImageView hideProgressBar =reading.findViewById(R.id.hideProgressBar);
        int screenHeight = 0;
        try {
            WindowManager windowManager = (WindowManager) reading.getWindowManager();
            Display display = windowManager.getDefaultDisplay();

            // Get screen metrics
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // screenHeight becomes half the display height in pixels, e.g. 2400 gives 1200; if the
            // metrics cannot be read it stays 0 and is passed to the adapter as 0.
            display.getMetrics(displayMetrics);

            // Get the screen height in pixels
            screenHeight = (int) (displayMetrics.heightPixels/2);
        }
        catch (Exception ignored){

        }

        // The adapter takes the current lists, fields and layouts as they are at this moment,
        // including a label such as "John 3" and the chapter number as text.
        reading.adapter= new VerseAdapter(reading,
                reading.verses,reading.parallelVerses,reading.isParallel, reading.headerLayout,reading.bookVersion,reading.chapterCount,
                reading.bookNumber, reading.previousChapterLayout, reading.nextChapterLayout,reading.versionLayout, reading.completedLayout, reading.bookName+" "+reading.chapterNumber, reading.parallelLayout, reading.audioLayout, secondaryList,hideProgressBar,screenHeight,reading.bookName, String.valueOf(reading.chapterNumber));

        // A new layout manager each time; the scroll listener added at the end is built around
        // this same instance.
        ScrollAnimatingLayoutManager layoutManager = new ScrollAnimatingLayoutManager(reading,2);
        reading.verseList.setLayoutManager(layoutManager);
        reading.verseList.setAdapter(reading.adapter);
        // Fades the mark-read button out over 10 ms and then runs ReadingUiTask with argument 2.
        reading.markReadButton.animate().alpha(0f).setDuration(10).withEndAction(new ReadingUiTask(reading,2)).start();
        reading.gestureDetector = new GestureDetector(reading, new SwipeGestureListener(reading,2));

        // Added on the first load only: verseList keeps it across reloads, and it feeds whichever
        // gesture detector is current.
        if (reading.spacingDecoration == null) {
            reading.verseList.addOnItemTouchListener(new VerseTouchListener(reading));
        }
        // Posted, so ReadingUiTask with argument 1 runs later from the UI thread's queue, after
        // this method has returned.
        reading.verseList.post(new ReadingUiTask(reading,1));
        // A requested jump to the top clears the stored position and uses up the request;
        // otherwise the list is restored to savedPosition.
        if(reading.scrollToTop)
        {
            reading.savedPosition=0;
            reading.scrollToTop=false;
        }
        else {
            reading.verseList.scrollToPosition(reading.savedPosition);
        }

        // When set, the new chapter is read from the top, and the play icon is switched to pause
        // only if tts exists.
        if(reading.resumeSpeech){

            reading.savedPosition=0;
            reading.verseList.scrollToPosition(0);

            try{
                if(reading.tts!=null){
                    reading.speakChapter();
                    reading.playPauseIcon.setImageResource(R.drawable.baseline_pause_24);
                    reading.playPauseIcon.setColorFilter(ContextCompat.getColor(reading,R.color.colorAccent));

                }
            }
            catch (Exception e){
                e.printStackTrace();
            }


        }

        // This null check must stay after the touch-listener check above, since both use the same
        // field as the first-load marker and this block is what sets it.
        if(reading.spacingDecoration ==null){
            // Converts 120 dp to pixels, e.g. 360 at a density of 3.0, as the empty space left
            // after the last verse.
            int heightInPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    120,
                    reading.getResources().getDisplayMetrics()
            );
            reading.spacingDecoration = new BottomSpacingDecoration(heightInPx);  // Set the desired height
            // Add the decoration to the RecyclerView
            reading.verseList.addItemDecoration(reading.spacingDecoration);
        }

        reading.adapter.notifyDataSetChanged();
        // The listener of the previous load watches a layout manager that is no longer attached
        reading.verseList.clearOnScrollListeners();
        reading.verseList.addOnScrollListener(new ScrollListener(reading,layoutManager,1));



    }


    // Applies the current pitch and speech rate to both speech engines
    public final void applySpeechSettings() {
        // Each engine is checked on its own, so settings still reach one engine when the other was
        // never created.
        if (tts != null) {
            tts.setPitch(voicePitch);
            tts.setSpeechRate(speechRate);
        }
        if (parallelTts != null) {
            parallelTts.setPitch(voicePitch);
            parallelTts.setSpeechRate(speechRate);
        }
    }

    public final void updateTitle() {
        // E.g. "Exodus 12" on the chapter label and "Exodus 12▼" on the toolbar title.
        String combinedTitle = bookName + " " + chapterNumber;
        chapterTitle.setText(combinedTitle);
        titleView.setText(combinedTitle + "▼");
    }


    public final void updateMarkReadButton() {
        // Opens the plan database on every call and closes it before the button is changed.
        PlanDatabase db = new PlanDatabase(this);
        long planId=this.planId;
        String bookName=this.bookName;
        int chapterNumber=this.chapterNumber;
        SQLiteDatabase database = db.getReadableDatabase();
        // The plan id and chapter are passed as query arguments rather than joined into the SQL
        // text.
        Cursor c = database.rawQuery("SELECT completed FROM chapters WHERE plan_id=? AND book=? AND chapter=?",
                new String[]{String.valueOf(planId), bookName, String.valueOf(chapterNumber)});
        boolean completed = false;
        // No matching row and any value other than 1 both count as not completed.
        if (c.moveToFirst()) {
            completed = (c.getInt(0) == 1);
        }
        c.close();
        db.close();

        if (completed) {
            // A completed chapter gets no new click listener; the button is simply disabled.
            markReadButton.setEnabled(false);
            markReadButton.setText("Completed ");
            markReadButton.setBackgroundTintList(
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorSilver)));

        } else {
            markReadButton.setEnabled(true);
            markReadButton.setText("Mark as Read");
            markReadButton.setBackgroundTintList(
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorSky)));
            // Only the incomplete state attaches ReadingActionListener with argument 0, so the
            // button acts only while the chapter is still unread.
            markReadButton.setOnClickListener(new ReadingActionListener(this,0));
        }
    }

    /**
     * Puts speech back to its idle state: speechStartVerse returns to the 1000 sentinel, the main
     * engine stops, verse colours are reset and the icon shows play. The engine and UI steps sit
     * in separate try blocks, so a failure stopping the engine does not keep the icon from being
     * reset.
     */
    public final void stopSpeech() {

          speechStartVerse=1000;
        try {
            if (tts != null) {
                tts.stop();
                speechStartVerse=1000;

            }
        }
        catch (Exception ignored){

        }
        try{
            resetVerseColors();
            playPauseIcon.setImageResource(R.drawable.baseline_play_arrow_24);
            playPauseIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
            speechStartVerse=1000;
        }
        catch (Exception ignored){

        }

    }


    @Override
    public final void onResume() {
        super.onResume();
        // Registration happens on every resume and is undone in onPause, so the receiver only gets
        // commands while this screen is in the foreground; RECEIVER_NOT_EXPORTED keeps it closed
        // to other apps' broadcasts.
        isResumed = true;

        // Play and stop commands for the speech engine arrive as this app-internal broadcast
        ContextCompat.registerReceiver(this, networkReceiver, new android.content.IntentFilter("mkdfnasnfani"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Remember when this reading session started
        getSharedPreferences("reading_session", MODE_PRIVATE).edit()
                .putLong("start_time", System.currentTimeMillis()).apply();

        //set visible  whether tts is speaking
        try{
            // If tts was never created this throws, the stack trace is printed, and the icon keeps
            // whatever it showed before.
            if (tts.isSpeaking()) {
                playPauseIcon.setImageResource(R.drawable.baseline_pause_24);
                playPauseIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
            } else {
                playPauseIcon.setImageResource(R.drawable.baseline_play_arrow_24);
                playPauseIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        // check if the selected version is available on the phone, if not
        //select other versions

        File dbFile = getDatabasePath("bible_" + bookVersion);
        // The first listed version with an installed database is saved, becomes bookVersion and is
        // reloaded; if none is installed, nothing changes. Example: if "kjv" is missing but "niv"
        // is installed, "niv" is chosen.
        if (!dbFile.exists()) {
            //list of versions that needs to be checked
            String[] versions = {"kjv", "niv", "nlt", "csb", "esv", "amp", "nkjv"};
            for (String version : versions) {
                dbFile = getDatabasePath("bible_" + version);
                if (dbFile.exists()) {
                    SharedPreferences prefs = getSharedPreferences("bookVersion", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("version", version);
                    editor.apply();
                    // The field changes before the labels are refreshed and the verses reloaded,
                    // because both read bookVersion.
                    bookVersion=version;
                    updateVersionLabels();
                    loadVerses();
                    Log.d("BibleCheck", "Fallback version selected: " + version);
                    break;
                }
            }
        } else {
            Log.d("BibleCheck", "Selected version exists: " + bookVersion);
        }

        //check if parallel version is available on the phone
        if(isParallel){
            // Checked only in parallel mode; the fallback list here also includes "rsv", which the
            // main-version list does not.
            dbFile = getDatabasePath("bible_" + parallelVersion);
            if (!dbFile.exists()) {
                String[] versions = {"kjv", "niv", "nlt", "csb", "esv", "amp", "nkjv","rsv"};
                for (String version : versions) {
                    dbFile = getDatabasePath("bible_" + version);
                    if (dbFile.exists()) {
                        SharedPreferences prefs = getSharedPreferences("bookVersion2", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("version", version);
                        editor.apply();
                        parallelVersion=version;
                        updateVersionLabels();
                        updateParallelLabel();
                        loadVerses();
                        Log.d("BibleCheck", "Fallback version selected: " + version);
                        break;
                    }
                }
            } else {
                Log.d("BibleCheck", "Selected version exists: " + parallelVersion);
            }
        }


        // Check if listeners are already enabled
        SharedPreferences prefs = getSharedPreferences("logBookViewerInitOpen", MODE_PRIVATE);
        // First-run flag for the guide shown below.
        boolean booksOpened = prefs.getBoolean("isOpened", false);
        SharedPreferences.Editor editor = prefs.edit();

        if (!booksOpened) {
            try {

                // The flag is saved before the guide is built, so the guide is tried at most once
                // even if showing it throws.
                editor.putBoolean("isOpened", true);
                editor.apply();

                //Show quick tour
                TextView anchorView = menuVersionView;
                Typeface titleTypeFace=Typeface.SANS_SERIF;
                Typeface contentTypeFace=Typeface.SERIF;
                GuideListener callback = view -> { };
                // Points at the menu's version label; it is null if the options menu has not been
                // built yet.
                GuideView.Builder dialog = new GuideView.Builder(this).setTargetView(anchorView);
                float screenHeight = getResources().getDisplayMetrics().density;
                dialog.setTitle("\ud83d\udcd6 Switching Bible Versions");
                dialog.setContentText("\ud83d\udc46 Click to change between Bible versions .....");
                if (contentTypeFace != null) {
                    // The title gets contentTypeFace (serif) and the content gets titleTypeFace
                    // (sans-serif), so each font goes to the other role than its name suggests.
                    dialog.setTitleTypeFace(contentTypeFace);
                }
                if (titleTypeFace != null)
                {
                    dialog.setContentTypeFace(titleTypeFace);
                }
                dialog.setGuideListener(callback);
                dialog.build().show();

            }
            catch (Exception ignored){

            }
        }


    }

    @Override
    public final void onPause() {
        super.onPause();

        try{
            // Pairs with the registration in onResume; if the receiver is not registered, the
            // exception is ignored.
            unregisterReceiver(networkReceiver);

        }
        catch (Exception ignored){

        }


    }

    public final void updateVersionLabels() {
        // Known codes map to fixed uppercase labels; any other code falls to the default, which
        // uppercases it, e.g. "web" becomes "WEB▼  ".
        switch (bookVersion) {
            case "kjv":
                leftVersionView.setText("KJV▼  ");
                break;
            case "niv":
                leftVersionView.setText("NIV▼  ");
                break;
            case "nlt":
                leftVersionView.setText("NLT▼  ");
                break;
            case "csb":
                leftVersionView.setText("CSB▼  ");
                break;
            case "esv":
                leftVersionView.setText("ESV▼  ");            break;
            case "nkjv":
                leftVersionView.setText("NKJV▼  ");            break;
            case "amp":
                leftVersionView.setText("AMP▼  ");            break;
            case "msg":
                leftVersionView.setText("MSG▼  ");            break;
            default:
                leftVersionView.setText(bookVersion.toUpperCase()+"▼  ");
        }

        // The menu's version label exists only once the options menu is built.
        if (menuVersionView == null) return;
        // The menu copy gives "csb", "esv", "nkjv", "amp", "msg" and the default three trailing
        // spaces, while "kjv", "niv" and "nlt" get two.
        switch (bookVersion) {
            case "kjv":
                menuVersionView.setText("KJV▼  ");
                break;
            case "niv":
                menuVersionView.setText("NIV▼  ");
                break;
            case "nlt":
                menuVersionView.setText("NLT▼  ");
                break;
            case "csb":
                menuVersionView.setText("CSB▼   ");
                break;
            case "esv":
                menuVersionView.setText("ESV▼   ");            break;
            case "nkjv":
                menuVersionView.setText("NKJV▼   ");            break;
            case "amp":
                menuVersionView.setText("AMP▼   ");            break;
            case "msg":
                menuVersionView.setText("MSG▼   ");            break;
            default:
                menuVersionView.setText(bookVersion.toUpperCase()+"▼   ");
        }
    }

    public final void updateParallelLabel() {
        // The right-hand label has no trailing spaces, except "kjv", which gets one.
        switch (parallelVersion) {
            case "kjv":
                rightVersionView.setText("KJV▼ ");
                break;
            case "niv":
                rightVersionView.setText("NIV▼");
                break;
            case "nlt":
                rightVersionView.setText("NLT▼");
                break;
            case "csb":
                rightVersionView.setText("CSB▼");
                break;
            case "esv":
                rightVersionView.setText("ESV▼");            break;
            case "nkjv":
                rightVersionView.setText("NKJV▼");            break;
            case "amp":
                rightVersionView.setText("AMP▼");            break;
            case "msg":
                rightVersionView.setText("MSG▼");            break;
            default:
                rightVersionView.setText(parallelVersion.toUpperCase()+"▼");
        }
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menuI) {
        getMenuInflater().inflate(R.menu.menu_reading_page, menuI);
         // Stored before updateNightModeItem is called below, because that method reads this
         // field.
         menu = menuI;  // Store the menu reference

        MenuItem searchItem = menuI.findItem(R.id.searchview);

         // Set up the SearchView
        SearchView searchView = (SearchView) searchItem.getActionView();

        MenuItem menuItem = menuI.findItem(R.id.action_options);

        // The options item's action view is cast straight to an ImageView, so the menu resource
        // has to supply one for that item.
        optionsIcon = (ImageView) menuItem.getActionView();
        optionsIcon.setImageDrawable(getResources().getDrawable(R.drawable.more));

        optionsIcon.setColorFilter(ContextCompat.getColor(this,R.color.colorpageSubTitle));
        // The keyboard's action button shows Done; searches are handled by SearchQueryListener
        // with argument 9.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search verse");

        // Set up a listener for the SearchView
        searchView.setOnQueryTextListener(  new SearchQueryListener(this,9));

        updateNightModeItem();
        try {

            MenuItem changeVersionItem = menuI.findItem(R.id.action_change_version);

            // The version label exists only once the menu is built, which is why
            // updateVersionLabels runs again right after it is assigned.
            menuVersionView = (TextView) changeVersionItem.getActionView();

            updateVersionLabels();
            menuVersionView.setTextSize(20);
            menuVersionView.setTextColor(getResources().getColor(R.color.colorpageSubTitle));
            menuVersionView.setOnClickListener(new ReadingActionListener(this,2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        optionsIcon.setOnClickListener(new ReadingActionListener(this,3));
        // Returning true lets the menu be shown.
        return true;
    }




    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // shutdown releases both engines.
            if (tts != null) {
                // Only the main engine is stopped before shutdown; the parallel engine is shut
                // down directly.
                tts.stop();
                tts.shutdown();
            }
            if (parallelTts != null) {
                parallelTts.shutdown();
            }
            // If onPause has already unregistered the receiver, this throws, and the empty catch
            // absorbs it; because it is the last step, the engines have already been released.
            unregisterReceiver(networkReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try{
            // Save variables
            outState.putString("bookNameB", this.bookName);
            outState.putString("bookVersionB",this.bookVersion);
            outState.putInt("chapterNumberB",this.chapterNumber);
            outState.putInt("chapterCountB",this.chapterCount);
            // planId is saved last, so if unboxing a null planId throws, the fields above are
            // already in the bundle.
            outState.putLong("planIdB",this.planId);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public final boolean onOptionsItemSelected( MenuItem item) {
        int itemId = item.getItemId();
        View viewReturned = chapterTitle;

        // Flips the stored night flag and applies the matching app-wide night mode, then refreshes
        // the menu item's title and icon.
        if (itemId == R.id.toggle_night_mode) {
            SharedPreferences prefs = getSharedPreferences("day_night", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            boolean isNightModeOn = prefs.getBoolean("IS_NIGHT", false);

            if (isNightModeOn) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // day mode
                editor.putBoolean("IS_NIGHT", false);

            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES); // night mode
                editor.putBoolean("IS_NIGHT", true);


            }
            editor.apply();
            updateNightModeItem();
            return true;
        }  else if (itemId == R.id.action_font_style) {
            // The font-style sheet is stored in versionDialog, replacing any version picker held
            // there.
            versionDialog=new BottomSheetDialog(this);
            @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this).inflate(R.layout.font_style_layout, (ViewGroup) viewReturned.findViewById(R.id.fontStyleRoot), false);
            ScrollView scrollView = dialogView.findViewById(R.id.versionsScrollView);
            scrollView.setNestedScrollingEnabled(false);
            SharedPreferences prefs = getSharedPreferences("fontStylePrefs", MODE_PRIVATE);
            String fontStyle=prefs.getString("fontStyle","default");
            ImageView defaultView=dialogView.findViewById(R.id.defaultSelected);
            ImageView ariel=dialogView.findViewById(R.id.arielSelected);
            ImageView courier=dialogView.findViewById(R.id.courierSelected);
            ImageView gfzemen=dialogView.findViewById(R.id.amharicSelected);
            ImageView helvetica=dialogView.findViewById(R.id.helveticaSelected);
            ImageView timesNewRoman=dialogView.findViewById(R.id.timesNewromanSelected);
            ImageView verdana=dialogView.findViewById(R.id.verdanaSelected);
            ImageView sansSerif=dialogView.findViewById(R.id.sansSerifSelected);
            ImageView serif=dialogView.findViewById(R.id.serifSelected);
            ImageView monoSpace=dialogView.findViewById(R.id.monoSpaceSelected);

            // Every checkmark is hidden first and then only the one matching the stored style is
            // shown, e.g. "serif" shows serifSelected; an unknown stored value leaves all ten
            // hidden.
            verdana.setVisibility(View.GONE);
            timesNewRoman.setVisibility(View.GONE);
            helvetica.setVisibility(View.GONE);
            gfzemen.setVisibility(View.GONE);
            courier.setVisibility(View.GONE);
            ariel.setVisibility(View.GONE);
            defaultView.setVisibility(View.GONE);
            sansSerif.setVisibility(View.GONE);
            serif.setVisibility(View.GONE);
            monoSpace.setVisibility(View.GONE);
            if(fontStyle.equals("monospace")){
                monoSpace.setVisibility(View.VISIBLE);

            }
            if(fontStyle.equals("sans_serif")){
                sansSerif.setVisibility(View.VISIBLE);
            }
            if(fontStyle.equals("serif")){
                serif.setVisibility(View.VISIBLE);
            }

            if(fontStyle.equals("default")){
                defaultView.setVisibility(View.VISIBLE);
            }

            if(fontStyle.equals("ariel")){
                ariel.setVisibility(View.VISIBLE);

            }
            if(fontStyle.equals("courier")){
                courier.setVisibility(View.VISIBLE);
            }
            if(fontStyle.equals("gfzemen")){
                gfzemen.setVisibility(View.VISIBLE);
            }
            if(fontStyle.equals("helvetica")){

                helvetica.setVisibility(View.VISIBLE);
            }
            if(fontStyle.equals("timesNewRoman")){

                timesNewRoman.setVisibility(View.VISIBLE);
            }
            if(fontStyle.equals("verdana")){

                verdana.setVisibility(View.VISIBLE);
            }

            TextView amharic =dialogView.findViewById(R.id.amharicExample);
            TextView arial =dialogView.findViewById(R.id.ArialExample);
            TextView courierText =dialogView.findViewById(R.id.courierExample);
            TextView gfzemenText =dialogView.findViewById(R.id.gfzemenExample);
            TextView helveticaText =dialogView.findViewById(R.id.helveticaExample);
            TextView timesNewRomanText =dialogView.findViewById(R.id.timesNewRomanExample);
            TextView verdanaText =dialogView.findViewById(R.id.verdanaExample);
            TextView sansS =dialogView.findViewById(R.id.sansSerifExample);
            TextView serifText =dialogView.findViewById(R.id.serifExample);
            TextView monoText =dialogView.findViewById(R.id.monoSpaceExample);

            //set fonts for examples
            amharic.setTypeface(Typeface.createFromAsset(getAssets(), "gentium_book_basic.ttf"));
            // The samples use bundled asset fonts, and the serif, sans-serif and monospace samples
            // use the system typefaces below.
            arial.setTypeface(Typeface.createFromAsset(getAssets(), "ArialMT.ttf"));
            courierText.setTypeface(Typeface.createFromAsset(getAssets(), "courier.ttf"));
            gfzemenText.setTypeface(Typeface.createFromAsset(getAssets(), "gfzemen.ttf"));
            helveticaText.setTypeface(Typeface.createFromAsset(getAssets(), "helvetica.ttf"));
            timesNewRomanText.setTypeface(Typeface.createFromAsset(getAssets(), "TimesNewRomanPSMT.ttf"));
            verdanaText.setTypeface(Typeface.createFromAsset(getAssets(), "verdana.ttf"));

            sansS.setTypeface(Typeface.SANS_SERIF);
            serifText.setTypeface(Typeface.SERIF);
            monoText.setTypeface(Typeface.MONOSPACE);



            // Set up font style rows
            dialogView.findViewById(R.id.gfzemenText).setOnClickListener(new FontStyleListener(this, prefs, 0));
            // Each font row gets a FontStyleListener with its own argument from 0 to 9 and the
            // same "fontStylePrefs" file.
            dialogView.findViewById(R.id.arielTxt).setOnClickListener(new FontStyleListener(this, prefs, 1));
            dialogView.findViewById(R.id.courierTxt).setOnClickListener(new FontStyleListener(this, prefs, 2));
            dialogView.findViewById(R.id.helveticaTxt).setOnClickListener(new FontStyleListener(this, prefs, 3));
            dialogView.findViewById(R.id.defaultTxt).setOnClickListener(new FontStyleListener(this, prefs, 4));
            dialogView.findViewById(R.id.timesNewRomanTxt).setOnClickListener(new FontStyleListener(this, prefs, 5));
            dialogView.findViewById(R.id.verdanaTxt).setOnClickListener(new FontStyleListener(this, prefs, 6));
            dialogView.findViewById(R.id.sansSerifTxt).setOnClickListener(new FontStyleListener(this, prefs, 7));
            dialogView.findViewById(R.id.monoSpaceTxt).setOnClickListener(new FontStyleListener(this, prefs, 8));
            dialogView.findViewById(R.id.serifTxt).setOnClickListener(new FontStyleListener(this, prefs, 9));

            versionDialog.setDismissWithAnimation(true);
            versionDialog.setContentView(dialogView);
            versionDialog.show();



            return true;
        }else if (itemId == R.id.action_text_size) {

            settingsDialog = new BottomSheetDialog(this);
            @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this) .inflate(R.layout.text_size_layout, null);
            SharedPreferences prefs = getSharedPreferences("fontSizePrefs", MODE_PRIVATE);
            // Defaults to 22 when nothing is stored; the seek bar allows 0 to 30, and the label
            // reads e.g. "22 sp".
            int savedSize = prefs.getInt("fontSize", 22);
            TextView exampleText=dialogView.findViewById(R.id.exampleText);
            TextView value=dialogView.findViewById(R.id.fontSizeValue);

            SeekBar fontSizeSeekBar = dialogView.findViewById(R.id.fontSizeSeekBar);
            fontSizeSeekBar.setMax(30); // Set maximum value
            fontSizeSeekBar.setProgress(savedSize); // Set current size
            exampleText.setTextSize(savedSize);
            value.setText(savedSize+ " sp");
            // FontSizeSeekListener gets the value label and the preferences file, so it can update
            // both as the bar moves.
            fontSizeSeekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this,value,prefs,1));

            settingsDialog.setCanceledOnTouchOutside(true);
            // The dismiss listener gets only the activity, so whatever follows closing the sheet
            // has to work through its fields.
            settingsDialog.setOnDismissListener(new ReadingDismissListener(this));
            // Set the content view
            settingsDialog.setContentView(dialogView);

            // Show the BottomSheetDialog
            settingsDialog.show();

            return true;
        }
        else if(itemId==R.id.audio_settings){
            showAudioSettings();
            return true;
        } else {
            // Items not handled here go to the default handling.
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Appends two children to the container, a clickable row and then a divider, which is why
     * showVersionPicker treats a count above one as at least one version shown. The row's click
     * listener receives the version pair and the isLeftVersion flag.
     */
    @SuppressLint("SetTextI18n")
    public final void addVersionRow(LinearLayout versionContainer, StringPair version, String currentVersion, boolean isLeftVersion) {
        // Create main container LinearLayout for the version row
        LinearLayout versionLayout = new LinearLayout(this);
        versionLayout.setId(View.generateViewId());
        versionLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Get the selectable item background from theme
        TypedValue rippleValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, rippleValue, true);
        // Takes the theme's selectable-item background so the row shows the standard touch
        // feedback.
        versionLayout.setBackgroundResource(rippleValue.resourceId);
        versionLayout.setGravity(android.view.Gravity.CENTER_VERTICAL); // Vertical center
        versionLayout.setOrientation(LinearLayout.HORIZONTAL);
        versionLayout.setPadding(dpToPx(11), dpToPx(11), dpToPx(11), dpToPx(11));

        // Create and add radio image
        ImageView radioImage = new ImageView(this);
        radioImage.setId(View.generateViewId());

        android.widget.LinearLayout.LayoutParams imageParams = new android.widget.LinearLayout.LayoutParams(dpToPx(30), dpToPx(30));

        radioImage.setLayoutParams(imageParams);
        radioImage.setImageResource(R.drawable.select_on);
        // The radio image is shown only for the current version; for the others it is GONE and
        // takes no space.
        radioImage.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));

        // Set visibility based on whether this is the selected version
        radioImage.setVisibility(version.first.equals(currentVersion) ? View.VISIBLE : View.GONE);

        // Create and add version name text
        TextView versionName = new TextView(this);
        versionName.setId(View.generateViewId());

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(dpToPx(25), 0, 0, 0);

        versionName.setLayoutParams(textParams);
        // E.g. code "niv" with name "New International Version" reads "NIV - New International
        // Version".
        versionName.setText(version.first.toUpperCase() + " - " + version.second); // Using display code
        versionName.setTextColor(ContextCompat.getColor(this, R.color.colorpageSubTitle));
        versionName.setTextSize(16);

        // Set text color based on selection
        if (version.first.equals(currentVersion)) {
            // The current version's text uses the accent colour instead of the subtitle colour set
            // above.
            versionName.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        }

        // Add radio image and text to the main row container
        versionLayout.addView(radioImage);
        versionLayout.addView(versionName);

//-----------------------------------------------------------
        // Create divider container
        LinearLayout dividerLayout = new LinearLayout(this);
        dividerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dividerLayout.setGravity(android.view.Gravity.CENTER_VERTICAL); // Vertical center
        dividerLayout.setOrientation(LinearLayout.HORIZONTAL);

        ConstraintLayout constraintLayout=new ConstraintLayout(this);

        constraintLayout.setLayoutParams(new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Create divider using Material Divider
        MaterialDivider ruler = new MaterialDivider(this, null);
        ConstraintLayout.LayoutParams dividerParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(2));

        // constrain the divider to the parent
        dividerParams.startToStart = 0;
        // 0 is ConstraintLayout's parent id, so the divider is pinned to the start, end and top of
        // its container.
        dividerParams.endToEnd = 0;
        dividerParams.topToTop = 0;
        ruler.setLayoutParams(dividerParams);

        // Add divider to divider container
        constraintLayout.addView(ruler);
        dividerLayout.addView(constraintLayout);
//------------------------------------------------------------------
        // Add version row and divider to main container
        versionLayout.setOnClickListener(new VersionSwitchListener(this,version,isLeftVersion));

        // Row first and divider second, so each version ends with its divider.
        versionContainer.addView(versionLayout);
        versionContainer.addView(dividerLayout);
    }


    /**
     * Truncates rather than rounds, e.g. 11 dp at a density of 2.75 is 30.25 and gives 30 px.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Reads a JSON array of objects, each with "code" and "name", from the app's files directory.
     * If the file is missing or any entry fails to parse, eight built-in versions are appended to
     * whatever was parsed before the failure.
     */
    public final ArrayList<StringPair> loadBibleVersions() {
        ArrayList<StringPair> versions = new ArrayList<>();
        try {
            // Load the version list from the config file in app storage
            InputStream is = new FileInputStream(new File(this.getFilesDir(), "bibleconfig/bibles_default.json"));
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder jsonString = new StringBuilder();
            String line;
            // Lines are joined without separators, which is fine for JSON since newlines are only
            // whitespace between tokens.
            while ((line = reader.readLine()) != null) {
                jsonString.append(line);
            }
            reader.close();
            is.close();

            // Parse JSON to get available versions
            JSONArray jsonArray = new JSONArray(jsonString.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws when "code" or "name" is missing, which sends control to the
                // fallback below.
                String code = jsonObject.getString("code");
                String name = jsonObject.getString("name");
                String version = jsonObject.optString("version", "1.0");
                String url = jsonObject.optString("url", "");

                versions.add(new StringPair(code, name));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BookViewer", "Error loading Bible versions from raw: " + e.getMessage());

            // Fallback to hardcoded versions if file loading fails
            versions.add(new StringPair("kjv", "King James Version"));
            versions.add(new StringPair("niv", "New International Version"));
            versions.add(new StringPair("nlt", "New Living Translation"));
            versions.add(new StringPair("esv", "English Standard Version"));
            versions.add(new StringPair("csb", "Christian Standard Bible"));
            versions.add(new StringPair("nkjv", "New King James Version"));
            versions.add(new StringPair("amp", "Amplified Bible"));
            versions.add(new StringPair("msg", "The Message"));
        }
        return versions;
    }

    /**
     * Sets every verse row back to the subtitle colour. A position with no bound view holder gives
     * a null, the exception is caught and printed, and the rows after it are left as they are.
     */
    public final void resetVerseColors() {
        try {
            for (int i = 0; i < verses.size(); i++) {
                View child = verseList.findViewHolderForAdapterPosition(i).itemView;
                TextView verseTextView = child.findViewById(R.id.verseText);
                verseTextView.setTextColor(getResources().getColor(R.color.colorpageSubTitle));  // Reset to original color
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Takes the position as a string and uses it as an adapter index. Worked case: "5" sets
     * speechStartVerse to 4, scrolls to 5, resets row 4's colour and turns row 5 the accent
     * colour. For "0", speechStartVerse is kept and no earlier row is reset.
     */
    public final void highlightVerse(String position) {

        if(!position.equals("0")) {
            // Storing the index before the current one means resumeSpeaking repeats the verse that
            // was interrupted.
            speechStartVerse = Integer.parseInt(position) - 1;
        }

        // Scroll to the current verse
        try {
            verseList.smoothScrollToPosition(Integer.parseInt(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset the color of the previous verse (if any)
        try {
            if(!position.equals("0")) {
                // Only rows currently bound to a view holder can be recoloured; if not, the
                // exception is printed and the next step still runs.
                TextView prev = verseList.findViewHolderForAdapterPosition(Integer.parseInt(position) - 1).itemView.findViewById(R.id.verseText);
                prev.setTextColor(getResources().getColor(R.color.colorpageSubTitle));  // Reset to original color
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Highlight the current verse
        try {
            TextView current = verseList.findViewHolderForAdapterPosition(Integer.parseInt(position)).itemView.findViewById(R.id.verseText);
            current.setTextColor(getResources().getColor(R.color.colorAccent));  // Set the desired color
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // When the position equals the verse count, that row's highlight is undone again, so
            // the final row does not stay highlighted.
            if(Integer.parseInt(position)==verses.size()&&!position.equals("0")) {
                TextView last = verseList.findViewHolderForAdapterPosition(Integer.parseInt(position)).itemView.findViewById(R.id.verseText);
                last.setTextColor(getResources().getColor(R.color.colorpageSubTitle));  // Reset to original color
            }
        } catch (Exception ignored) {
        }
        }

    public final void updateNightModeItem() {
        // Requires menu, which is set in onCreateOptionsMenu; the shown callers both run after
        // that.
        MenuItem nightModeItem = menu.findItem(R.id.toggle_night_mode);

        // Get shared preferences
        SharedPreferences prefs = getSharedPreferences("day_night", Context.MODE_PRIVATE);

        // Check if night mode is enabled
        boolean isNightMode = prefs.getBoolean("IS_NIGHT", false);

        // Update menu item based on the current mode
        if (isNightMode) {
            // The title names the mode a tap would switch to, e.g. "Day Mode" while night mode is
            // on.
            nightModeItem.setTitle("Day Mode");
            nightModeItem.setIcon(R.drawable.baseline_nights_stay_24);
            if (nightModeItem.getIcon() != null) {
                nightModeItem.getIcon().setTint(ContextCompat.getColor(this, R.color.colorpageSubTitle));
            }
        } else {
            nightModeItem.setTitle("Night Mode");
            nightModeItem.setIcon(R.drawable.day_mode_icon);
            if (nightModeItem.getIcon() != null) {
                nightModeItem.getIcon().setTint(ContextCompat.getColor(this, R.color.colorpageSubTitle));
            }
        }
    }
    //method to update mark as complete button
    public final void updateMarkReadVisibility() {
         // Nothing happens before the list and adapter exist.
         if (verseList == null || adapter == null) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) verseList.getLayoutManager();
        if (layoutManager == null) return;
         int totalItems = adapter.getItemCount();
        // Counts only fully visible rows, so the last item must be entirely on screen.
        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition(); // last fully visible item

         // Worked case: with 40 items the button appears only when position 39 is fully visible;
         // it starts at alpha 0 and fades in over 250 ms, while any other scroll position fades it
         // out over 10 ms and then runs ReadingUiTask with argument 2.
         if (totalItems > 0 && lastVisible == (totalItems - 1))
         {
             markReadButton.setAlpha(0f);
            markReadButton.setVisibility(View.VISIBLE);

            markReadButton.animate()
                    .alpha(1f)
                    .setDuration(250)
                    .start();
        }
        else {
            // Hide with animation
             this.markReadButton.animate().alpha(0f).setDuration(10).withEndAction(new ReadingUiTask(this,2)).start();

        }
    }

}
