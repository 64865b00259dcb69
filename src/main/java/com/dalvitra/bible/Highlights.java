package com.dalvitra.bible;

import edge.EdgeToEdge;

import dialog.AlertDialogBuilder;

import app.bible.ui.BibleLoadTask;
import app.bible.ui.ConfirmDialogListener;
import app.bible.ui.ContentAdapter;
import app.bible.ui.HighlightsTask;
import app.bible.ui.NoOpClickListener;
import app.bible.ui.SearchQueryListener;

import compat.ViewCompat;
import compat.ViewTags;

import actionbar.ActionBar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.zzbrc;

import appcompat.AlertParams;
import appcompat.HostActivity;

import insets.InsetsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Lists saved highlights with a persisted sort order, search, and a clear-all action.
 */
public class Highlights extends HostActivity {

    public static final int defaultFlag = 0;
    public ConstraintLayout container_no_history;
    public RecyclerView highlightsHistory;
    public boolean isLoaded = false;
    public List highlights_;
    public Intent shareIntent;
    public int indexSelected;
    /**
     * Skips the reload on the first onResume, since onCreate already starts its own load thread.
     */
    public boolean firstTime = true;
    public MenuItem orderMenuItem;
    public boolean isNewestFirst = true;
    public boolean isHighlightTab = true;
    public zzbrc IA;
    public ContentAdapter bibleAdapter;
    public SharedPreferences prefs;

    @Override
    public final void onBackPressed() {
        // A held interstitial is shown in place of the normal back handling.
        if (this.IA != null) {
            this.IA.show(this);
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
        // Throws if the layout's theme gives no action bar, since the home button setup below
        // needs one.
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        highlightsHistory = findViewById(R.id.bible_highlights_history);
        container_no_history = findViewById(R.id.container_no_history);
        highlights_ = new ArrayList();
        // The order setting defaults to newest first and uses the same preferences file and key
        // that the order menu item writes.
        isNewestFirst = getSharedPreferences("HighlightsPrefs", MODE_PRIVATE).getBoolean("highlights_order", true);

        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                EdgeToEdge.setAppearance(getWindow(),true);

                android.view.View rootView = findViewById(R.id.main_highlight_scroll);

                final InsetsListener listener = new InsetsListener(this, 15);
                // Touches ViewTags so its static state is set up before the listener is attached.
                final WeakHashMap flagMap = ViewTags.tags;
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
        // Called after orderMenuItem is set, so the icon and title match the stored order.
        updateOrderMenuItem();
        SearchView searchView = (SearchView) menu.findItem(R.id.search_view).getActionView();
        // IME option 6 is the "done" action on the search keyboard.
        searchView.setImeOptions(6);
        searchView.setQueryHint("Search Highlights");
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 4));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            if (this.IA != null) {
                this.IA.show(this);
            } else {
                finish();
            }
        }

        if (menuItem.getItemId() == R.id.menu_order) {
            // The flip is saved before reloading, so the chosen order survives restarts.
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
            // The confirm dialog is only built when the list holds items; it uses the adapter's
            // context and the adapter handles the confirm action.
            if (highlights_.size() > 0) {
                ContentAdapter bibleAdapter = this.bibleAdapter;
                AlertDialogBuilder builder = new AlertDialogBuilder(bibleAdapter.context);
                AlertParams params = (AlertParams) builder.params;
                params.iconId = 2131165439;
                params.title = "Clear all Highlights";
                params.message = "Delete all Highlights?";
                builder.setPositiveButton("Ok", new ConfirmDialogListener(bibleAdapter, 0));
                builder.setNegativeButton(new NoOpClickListener(2));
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
            // Reloads on later resumes so the list reflects changes made on other screens; any
            // error here is dropped.
            if (!this.firstTime) {
                loadHighlights();
            }
            this.firstTime = false;
        } catch (Exception unused) {
        }
    }

    public final void loadHighlights() {
        // The current order is passed to the load task as its only argument.
        Boolean[] boolArr = {this.isNewestFirst};
        BibleLoadTask task = new BibleLoadTask(this, 4);
        task.execute(boolArr);
    }

    public final void updateOrderMenuItem() {
        // orderMenuItem is null until the menu has been created, so calls made earlier do nothing.
        if (orderMenuItem != null) {
            if (isNewestFirst) {
                orderMenuItem.setIcon(R.drawable.up_chevron_svg);
                orderMenuItem.setTitle("Newest First");
            } else {
                orderMenuItem.setIcon(R.drawable.down_chev_svg);
                orderMenuItem.setTitle("Oldest First");
            }
        }
    }
}
