package com.dalvitra.bible;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.dispatch.InsetsListener;
import app.bible.ui.AdLoadCallback;
import app.bible.ui.BibleLoadTask;
import app.bible.ui.ContentAdapter;
import app.bible.ui.SearchQueryListener;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Bible names with their meanings, searchable. BibleLoadTask kind 0 reads them from the
 * bible_names database; every third visit loads an interstitial that is shown on leaving.
 */
public class BibleNames extends AppCompatActivity {

    public static final int PAGE_ID = 0;
    public List nameList;
    public ContentAdapter adapter;
    public RecyclerView recyclerView;
    public ConstraintLayout emptyView;
    /**
     * Set by AdLoadCallback kind 0 and cleared once the ad is shown or fails.
     */
    public InterstitialAd interstitialAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible_names);
        setTitle("Bible Names");
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view_names);
        emptyView = findViewById(R.id.text_no_names);
        nameList = new ArrayList();
        // nameList starts empty and is filled when BibleLoadTask kind 0 finishes.
        new BibleLoadTask(this, 0).execute(new String[]{"language"});
        try {
            if (Build.VERSION.SDK_INT >= 35) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View root = findViewById(R.id.bible_names_main);
                ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(this, 10));
            }
        } catch (Exception e) {
        }
        // Runs on every onCreate, so recreating the screen, as on rotation, also counts as a
        // visit.
        loadInterstitial();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_small, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search Names");
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 0));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so a held interstitial is also shown when the user
            // leaves by the up arrow.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // A held interstitial is shown first; its dismissal (AdCallbackAdapter kind 0) comes back
        // here with the ad cleared and leaves the screen.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The visit counter cycles 1..3 in its own preferences file; an interstitial is loaded when it
     * wraps around, as on the other study screens.
     */
    public final void loadInterstitial() {
        SharedPreferences prefs = getSharedPreferences("ShowInterstetialAdBibleNames", MODE_PRIVATE);
        // The counter starts at 1 when missing. Visits read 1, 2 and 3, writing 2, 3 and then 1
        // again, so ads load on visits 3, 6, 9 and so on.
        int count = prefs.getInt("count_tracker", 1);
        if (count == 3) {
            // The reset is written before the load starts, so a failed load still uses up the
            // cycle. There is no retry until three more visits.
            prefs.edit().putInt("count_tracker", 1).apply();
            AdManagerInterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                    new AdManagerAdRequest.Builder().build(), new AdLoadCallback(this, 0));
        } else {
            prefs.edit().putInt("count_tracker", count + 1).apply();
        }
    }
}
