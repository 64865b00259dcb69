/*
 * Runs the app's main screen: the list of Bible books for the chosen testament and version, plus
 * the navigation drawer, search dialog, rating prompt and prayer-alarm setup. onCreate reads the
 * "testament" and "bookVersion" preferences into testamentFilter and bibleVersion. It then wires
 * the toolbar, drawer, tabs and back handling, starts a background StartupTask and, on most
 * launches, a LoadVersesTask. onResume re-reads the version and switches to the first installed
 * version database when the saved one is missing. The static helpers take the activity as a
 * parameter and work on its public fields, and listener and task classes are handed this activity.
 * Drawer choices go through onNavigationItemSelected, which closes the drawer after every item.
 */
package com.dalvitra.bible;

import app.callbacks.NavigationDrawerListener;

import tasks.DelayedAnswerTask;

import tabs.TabSelectionListener;

import androidx.appcompat.app.AlertDialog;

import app.bible.BibleData;

import app.bible.ui.ActionClickListener;
import app.reading.handlers.DialogDismissClickListener;
import app.bible.ui.ListenerFlag;
import app.bible.ui.ListObserver;
import app.bible.ui.LoadVersesTask;
import app.bible.ui.MainClickListener;
import app.bible.ui.MainDialogClickListener;
import app.bible.ui.MainInsetsCallback;
import app.bible.ui.MultiActionClickListener;
import app.bible.ui.ClickDispatcher;
import app.bible.ui.SpinnerSelectionListener;
import app.bible.ui.StartupTask;
import app.bible.ui.TopicalAdapter;

import androidx.core.view.ViewCompat;

import androidx.work.WorkManager;

import androidx.work.OneTimeWorkRequest;

import setup.ActivityInit;

import androidx.core.view.WindowCompat;

import androidx.core.app.NotificationManagerCompat;

