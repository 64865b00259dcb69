/*
 * Lists the user's highlights in a RecyclerView and offers a search box, a newest or oldest order
 * toggle kept in the HighlightsPrefs preferences, and a confirmed clear-all. onCreate starts
 * HighlightsTask on a background thread for the first load. Later reloads go through
 * loadHighlights, which runs BibleLoadTask kind 4 with the current order after each order change
 * and on every resume after the first. Back and home show interstitialAd when one is set, marking
 * changed so its dismissal is treated as leaving.
 */
package com.dalvitra.bible;

import androidx.core.view.WindowCompat;

import androidx.appcompat.app.AlertDialog;

import app.bible.ui.BibleLoadTask;
import app.bible.ui.ConfirmDialogListener;
import app.bible.ui.ContentAdapter;
import app.bible.ui.HighlightsTask;
import app.bible.ui.NoOpClickListener;
import app.bible.ui.SearchQueryListener;

import androidx.core.view.ViewCompat;

import androidx.appcompat.app.ActionBar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.dispatch.InsetsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

public class Highlights extends AppCompatActivity {

    public static final int defaultFlag = 0;
    public ConstraintLayout emptyLayout;
    public RecyclerView recyclerView;
    public boolean loaded = false;
    /**
     * Its size decides whether clear-all opens a confirmation dialog or only shows a toast.
     */
    public List highlights;
    public Intent shareIntent;
    public int selectedIndex;
    /**
     * Skips the reload on the first onResume, because onCreate has just started HighlightsTask.
     */
    public boolean firstTime = true;
    public MenuItem orderMenuItem;
    /**
     * Restored from HighlightsPrefs in onCreate, defaulting to true, which means newest first.
     */
    public boolean isNewestFirst = true;
    public boolean isHighlightTab = true;
    public InterstitialAd interstitialAd;
    public ContentAdapter adapter;
    public SharedPreferences prefs;
    /**
     * True when the interstitial was shown for leaving the screen, so its dismissal goes back;
     * otherwise the dismissal starts shareIntent.
     */
    public boolean changed;

    @Override
    public final void onBackPressed() {
        // Back shows the interstitial when one is set; otherwise the default back handling runs.
        if (this.interstitialAd != null) {
            this.changed = true;
            this.interstitialAd.show(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highlights_history);

        setTitle("Highlights");
        ActionBar supportActionBar = getSupportActionBar();
        // Throws at once if the theme provides no action bar, instead of failing at the next call.
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.bible_highlights_history);
        emptyLayout = findViewById(R.id.container_no_history);
        highlights = new ArrayList();
        isNewestFirst = getSharedPreferences("HighlightsPrefs", MODE_PRIVATE).getBoolean("highlights_order", true);

        try{
            // On API 35 and above, InsetsListener kind 15 is attached to the root view; any
            // exception is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(),true);

                android.view.View rootView = findViewById(R.id.main_highlight_scroll);

                final InsetsListener listener = new InsetsListener(this, 15);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);
            }
        }catch (Exception e){

        }

        HighlightsTask task = new HighlightsTask(this, 0);
        new Thread(task).start();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.highlights_history_menu, menu);
        orderMenuItem = menu.findItem(R.id.menu_order);
        // updateOrderMenuItem checks for null because it can run before this menu exists.
        updateOrderMenuItem();
        SearchView searchView = (SearchView) menu.findItem(R.id.search_view).getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search Highlights");
        // The keyboard shows a Done action; SearchQueryListener kind 4 handles the query text.
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 4));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            if (this.interstitialAd != null) {
                // Like back, but with no return, so control continues to the super call.
                this.changed = true;
                this.interstitialAd.show(this);
            } else {
                finish();
            }
        }

        if (menuItem.getItemId() == R.id.menu_order) {
            // The new order is saved straight away, so the next onCreate restores it, and the list
            // is reloaded in that order.
            isNewestFirst = !isNewestFirst;
            SharedPreferences.Editor editor = getSharedPreferences("HighlightsPrefs", MODE_PRIVATE).edit();
            editor.putBoolean("highlights_order", isNewestFirst);
            editor.apply();
            updateOrderMenuItem();
            if (isNewestFirst) {
                Toast.makeText(this, "Newest to oldest", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Oldest to newest", Toast.LENGTH_SHORT).show();
            }
            loadHighlights();
            return true;
        }

        if (menuItem.getItemId() == R.id.delete_highlight) {
            if (highlights.size() > 0) {
                ContentAdapter bibleAdapter = this.adapter;
                // The dialog uses the adapter's context, so adapter must be set whenever
                // highlights is non-empty; ConfirmDialogListener kind 0 gets the adapter, and
                // Cancel uses NoOpClickListener kind 2.
                AlertDialog.Builder builder = new AlertDialog.Builder(bibleAdapter.context);
                builder.setIcon(2131165439);
                builder.setTitle("Clear all Highlights");
                builder.setMessage("Delete all Highlights?");
                builder.setPositiveButton("Ok", new ConfirmDialogListener(bibleAdapter, 0));
                builder.setNegativeButton("Cancel", new NoOpClickListener(2));
                builder.show();
            } else {
                Toast.makeText(this, "no highlights to delete", Toast.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (!this.firstTime) {
                loadHighlights();
            }
            this.firstTime = false;
        } catch (Exception unused) {
        }
    }

    public final void loadHighlights() {
        // The Boolean goes in an array because execute takes its arguments as varargs.
        Boolean[] boolArr = {this.isNewestFirst};
        BibleLoadTask task = new BibleLoadTask(this, 4);
        task.execute(boolArr);
    }

    public final void updateOrderMenuItem() {
        if (orderMenuItem != null) {
            if (isNewestFirst) {
                // Up chevron with Newest First for the newest-first order, down chevron with
                // Oldest First otherwise.
                orderMenuItem.setIcon(R.drawable.up_chevron_svg);
                orderMenuItem.setTitle("Newest First");
            } else {
                orderMenuItem.setIcon(R.drawable.down_chev_svg);
                orderMenuItem.setTitle("Oldest First");
            }
        }
    }
}
