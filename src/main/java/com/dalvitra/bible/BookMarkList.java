package com.dalvitra.bible;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.dispatch.InsetsListener;
import app.bible.ui.BibleLoadTask;
import app.bible.ui.ContentAdapter;
import app.bible.ui.SearchQueryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Lists the saved bookmarks with search; each row opens, copies, shares or deletes its verse
 * through ContentAdapter. BibleLoadTask kind 1 fills the list.
 */
public class BookMarkList extends AppCompatActivity {

    public static final int PAGE_ID = 0;
    public List items;
    public ContentAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * The "no bookmarks" text, handed to the adapter, and the layout that holds it.
     */
    public TextView emptyView;
    public ConstraintLayout emptyLayout;
    /**
     * Set by BibleLoadTask once the adapter is built, so later loads diff into it.
     */
    public boolean initialized = false;
    /**
     * onCreate already starts a load, so the first onResume skips its own.
     */
    public boolean isFirstResume = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_list);
        setTitle("Bookmarks");
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view_bookmarks);
        emptyLayout = findViewById(R.id.container_no_bookmarks);
        emptyView = findViewById(R.id.text_no_bookmarks);
        items = new ArrayList();
        // The first load starts here. isFirstResume makes the onResume right after it skip a
        // second load.
        loadBookmarks();
        try {
            if (Build.VERSION.SDK_INT >= 35) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View root = findViewById(R.id.bookmark_list_main);
                ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(this, 11));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Later resumes reload, so bookmarks added or removed in BookViewer show up here.
        if (!isFirstResume) {
            loadBookmarks();
        }
        // Cleared on every resume, so each later return to the screen reloads the list.
        isFirstResume = false;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_small, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search Bookmarks");
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 1));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes instead of navigating to a parent, so the user returns to the
            // screen that opened the list.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void loadBookmarks() {
        // Each call starts a new kind 1 task. Once initialized is set, its results diff into the
        // adapter that already exists.
        new BibleLoadTask(this, 1).execute(new String[]{"language"});
    }
}
