/*
 * Shows a grid of chapter numbers for the book named in the launching Intent, with ad support.
 * onCreate reads the book name and chapter count from string extras, builds one ChapterItem per
 * chapter and binds a ChapterAdapter. It registers a back-press callback and sets up ads on a new
 * thread through ChapterAdSetupRunnable. The Up button shows interstitialAd when one is set and
 * finishes only when it is null.
 */
package com.dalvitra.bible;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.core.view.ViewCompat;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.bible.dispatch.InsetsListener;

import app.bible.ui.ChapterAdSetupRunnable;
import app.bible.ui.ChapterAdapter;
import app.bible.ui.ChapterItem;
import app.bible.ui.ListenerFlag;

import androidx.core.view.WindowCompat;

import java.util.ArrayList;
import java.util.Objects;

public class SelectChapter extends AppCompatActivity {

    public String bookName;

    /**
     * Parsed from a String extra; a non-numeric value throws NumberFormatException in onCreate.
     */
    public int chapterCount;
    public ArrayList chapters;
    public GridView gridView;
    public FrameLayout adContainer;
    public AdView bannerAd;
    /**
     * Set true on every resume and not cleared in this class.
     */
    public boolean resumed=false;
    public SharedPreferences prefs;
    /**
     * Stays null until assigned elsewhere; the Up button checks it before showing.
     */
    public InterstitialAd interstitialAd;
    public int unusedCounter;
    public static final int unusedFlag=0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_chapter);
        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab).setDisplayHomeAsUpEnabled(true);
        // The launching Intent must carry extras with bookName and chapterCount.
        bookName=getIntent().getExtras().getString("bookName");
        chapterCount=Integer.parseInt(getIntent().getExtras().getString("chapterCount"));
        getIntent().getExtras().getString("testament");
        setTitle("Chapters" +" ("+ " " +bookName+ " )");
        gridView=findViewById(R.id.grid_view_1);
        chapters = new ArrayList<>();
        // Raised by one so the exclusive bound covers the last chapter; e.g. "3" becomes 4, giving
        // items 1, 2 and 3.
        chapterCount++;
        for (int i = 1; i < chapterCount; i++) {
            chapters.add(new ChapterItem(String.valueOf(i)));
        }
        // The adapter is given the real chapter count.
        ChapterAdapter adapter = new ChapterAdapter(this, chapters,bookName,String.valueOf(chapterCount - 1));
        gridView.setAdapter(adapter);
        try {
            if (android.os.Build.VERSION.SDK_INT >= 35) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(),true);
                View v= findViewById(R.id.select_chapter_main);
                ViewCompat.setOnApplyWindowInsetsListener(v, new InsetsListener(this,18));
            }
        }catch (Exception e){

        }
        ListenerFlag listenerFlag = new ListenerFlag(this,5);
        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(SelectChapter.this,listenerFlag);
        // Ad setup runs on a plain new thread, off the UI thread.
        new Thread(new ChapterAdSetupRunnable(this,0)).start();


    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        //Respond to item selection
        if (item.getItemId() == android.R.id.home) {
            // When an ad is present it is shown and this method does not call finish.
            if(interstitialAd!=null){
                interstitialAd.show(SelectChapter.this);
            }
            else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed=true;
    }

}