import androidx.core.app.ActivityCompat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalvitra.bible.downloader.FileDownloadWorker;
import com.dalvitra.bible.receivers.PrayersReceiverLocal;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bible.newstyle.SettingsActivity;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final int DEFAULT_TAB_INDEX;
    /**
     * Interstitial shown from the "my account" drawer item when a user is signed in; while it is
     * null the profile screen opens directly.
     */
    public InterstitialAd adHelper;
    /**
     * Shown and hidden opposite emptyStateLayout: showEmptyState and the drawer handler hide this
     * one and show emptyStateLayout.
     */
    public LinearLayout contentLayout;
    public LinearLayout emptyStateLayout;
    public NavigationView navigationView;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public TopicalAdapter sectionAdapter;
    public ProgressBar progressBar;
    /**
     * Preferences file "testament"; its key "oldOrNewMain" holds the saved testament filter, read
     * once in onCreate.
     */
    public SharedPreferences testamentPrefs;
    /**
     * Expected to be "all", "old" or "new". Any other value selects no tab, and
     * setTitleForTestament shows "New Testament" for it.
     */
    public String testamentFilter;
    public TextView versionLabel;
    /**
     * Lower-case version code such as "kjv". The version's database file is named "bible_" plus
     * this value, and updateVersionLabel upper-cases it for display.
     */
    public String bibleVersion;
    public SharedPreferences bookVersionPrefs;
    public TextView headerTextView;
    public TextView footerTextView;
    public Button primaryButton;
    public Button secondaryButton;
    public Button tertiaryButton;
    public Button quaternaryButton;
    public TextView statusTextView;
    public TextView countTextView;
    public AlertDialog currentDialog;
    public AlertDialog.Builder dialogBuilder;
    public ViewGroup contentContainer;
    public View dialogView;
    public TabLayout tabLayout;
    public boolean pendingLoad = false;
    public final int[] themeAttrs = {2130772006, 2130772005, 2130772003, 2130772004};
    public SharedPreferences appPrefs;
    /**
     * Starts true and is cleared by selectTestamentTab.
     */
    public boolean firstResume = true;
    public int tabIndex;
    public SharedPreferences newFeaturesPrefs;
    public RecyclerView recyclerView;
    /**
     * Raw lists created empty in onCreate; showEmptyState sets searchResults to null, while the
     * drawer handler clears it instead.
     */
    public List bookList;
    public List searchResults;
    public long lastTimestamp;
    public int retryCount = 0;
    public TextView titleTextView;
    public SharedPreferences preferences;
    /**
     * Same object as newFeaturesPrefs, assigned in onCreate; drawer items record which features
     * were opened by writing boolean flags here.
     */
    public SharedPreferences featurePrefs;
    /**
     * Same LinearLayout as contentLayout, assigned from it in onCreate.
     */
    public LinearLayout resultsView;

    /**
     * Hides the book list and shows the empty-state layout; searchResults is nulled, so callers
     * must not iterate it afterwards without checking.
     */
    public static void showEmptyState(MainActivity mainActivity) {
        try {
            mainActivity.emptyStateLayout.setVisibility(View.VISIBLE);
            mainActivity.contentLayout.setVisibility(View.GONE);
            mainActivity.searchResults = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts calls in the "shareApp" file until "isAppRated" is true, then stops counting. Tracing
     * from 0, calls 1 to 10 raise the counter to 10, and call 11 reads 10, resets it to 0 and
     * shows the dialog, so the prompt appears on every eleventh call.
     */
    public static void showRatingPrompt(MainActivity mainActivity) {
        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("rated", Context.MODE_PRIVATE);
        // openPlayStoreRating sets this flag, so once the user has been sent to the store the
        // counter is never touched again.
        if (!sharedPreferences.getBoolean("isAppRated", false)) {
            SharedPreferences sharedPreferences2 = mainActivity.getSharedPreferences("shareApp", Context.MODE_PRIVATE);
            int i = sharedPreferences2.getInt("count_tracker", 0);
            SharedPreferences.Editor edit = sharedPreferences2.edit();
            if (i >= 10) {
                edit.putInt("count_tracker", 0);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity, 2131951946);
                // The content view is the inflation parent so layout params
                // resolve without attaching the view.
                ViewGroup viewGroup = (ViewGroup) mainActivity.findViewById(android.R.id.content);
                LayoutInflater from = LayoutInflater.from(mainActivity);
                View contentView = from.inflate(2131427511, viewGroup, false);
                Button button = (Button) contentView.findViewById(2131231495);
                Button button2 = (Button) contentView.findViewById(2131231496);
                TextView textView = (TextView) contentView.findViewById(2131231321);
                textView.setLineSpacing(0.0f, 1.2f);
                alertDialogBuilder.setView(contentView);
                AlertDialog dialogBuilder = alertDialogBuilder.create();
                // The second button goes to MainDialogClickListener, which gets the created dialog
                // so it can act on it; the first goes to DialogDismissClickListener.
                button2.setOnClickListener(new MainDialogClickListener(mainActivity, dialogBuilder, 2));
                button.setOnClickListener(new DialogDismissClickListener(dialogBuilder, 3));
                dialogBuilder.show();
            } else {
                edit.putInt("count_tracker", i + 1);
            }
            // One apply covers both branches, whether the counter was reset or incremented.
            edit.apply();
        }
    }

    /**
     * Maps "all", "old" and "new" to tabs 0, 1 and 2, the same mapping onCreate uses, and also
     * clears firstResume. requireNonNull throws if the TabLayout has fewer tabs than the index
     * asked for.
     */
    public static void selectTestamentTab(MainActivity mainActivity) {
        mainActivity.firstResume = false;
        if (mainActivity.testamentFilter.equals("all")) {
            TabLayout.Tab tab = mainActivity.tabLayout.getTabAt(0);
            Objects.requireNonNull(tab);
            tab.select();
        }
        if (mainActivity.testamentFilter.equals("old")) {
            TabLayout.Tab tab = mainActivity.tabLayout.getTabAt(1);
            Objects.requireNonNull(tab);
            tab.select();
        }
        if (mainActivity.testamentFilter.equals("new")) {
            TabLayout.Tab tab = mainActivity.tabLayout.getTabAt(2);
            Objects.requireNonNull(tab);
            tab.select();
        }
    }

    public final void openVerseOfTheDay() {
        Intent intent = new Intent(getApplicationContext(), VerseOfTheDay.class);
        // Passes "randomise" as false to VerseOfTheDay.
        intent.putExtra("randomise", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(2131427370);
        ActivityInit.apply(this);
        this.testamentPrefs = getSharedPreferences("testament", Context.MODE_PRIVATE);
        this.bookVersionPrefs = getSharedPreferences("bookVersion", Context.MODE_PRIVATE);
        this.bibleVersion = this.bookVersionPrefs.getString("version", "kjv");
        // With no saved value the filter is "all", so the first tab is selected and the title
        // reads "All ".
        this.testamentFilter = this.testamentPrefs.getString("oldOrNewMain", "all");
        this.toolbar = (Toolbar) findViewById(2131231775);
        // setTitleForTestament writes to this.toolbar, so it has to come after the toolbar lookup
        // on the line above.
        setTitleForTestament(this.testamentFilter);
        setSupportActionBar(this.toolbar);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(2131231096);
        this.drawerLayout = drawerLayout;
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(toggle);
        // The toggle icon starts as an arrow (1.0) if the start drawer
        // is already open, otherwise as a hamburger (0.0).
        // The accessibility description matches the current state: "close" when open, "open" when
        // closed.
        // The warning is logged at most once per toggle.
        toggle.syncState();
        this.navigationView = (NavigationView) findViewById(2131231388);
        this.contentLayout = (LinearLayout) findViewById(2131231272);
        this.resultsView = this.contentLayout;
        this.emptyStateLayout = (LinearLayout) findViewById(2131231271);
        this.tabLayout = (TabLayout) findViewById(2131231639);
        // The tab is selected before TabSelectionListener is attached below, so this first
        // selection is not delivered to that listener.
        if (this.testamentFilter.equals("all")) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(0);
            Objects.requireNonNull(tab);
            tab.select();
        }
        if (this.testamentFilter.equals("old")) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(1);
            Objects.requireNonNull(tab);
            tab.select();
        }
        if (this.testamentFilter.equals("new")) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(2);
            Objects.requireNonNull(tab);
            tab.select();
        }
        this.navigationView.setNavigationItemSelectedListener(this);
        this.bookList = new ArrayList();
        this.searchResults = new ArrayList();
        TabLayout tabs = this.tabLayout;
        TabSelectionListener tabListener = new TabSelectionListener(this, 1);
        tabs.addOnTabSelectedListener(tabListener);
        this.toolbar.setOnClickListener(new MainClickListener(this, 5));
        this.drawerLayout.addDrawerListener(new NavigationDrawerListener(this, 1));
        this.progressBar = (ProgressBar) findViewById(2131231477);
        this.recyclerView = (RecyclerView) findViewById(2131231512);
        this.titleTextView = (TextView) findViewById(2131231730);
        try {
            // Only on API 35 and up: the window is told to fit system windows and the drawer
            // layout gets an insets listener. Any exception here is ignored and startup continues.
            if (Build.VERSION.SDK_INT >= 35) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View findViewById = findViewById(2131231096);
                MainInsetsCallback mainInsetsCallback = new MainInsetsCallback(this);
                ViewCompat.setOnApplyWindowInsetsListener(findViewById, mainInsetsCallback);
            }
        } catch (Exception unused) {
        }
        getOnBackPressedDispatcher().addCallback(this, new ListenerFlag(this, 4));
        // StartupTask runs on a plain new thread, concurrently with the rest of onCreate and with
        // no reference kept to it.
        new Thread(new StartupTask(this, 0)).start();
        SharedPreferences sharedPreferences = getSharedPreferences("logBookViewerInitOpen", Context.MODE_PRIVATE);
        // The stored count starts at 1 and is written back incremented, so the first launch sees
        // launchCount = 2.
        int storedCount = sharedPreferences.getInt("launchCount", 1);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Each launch adds one to the stored count. For example, a stored 9 becomes launchCount
        // 10, which takes the permission branch below.
        int launchCount = storedCount + 1;
        try {
            edit.putInt("launchCount", launchCount);
            edit.apply();
            // On selected launches ask for the notification permission instead of loading
            if (launchCount != 2 && launchCount != 10 && launchCount != 20 && launchCount != 30 && launchCount != 40 && launchCount != 60 && launchCount != 50) {
                // On ordinary launches the verse loader runs with an empty-string argument. On
                // launches 2, 10, 20, 30, 40, 50 and 60 no LoadVersesTask starts here.
                new LoadVersesTask(this, 1).execute(new String[]{""});
            } else if (!NotificationManagerCompat.from(this).areNotificationsEnabled() && Build.VERSION.SDK_INT >= 33 && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Static flag set on every creation of this activity.
        BibleData.openedFromMain = true;
        this.newFeaturesPrefs = getSharedPreferences("newFeaturesMain", Context.MODE_PRIVATE);
        this.featurePrefs = this.newFeaturesPrefs;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // DashboardNotification is updated only when notifications are currently enabled.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            DashboardNotification.update(this, true);
        }
        // The messaging token is fetched asynchronously, and the completion listener runs later on
        // the task's callback.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new MainInsetsCallback(this));
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
            // The download worker is enqueued only on the first run that has a connection.
            // "is_first_run" is set false right after the enqueue, whatever the work's outcome, so
            // later launches never enqueue it again from here.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean("is_first_run", true)) {
                WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(FileDownloadWorker.class).build());
                // WorkManager tags every request with its worker's class name, so this tag query
                // finds the request just enqueued. The observer is bound to this activity's
                // lifecycle.
                WorkManager.getInstance(this).getWorkInfosByTagLiveData(FileDownloadWorker.class.getName()).observe(this, new ListObserver(0));
                SharedPreferences.Editor edit2 = getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit();
                edit2.putBoolean("is_first_run", false);
                edit2.apply();
            }
        } catch (Exception unused2) {
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558407, menu);
        // The search item's action view is an ImageView given the platform search icon; tapping it
        // goes to MainClickListener mode 3.
        ImageView imageView = (ImageView) menu.findItem(2131230853).getActionView();
        imageView.setImageResource(android.R.drawable.ic_menu_search);
        imageView.setOnClickListener(new MainClickListener(this, 3));
        // versionLabel is first assigned here. Any updateVersionLabel call before the menu exists
        // hits a null label and is absorbed by that method's catch.
        this.versionLabel = (TextView) menu.findItem(2131230838).getActionView();
        updateVersionLabel();
        this.versionLabel.setTextSize(20.0f);
        this.versionLabel.setTextColor(getResources().getColor(2131035031));
        this.versionLabel.setOnClickListener(new MainClickListener(this, 4));
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Alarms are scheduled only when 1101 is granted.
        // Each prayer time defaults to enabled.
        if (requestCode == 1101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            if (defaultSharedPreferences.getBoolean("morning_prayer", true)) {
                try {
                    AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
                    Intent intent = new Intent(this, PrayersReceiverLocal.class);
                    intent.putExtra("alarm_id", "morning");
                    // Each slot has its own request code (1001-1004, as the prayer settings use)
                    PendingIntent broadcast = PendingIntent.getBroadcast(this, 1001, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Calendar instance = Calendar.getInstance();
                    instance.setTimeInMillis(System.currentTimeMillis());
                    // The alarm is set for 06:00 today unless that has passed. For
                    // example, at 07:30 the 06:00 time has passed, so it moves to tomorrow at
                    // 06:00.
                    instance.set(Calendar.HOUR_OF_DAY, 6);
                    instance.set(Calendar.MINUTE, 0);
                    instance.set(Calendar.SECOND, 0);
                    instance.set(Calendar.MILLISECOND, 0);
                    if (instance.getTimeInMillis() <= System.currentTimeMillis()) {
                        // Calendar is lenient by default, so day-of-month plus one rolls over. For
                        // example, 31 January becomes 1 February, and 31 December becomes 1
                        // January of the next year.
                        instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) + 1);
                    }
                    // RTC_WAKEUP is wall-clock time that wakes the device, even in Doze.
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), broadcast);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Same steps as the morning slot, at 12:00 with request code 1002 and alarm_id
            // "afternoon".
            if (defaultSharedPreferences.getBoolean("afternoon_prayer", true)) {
                try {
                    AlarmManager alarmManager2 = (AlarmManager) getSystemService("alarm");
                    Intent intent2 = new Intent(this, PrayersReceiverLocal.class);
                    intent2.putExtra("alarm_id", "afternoon");
                    PendingIntent broadcast2 = PendingIntent.getBroadcast(this, 1002, intent2, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Calendar instance2 = Calendar.getInstance();
                    instance2.setTimeInMillis(System.currentTimeMillis());
                    instance2.set(Calendar.HOUR_OF_DAY, 12);
                    instance2.set(Calendar.MINUTE, 0);
                    instance2.set(Calendar.SECOND, 0);
                    instance2.set(Calendar.MILLISECOND, 0);
                    if (instance2.getTimeInMillis() <= System.currentTimeMillis()) {
                        instance2.set(Calendar.DAY_OF_MONTH, instance2.get(Calendar.DAY_OF_MONTH) + 1);
                    }
                    alarmManager2.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, instance2.getTimeInMillis(), broadcast2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // Same steps, at 18:00 with request code 1003 and alarm_id "evening".
            if (defaultSharedPreferences.getBoolean("evening_prayer", true)) {
                try {
                    AlarmManager alarmManager3 = (AlarmManager) getSystemService("alarm");
                    Intent intent3 = new Intent(this, PrayersReceiverLocal.class);
                    intent3.putExtra("alarm_id", "evening");
                    PendingIntent broadcast3 = PendingIntent.getBroadcast(this, 1003, intent3, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Calendar instance3 = Calendar.getInstance();
                    instance3.setTimeInMillis(System.currentTimeMillis());
                    instance3.set(Calendar.HOUR_OF_DAY, 18);
                    instance3.set(Calendar.MINUTE, 0);
                    instance3.set(Calendar.SECOND, 0);
                    instance3.set(Calendar.MILLISECOND, 0);
                    if (instance3.getTimeInMillis() <= System.currentTimeMillis()) {
                        instance3.set(Calendar.DAY_OF_MONTH, instance3.get(Calendar.DAY_OF_MONTH) + 1);
                    }
                    alarmManager3.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, instance3.getTimeInMillis(), broadcast3);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            // Same steps, at 22:00 with request code 1004 and alarm_id "night".
            if (defaultSharedPreferences.getBoolean("night_prayer", true)) {
                try {
                    AlarmManager alarmManager4 = (AlarmManager) getSystemService("alarm");
                    Intent intent4 = new Intent(this, PrayersReceiverLocal.class);
                    intent4.putExtra("alarm_id", "night");
                    PendingIntent broadcast4 = PendingIntent.getBroadcast(this, 1004, intent4, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Calendar instance4 = Calendar.getInstance();
                    instance4.setTimeInMillis(System.currentTimeMillis());
                    instance4.set(Calendar.HOUR_OF_DAY, 22);
                    instance4.set(Calendar.MINUTE, 0);
                    instance4.set(Calendar.SECOND, 0);
                    instance4.set(Calendar.MILLISECOND, 0);
                    if (instance4.getTimeInMillis() <= System.currentTimeMillis()) {
                        instance4.set(Calendar.DAY_OF_MONTH, instance4.get(Calendar.DAY_OF_MONTH) + 1);
                    }
                    alarmManager4.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, instance4.getTimeInMillis(), broadcast4);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A Handler built with no arguments uses the calling thread's looper, here the main
        // thread, so DelayedAnswerTask runs on the UI thread 2000 ms after each resume.
        new Handler().postDelayed(new DelayedAnswerTask(this, 6), 2000);
        // Re-read on every resume, so a version saved to "bookVersion" by another screen shows up
        // in the label.
        bibleVersion = bookVersionPrefs.getString("version", "kjv");
        updateVersionLabel();

        String selectedVersion = bibleVersion;

        // The check is against the app's database directory, on the file "bible_" plus the version
        // code.
        if (getDatabasePath("bible_" + selectedVersion).exists()) {
            Log.d("BibleCheck", "Selected version exists: " + selectedVersion);
            return;
        }

        // Fallback order when the saved version has no database. For example, if "niv" is saved
        // but missing and "kjv" exists, "kjv" is saved and shown. If none exists, the saved value
        // stays unchanged.
        String[] allVersions = {"kjv", "niv", "nlt", "csb", "esv", "amp", "nkjv"};

        for (String version : allVersions) {
            if (getDatabasePath("bible_" + version).exists()) {
                SharedPreferences prefs = getSharedPreferences("bookVersion", MODE_PRIVATE);
                // This is the same "bookVersion" file that bookVersionPrefs reads, so the next
                // resume finds the fallback version directly.
                prefs.edit().putString("version", version).apply();
                bibleVersion = version;
                updateVersionLabel();
                Log.d("BibleCheck", "Fallback version selected: " + version);
                return;
            }
        }

    }

    public final int dpToPx(int i) {
        // The cast truncates. For example, 10 dp at density 2.75 gives 27.5, which becomes 27 px.
        return (int) (((float) i) * getResources().getDisplayMetrics().density);
    }

    /**
     * Drawer "Exit": closes every screen of the app's task.
     */
    public final void exitApp() {
        finishAffinity();
    }

    /**
     * Drawer "Bible Diary" (R.id.bible_diary). Nothing in the code says what it opens or does: no
     * class, layout, table or preference carries a diary, only this name and its caller. So it
     * does nothing beyond the drawer's own steps (search results closed, drawer closed).
     */
    public final void openBibleDiary() {
    }

    /**
     * Drawer "Encouragement" (R.id.btencouragementcenter). As with openBibleDiary, nothing beyond
     * its name and its caller tells what it shows, so it does nothing beyond the drawer's own steps.
     */
    public final void showEncouragement() {
    }

    public final void loadBooks() {
        // Unlike the launch-time call in onCreate, this passes the current testamentFilter as the
        // task's only argument and uses mode 0.
        new LoadVersesTask(this, 0).execute(new String[]{this.testamentFilter});
    }

    /**
     * Tries the store app's market URI first and falls back to the web page when no app handles
     * it. "isAppRated" is set in both cases, which ends showRatingPrompt. If the web fallback also
     * finds no handler, the exception leaves this method before the flag is written.
     */
    public final void openPlayStoreRating() {
        SharedPreferences sharedPreferences = getSharedPreferences("rated", Context.MODE_PRIVATE);
        StringBuilder sb = new StringBuilder("market://details?id=");
        sb.append(getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
        try {
            startActivity(intent);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("isAppRated", true);
            edit.apply();
        } catch (ActivityNotFoundException unused) {
            Uri parse = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(new Intent("android.intent.action.VIEW", parse));
            SharedPreferences.Editor edit2 = sharedPreferences.edit();
            edit2.putBoolean("isAppRated", true);
            edit2.apply();
        }
    }

    /**
     * Only "all" and "old" are matched; every other string, null excepted, gets the "New
     * Testament" title.
     */
    public final void setTitleForTestament(String str) {
        if (str.equals("all")) {
            this.toolbar.setTitle("All ");
        } else if (str.equals("old")) {
            this.toolbar.setTitle("Old Testament");
        } else {
            this.toolbar.setTitle("New Testament");
        }
    }

    public final void showSearchDialog() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, 2131951946);
            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            LayoutInflater from = LayoutInflater.from(this);
            View inflate = from.inflate(2131427518, viewGroup, false);
            TextInputEditText textInputEditText = (TextInputEditText) inflate.findViewById(2131231617);
            ImageView imageView = (ImageView) inflate.findViewById(2131231225);
            TextView textView = (TextView) inflate.findViewById(2131231701);
            Spinner spinner = (Spinner) inflate.findViewById(2131231600);
            TextView textView2 = (TextView) inflate.findViewById(2131231742);
            TextView textView3 = (TextView) inflate.findViewById(2131231710);
            RecyclerView recyclerView2 = (RecyclerView) inflate.findViewById(2131231508);
            ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(2131231613);
            // The spinner offers "All", "Old" and "New".
            String[] strArr = {"All", "Old", "New"};
            // A one-element array gives SpinnerSelectionListener and ClickDispatcher one shared,
            // mutable slot. It holds null until something writes to it.
            String[] strArr2 = new String[1];
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, strArr);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);
            spinner.setOnItemSelectedListener(new SpinnerSelectionListener(strArr2, strArr));
            // The label shows the current version upper-cased, for example "kjv" as "KJV".
            textView.setText(this.bibleVersion.toUpperCase());
            // Cancelling is turned off on both the builder and the dialog, so back presses and
            // outside taps leave it open and only its own controls close it.
            alertDialogBuilder.setCancelable(false);
            ArrayList arrayList = new ArrayList();
            alertDialogBuilder.setView(inflate);
            AlertDialog dialogBuilder = alertDialogBuilder.create();
            textView2.setOnClickListener(new ClickDispatcher(this, textInputEditText, strArr2, dialogBuilder, 1));
            textView3.setOnClickListener(new DialogDismissClickListener(dialogBuilder, 0));
            // ActionClickListener gets the dialog's RecyclerView, a fresh empty list and the query
            // field.
            imageView.setOnClickListener(new ActionClickListener(this, recyclerView2, arrayList, textInputEditText));
            constraintLayout.setOnClickListener(new MultiActionClickListener(recyclerView2, 3));
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the toolbar label from bibleVersion. For example, "kjv" gives "  KJV▼  ", and an
     * unlisted "web" gives "  WEB▼ " through the default branch. A null version or a label not yet
     * created throws inside the try, and the label is left unchanged.
     */
    public final void updateVersionLabel() {
        String str;
        try {
            String str2 = this.bibleVersion;
            switch (str2) {
                case "csb":
                    str = "  CSB▼  ";
                    break;
                case "kjv":
                    str = "  KJV▼  ";
                    break;
                case "msg":
                    str = "  MSG▼ ";
                    break;
                case "niv":
                    str = "  NIV▼  ";
                    break;
                case "nlt":
                    str = "  NLT▼  ";
                    break;
                case "amp":
                    str = "  AMP▼ ";
                    break;
                case "nkjv":
                    str = "  NKJV▼ ";
                    break;
                case "esv":
                    str = "  ESV▼  ";
                    break;
                default:
                    str = "  " + this.bibleVersion.toUpperCase() + "▼ ";
                    break;
            }
            this.versionLabel.setText(str);
        } catch (Exception unused) {
        }
    }

    /**
     * Handles drawer items. Leaves verse-selection mode, opens the item's screen or runs its action,
     * then closes the drawer.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        MainActivity mainActivity = this;
        // Opens an editor on the default preferences; the returned editor is not kept.
        mainActivity.preferences.edit();
        // Closes the search results and shows the book list before any item is handled. A failure here is
        // swallowed so navigation still goes ahead.
        try {
            mainActivity.emptyStateLayout.setVisibility(View.VISIBLE);
            mainActivity.contentLayout.setVisibility(View.GONE);
            // Unlike showEmptyState, this clears the existing list instead of nulling it.
            mainActivity.searchResults.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int itemId = menuItem.getItemId();
        if (itemId == R.id.zoomout) {
            Intent intent = new Intent(mainActivity.getApplicationContext(), DiscipleshipList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.startActivity(intent);
        } else if (itemId == R.id.aboutUs) {
            // Records the "MoreVersions" flag before opening the downloader screen.
            SharedPreferences.Editor edit = mainActivity.featurePrefs.edit();
            edit.putBoolean("MoreVersions", true);
            edit.apply();
            Intent intent = new Intent(mainActivity.getApplicationContext(), com.dalvitra.bible.downloader.MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.startActivity(intent);
        } else if (itemId == R.id.startUsing) {
            Intent intent = new Intent(mainActivity.getApplicationContext(), ShortTopicalBible.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.startActivity(intent);
        } else if (itemId == R.id.selectVerses) {
            Intent intent = new Intent(mainActivity.getApplicationContext(), SettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.startActivity(intent);
        } else if (itemId == R.id.btdayandnight) {
            SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("day_night", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // A missing flag reads as false, so the first toggle switches to night mode and
            // stores true.
            if (sharedPreferences.getBoolean("IS_NIGHT", false)) {
                // setDefaultNightMode applies to the whole app, and AppCompat recreates started
                // activities to apply the new mode.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                edit.putBoolean("IS_NIGHT", false);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                edit.putBoolean("IS_NIGHT", true);
            }
            edit.apply();
        } else if (itemId == R.id.etdonatetous) {
            Intent intent = new Intent(mainActivity.getApplicationContext(), About.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.startActivity(intent);
        } else if (itemId == R.id.btencouragementcenter) {
            mainActivity.showEncouragement();
        } else if (itemId == R.id.btshareapp) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.TEXT", "Get the latest Daily Offline Bible with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\nhttps://play.google.com/store/apps/details?id=com.dalvitra.bible");
            intent.setType("text/plain");
            mainActivity.startActivity(Intent.createChooser(intent, "Share Daily Bible"));
        } else if (itemId == R.id.zoomin) {
            Intent intent = new Intent(mainActivity.getApplicationContext(), Highlights.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.startActivity(intent);
        } else if (itemId == R.id.btnotes) {
            Intent intent = new Intent(mainActivity.getApplicationContext(), BookMarkList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.startActivity(intent);
        } else if (itemId == R.id.etcontribute) {
            Intent intent = new Intent(mainActivity.getApplicationContext(), BibleNames.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.startActivity(intent);
        } else if (itemId == R.id.studylanguages) {
            Intent intent = new Intent(mainActivity.getApplicationContext(), VerseHistory.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.startActivity(intent);
        } else if (itemId == R.id.readingplan) {
            Intent intent = new Intent(mainActivity.getApplicationContext(), com.dalvitra.bible.readingplan.MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.startActivity(intent);
            // The flag is written after startActivity, which only queues the launch, so it is
            // stored whether or not the reading-plan screen opens.
            SharedPreferences.Editor edit = mainActivity.featurePrefs.edit();
            edit.putBoolean("reading_plan", true);
            edit.apply();
        } else if (itemId == R.id.mybooks) {
            Intent intent = new Intent(mainActivity.getApplicationContext(), com.dalvitra.bible.myquiz.MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.startActivity(intent);
            SharedPreferences.Editor edit = mainActivity.featurePrefs.edit();
            edit.putBoolean("quiz", true);
            edit.apply();
        } else if (itemId == R.id.bible_diary) {
            mainActivity.openBibleDiary();
        } else if (itemId == R.id.my_account) {
            SharedPreferences.Editor edit = mainActivity.featurePrefs.edit();
            edit.putBoolean("myaccount", true);
            edit.apply();
            // With a user signed in, a loaded profile ad is shown in place of opening
            // the profile directly. Otherwise login opens.
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                InterstitialAd profileAd = mainActivity.adHelper;
                if (profileAd != null) {
                    profileAd.show(mainActivity);
                } else {
                    mainActivity.startActivity(new Intent(mainActivity, UserProfile.class));
                }
            } else {
                mainActivity.startActivity(new Intent(mainActivity, LoginActivity.class));
            }
        } else if (itemId == R.id.notes) {
            Intent intent = new Intent(mainActivity.getApplicationContext(), NotesList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.startActivity(intent);
        } else if (itemId == R.id.exitMainApp) {
            // finishAffinity still returns here, so the drawer is closed below as for every other
            // item.
            mainActivity.exitApp();
        } else if (itemId == R.id.privacy_policy) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://www.freeprivacypolicy.com/live/00000000-0000-0000-0000-000000000000"));
            mainActivity.startActivity(intent);
        } else if (itemId == R.id.adMob) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://www.facebook.com/profile.php?id=100000000000000"));
            mainActivity.startActivity(intent);
        }
        // Runs after every branch, including unmatched ids, and returning true marks the item as
        // handled.
        mainActivity.drawerLayout.closeDrawers();
        return true;
    }

    static {
        DEFAULT_TAB_INDEX = 0;
    }
}
