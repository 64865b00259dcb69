/*
 * Shows one discipleship study. onCreate takes the study name and two indices from the launching
 * Intent, or after recreation from the keys onSaveInstanceState writes, then fills the title and
 * body views and hands clicks, swipes and back presses to helper listener objects by kind number.
 * Ad setup runs on a separate thread through AdsInitRunnable. loadAds starts a BibleLoadTask with
 * the name and index, attaches an adaptive banner and loads an interstitial on a rotating count.
 * The interstitialAd field decides whether leaving shows an ad first, and updateMarkReadButton
 * mirrors the read state kept by BibleDatabaseHelper.
 */
package com.dalvitra.bible;

import androidx.core.view.WindowCompat;

import androidx.core.content.ContextCompat;

import app.bible.ui.AdLoadCallback;
import app.bible.ui.AdsInitRunnable;
import app.bible.ui.BibleDatabaseHelper;
import app.bible.ui.BibleLoadTask;
import ui.ClickListener;
import app.bible.ui.SwipeGestureListener;
import app.bible.ui.ListenerFlag;
import ui.TouchListener;

import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.dispatch.InsetsListener;

import java.util.WeakHashMap;

public class DiscipleshipViewer extends AppCompatActivity {

    /**
     * Passed as the mode argument to getSharedPreferences in loadAds; 0 is the value of
     * Context.MODE_PRIVATE.
     */
    public static final int defaultFlag = 0;
    public FrameLayout adContainer;
    public AdView bannerAdView;
    /**
     * Placed after the study name in the shared text; Java string concatenation writes a null
     * value as the word null.
     */
    public String shareText;
    public BibleDatabaseHelper bibleDatabaseHelper;
    /**
     * Null until an interstitial is assigned; when non-null, the home action shows it instead of
     * calling finish.
     */
    public InterstitialAd interstitialAd;
    public ImageView backButton;
    public TextView titleView;
    public TextView discipleshipTitle;
    public ConstraintLayout nextStudy;
    public ConstraintLayout previousStudy;
    public MaterialButton markReadButton;
    /**
     * Set to true in onResume; no method here sets it back to false.
     */
    public boolean isResumed = false;
    /**
     * Built in onCreate around SwipeGestureListener kind 1; onTouchEvent forwards every touch the
     * activity receives to it.
     */
    public GestureDetector gestureDetector;
    public TextView bodyText;
    /**
     * Used as the title text, as the key for the read-state lookup and as the first share line.
     */
    public String discipleshipName;
    public int discipleshipIndex;
    /**
     * Only saved and restored here; loadAds passes discipleshipIndex but not this value.
     */
    public int discipleshipListIndex;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discipleship_layout);
        Toolbar toolbar = findViewById(R.id.discipleship_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.discipleship_title_header);
        backButton.setOnClickListener(new ClickListener(this, 0));

        // On a fresh start the values come from the Intent extras, so the launcher must supply
        // them; a null extras bundle throws here.
        if (savedInstanceState == null) {
            discipleshipName = getIntent().getExtras().getString("discipleshipName");
            discipleshipIndex = getIntent().getExtras().getInt("discipleshipIndex");
            discipleshipListIndex = getIntent().getExtras().getInt("discipleshipListIndex");
        } else {
            try {
                discipleshipName = savedInstanceState.getString("discipleshipNameB");
                discipleshipIndex = savedInstanceState.getInt("discipleshipIndexB");
                discipleshipListIndex = savedInstanceState.getInt("discipleshipListIndexB");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        titleView.setText(discipleshipName);

        bibleDatabaseHelper = new BibleDatabaseHelper(this);
        discipleshipTitle = findViewById(R.id.discipleship_text_title);
        nextStudy = findViewById(R.id.next_study);
        previousStudy = findViewById(R.id.previous_study);
        bodyText = findViewById(R.id.discipleship_text);
        markReadButton = findViewById(R.id.mark_read_discipleship);
        bodyText.setTypeface(Typeface.createFromAsset(getAssets(), "gentium_book_basic.ttf"));
        discipleshipTitle.setTypeface(Typeface.createFromAsset(getAssets(), "gentium_book_basic.ttf"));
        // Adds no extra pixels and multiplies line height by 1.4; letter spacing 0.02 is measured
        // in ems.
        bodyText.setLineSpacing(0.0f, 1.4f);
        bodyText.setLetterSpacing(0.02f);
        discipleshipTitle.setText(discipleshipName);

        // AdsInitRunnable kind 0 runs on a new thread so ad setup does not hold up onCreate.
        AdsInitRunnable adsSetup = new AdsInitRunnable(this, 0);
        new Thread(adsSetup).start();
        gestureDetector = new GestureDetector(this, new SwipeGestureListener(this, 1));
        ScrollView scroll_view = findViewById(R.id.discipleship_scroll_view);
        // The ScrollView gets its own touch listener because a view that consumes touches keeps
        // them from reaching the activity's onTouchEvent.
        scroll_view.setOnTouchListener(new TouchListener(this, 0));

        // Must run after bibleDatabaseHelper, markReadButton and discipleshipName are set, since
        // it reads all three.
        updateMarkReadButton();

        previousStudy.setOnClickListener(new ClickListener(this, 1));
        nextStudy.setOnClickListener(new ClickListener(this, 2));

        ListenerFlag flag = new ListenerFlag(this, 3);
        // Registering with this activity as lifecycle owner ties the back callback to its
        // lifecycle, so it is removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, flag);

        try{
            // Only on API 35 and above is InsetsListener kind 14 attached to the root view; any
            // exception is ignored and layout continues without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(),true);

                android.view.View rootView = findViewById(R.id.main_discipleship_scroll);

                final InsetsListener listener = new InsetsListener(this, 14);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);
            }
        }catch (Exception e){

        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.discipleship_menu, menu);
        MenuItem shareItem = menu.findItem(R.id.share);
        // Both checks guard the tint call against a menu without a share item or an item without
        // an icon.
        if (shareItem != null && shareItem.getIcon() != null) {
            shareItem.getIcon().setTint(ContextCompat.getColor(this, R.color.white));
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        // There is no return here, so control also passes the share check and reaches the super
        // call.
        if (menuItem.getItemId() == android.R.id.home) {
            if (this.interstitialAd != null) {
                this.interstitialAd.show(this);
            } else {
                finish();
            }
        }

        if (menuItem.getItemId() == R.id.share) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                // The text joins the name, shareText and a fixed promotional message with blank
                // lines; the chooser lets the user pick the target, and failures are ignored.
                intent.putExtra("android.intent.extra.TEXT", this.discipleshipName + "\n\n" + this.shareText + "\n\nGet the latest Scripture Reader with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\nhttps://play.google.com/store/apps/details?id=com.dalvitra.bible");
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Share "));
            } catch (Exception e) {
            }
        }

        // Every item, including those handled above, returns the superclass result.
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public final void onResume() {
        super.onResume();
        this.isResumed = true;
    }


    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        try {
            bundle.putString("discipleshipNameB", this.discipleshipName);
            bundle.putInt("discipleshipIndexB", this.discipleshipIndex);
            bundle.putInt("discipleshipListIndexB", this.discipleshipListIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        // The detector's result is ignored; whether the event counts as consumed depends only on
        // the superclass.
        return super.onTouchEvent(motionEvent);
    }

    public final void loadAds() {
        // Both values go to the task as strings; for example index 4 becomes "4".
        String[] strArr = {this.discipleshipName, String.valueOf(discipleshipIndex)};

        BibleLoadTask task = new BibleLoadTask(this, 3);
        task.execute(strArr);

        this.adContainer = findViewById(R.id.ad_container);
        this.bannerAdView = new AdView(this);
        this.bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        this.adContainer.addView(this.bannerAdView);
        try {
            AdRequest request = new AdRequest.Builder().build();
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = (float) outMetrics.widthPixels;
            float density = outMetrics.density;
            // Converts the screen width to dp: 1080 pixels at density 2.75 gives 392.7, which the
            // cast truncates to 392.
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            this.bannerAdView.setAdSize(adSize);
            this.bannerAdView.loadAd(request);
        } catch (Exception unused) {
        }
        boolean showInterstitial = false;
        SharedPreferences sharedPrefs = getSharedPreferences("ShowInterstetialAdDiscipleshipViewer", defaultFlag);
        // With no stored value the default 2 applies, so the first call stores 3, the second wraps
        // to 1 and loads an ad, and after that every third call does.
        int countNo = sharedPrefs.getInt("count_tracker", 2);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        // The counter cycles 1..3; an interstitial is loaded when it wraps around.
        if (countNo == 3) {
            prefsEditor.putInt("count_tracker", 1);
            showInterstitial = true;
        } else {
            prefsEditor.putInt("count_tracker", countNo + 1);
        }
        // apply saves in the background; the counter has already advanced whether or not the
        // interstitial later loads.
        prefsEditor.apply();
        if (showInterstitial) {
            AdManagerInterstitialAd.load(this,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    new AdManagerAdRequest.Builder().build(),
                    new AdLoadCallback(this, 1));
        }
    }

    /**
     * A read study gets a disabled green Completed button; an unread one gets an enabled Mark as
     * Read button with ClickListener kind 3. A disabled button delivers no clicks, so the earlier
     * listener stays attached but inactive.
     */
    public final void updateMarkReadButton() {
        if (this.bibleDatabaseHelper.isDiscipleshipRead(this.discipleshipName)) {
            this.markReadButton.setEnabled(false);
            this.markReadButton.setText("Completed ");
            this.markReadButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.green)));
        } else {
            this.markReadButton.setEnabled(true);
            this.markReadButton.setText("Mark as Read");
            this.markReadButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.selected)));
            this.markReadButton.setOnClickListener(new ClickListener(this, 3));
        }
    }
}
