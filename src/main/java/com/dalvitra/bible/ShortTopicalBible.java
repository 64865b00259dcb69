/*
 * Lists Bible verses by topic under a custom toolbar with its own title text and back button. The
 * action bar's title and up arrow are turned off because the layout supplies these views. onCreate
 * creates the empty topics list, then starts a BibleLoadTask with code 6 and registers a
 * back-press callback. onCreateOptionsMenu adds a search action whose open, close and query events
 * go to listener classes bound to this activity.
 */
package com.dalvitra.bible;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.dispatch.InsetsListener;

import app.bible.ui.BackOrHideClickListener;
import app.bible.ui.BibleLoadTask;
import app.bible.ui.ListenerFlag;
import app.bible.ui.SearchCloseListener;
import app.bible.ui.SearchQueryListener;
import app.bible.ui.TopicalAdapter;

import androidx.core.view.WindowCompat;

import java.util.ArrayList;
import java.util.List;

public class ShortTopicalBible extends AppCompatActivity {

    /**
     * Raw list created empty in onCreate before the load task starts.
     */
    public List topics;

    public TextView displayMode;

    public TopicalAdapter topicsAdapter;
    public RecyclerView topicsList;
    public ProgressBar progressBar;
    public SearchView searchView;
    public ImageView backButton;
    public TextView titleText;
    public static final int defaultValue=0;




    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topical_short);
        Toolbar toolbar = (Toolbar) findViewById(R.id.container_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The layout's own title text and back button replace the action bar's title and up
            // arrow.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        }
        try {
            // Only on API 35 and up; an exception here is swallowed and the default layout stays.
            if (android.os.Build.VERSION.SDK_INT >= 35) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View v = findViewById(R.id.container_main);
                ViewCompat.setOnApplyWindowInsetsListener(v, new InsetsListener(this, 19));
            }
        } catch (Exception e) {

        }
        topicsList=findViewById(R.id.recycler_view_topics);

        displayMode=findViewById(R.id.text_view_subtitle);
        progressBar=findViewById(R.id.progressBar);
        Toolbar toolbarRef = findViewById(R.id.container_toolbar);
        backButton=findViewById(R.id.backbutton);
        titleText=findViewById(R.id.toolbar_title);
        titleText.setText("Verses by Topics");
        // BackOrHideClickListener serves both this back button (code 0) and the search open click
        // (code 1).
        backButton.setOnClickListener(new BackOrHideClickListener(this,0));
        topics = new ArrayList<>();
        // Started after topics exists, so the list is ready when the task runs with this activity.
        BibleLoadTask loadTask = new BibleLoadTask(this, 6);
        loadTask.execute(new String[]{"language"});
        ListenerFlag listenerFlag = new ListenerFlag(this, 6);
        // Removed with this activity's lifecycle, like the callback in SelectChapter.
        getOnBackPressedDispatcher().addCallback(ShortTopicalBible.this, listenerFlag);
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu_add) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search_small, menu_add);
        MenuItem item2 = menu_add.findItem(R.id.action_search);
        // Kept in a field rather than a local, so it stays reachable after the menu is built.
        searchView = (SearchView) item2.getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search ");
        searchView.setOnSearchClickListener(new BackOrHideClickListener(this, 1));
        // Open, close and query events each get their own listener, all bound to this activity.
        searchView.setOnCloseListener(new SearchCloseListener(this, 1));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 6));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        //Respond to item selection
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
