/*
 * Shows the study list. onCreate binds the toolbar, the list, the spinner and the empty text, then
 * runs DiscipleshipLoadTask with true. Each onResume after the first runs it again with false. The
 * layout's toolbar carries its own back icon and title, and searchPanel sits beside the search
 * action view from the menu. Opening, closing and typing in that view go to
 * DiscipleshipClickListener kind 1, SearchCloseListener kind 0 and SearchQueryListener kind 3.
 * These listeners work through this activity's public fields.
 */
package com.dalvitra.bible;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.dispatch.InsetsListener;
import app.bible.ui.DiscipleshipClickListener;
import app.bible.ui.DiscipleshipLoadTask;
import app.bible.ui.SearchCloseListener;
import app.bible.ui.SearchQueryListener;
import app.bible.ui.TopicalAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the discipleship studies from assets with their read state; a study opens
 * DiscipleshipViewer. The custom toolbar swaps its title panel for the search view.
 */
public class DiscipleshipList extends AppCompatActivity {

    public static final int PAGE_ID = 0;
    /**
     * Created empty in onCreate before the first load starts, so it is not null when the task
     * begins.
     */
    public List items;
    public TopicalAdapter adapter;
    /**
     * Set by DiscipleshipLoadTask once the adapter is built, so later loads diff into it.
     */
    public boolean adapterReady = false;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * The "no study found" text the adapter shows when a search matches nothing.
     */
    public TextView emptyStudyText;
    /**
     * Back button and title, hidden while the search view is open.
     */
    public View searchPanel;
    /**
     * onCreate already starts a load, so the onResume right after it must not start a second one.
     * It is cleared at the end of every onResume.
     */
    public boolean isFirstResume = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipleship_list);
        Toolbar toolbar = findViewById(R.id.discipleship_list_toolbar);
        // The layout's Toolbar becomes the action bar so the search menu inflates into it. Its
        // built-in title is switched off because the layout's own TextView shows the title.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        recyclerView = findViewById(R.id.recycler_view_discipleship);
        progressBar = findViewById(R.id.discipleship_progress);
        emptyStudyText = findViewById(R.id.text_no_discipleship);
        searchPanel = findViewById(R.id.discipleship_search_panel);
        TextView title = findViewById(R.id.discipleship_list_title);
        title.setText("Discipleship");
        ImageView back = findViewById(R.id.discipleship_list_back);
        // Kind 0 is the back icon; kind 1 of the same class handles the search view opening.
        back.setOnClickListener(new DiscipleshipClickListener(this, 0));
        items = new ArrayList();
        // The first load passes true, and reloads from onResume pass false.
        new DiscipleshipLoadTask(this, true).execute();
        try {
            // On API 35 and up only, InsetsListener kind 13 handles insets for the root.
            // Exceptions are swallowed so the list still opens.
            if (Build.VERSION.SDK_INT >= 35) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View root = findViewById(R.id.discipleship_list_main);
                ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(this, 13));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Later resumes reload, so a study marked read in DiscipleshipViewer shows as read.
        if (!isFirstResume) {
            // Runs on every return to the screen after the first resume, so the read state comes
            // from fresh data.
            new DiscipleshipLoadTask(this, false).execute();
        }
        isFirstResume = false;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_small, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search ");
        searchView.setOnSearchClickListener(new DiscipleshipClickListener(this, 1));
        searchView.setOnCloseListener(new SearchCloseListener(this, 0));
        // Kind 3 selects the discipleship filtering; BookMarkList uses kind 1 of the same class.
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 3));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home case does not return true here, so after finish() the superclass handler still
        // runs.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
