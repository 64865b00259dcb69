/*
 * Shows the verses of the topic named in the "topicName" extra, in the version saved in the
 * "bookVersion" preferences. onCreate binds the toolbar, title, back icon and version label, shows
 * the version and then starts the first load. loadVerses and updateVersionLabel both read the
 * version field, so a version change appears only after that field is set and both are called.
 * dpToPx turns dp sizes into pixels for this screen's density.
 */
package com.dalvitra.bible;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.dispatch.InsetsListener;
import app.bible.ui.BibleLoadTask;
import app.bible.ui.MultiActionClickListener;
import app.bible.ui.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The verses of one topic in the chosen Bible version, grouped by reference; each group can be
 * copied or shared, and the version label opens the version sheet (MultiActionClickListener 4).
 */
public class TopicalBibleViewer extends AppCompatActivity {

    public static final int ZERO = 0;
    public String topicName;
    /**
     * Read once in onCreate; loadVerses and updateVersionLabel use this field, not the
     * preferences.
     */
    public String version;
    /**
     * The version preferences ("bookVersion", key "version"); the version sheet reads them as
     * preferences and VersionPickListener writes them as prefs.
     */
    public SharedPreferences preferences;
    /**
     * Set to the same object as preferences in onCreate, so a write through either name is seen
     * through both.
     */
    public SharedPreferences prefs;
    public List verses;
    public SearchResultAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView versionLabel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topical_bible_viewer);
        Toolbar toolbar = findViewById(R.id.topical_viewer_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Without the extra this is null: the title then shows nothing and the load task gets null
        // as the topic.
        topicName = getIntent().getStringExtra("topicName");
        preferences = getSharedPreferences("bookVersion", MODE_PRIVATE);
        prefs = preferences;
        // Falls back to "kjv" when no version has been saved yet.
        version = preferences.getString("version", "kjv");

        TextView title = findViewById(R.id.topical_viewer_title);
        title.setText(topicName);
        ImageView back = findViewById(R.id.topical_viewer_back);
        back.setOnClickListener(v -> finish());
        versionLabel = findViewById(R.id.topical_viewer_version);
        versionLabel.setOnClickListener(new MultiActionClickListener(this, 4));
        // versionLabel is bound on the line above, so the label can be filled before the list is
        // set up.
        updateVersionLabel();

        recyclerView = findViewById(R.id.recycler_view_topical_verses);
        progressBar = findViewById(R.id.topical_viewer_progress);
        verses = new ArrayList();
        loadVerses();
        try {
            if (Build.VERSION.SDK_INT >= 35) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View root = findViewById(R.id.topical_viewer_main);
                ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(this, 21));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads the topic's verses in the current version (BibleLoadTask kind 7).
     */
    public final void loadVerses() {
        // The topic and the version are passed as the task's two string arguments, so each load
        // uses the version stored at that moment.
        new BibleLoadTask(this, 7).execute(new String[]{topicName, version});
    }

    public final void updateVersionLabel() {
        // The label shows the code in capitals: "kjv" becomes "KJV".
        versionLabel.setText(version.toUpperCase());
    }

    public final int dpToPx(int dp) {
        // Multiplies by the screen density and truncates: 8 dp at density 2.75 gives 22.0, so 22
        // px; 3 dp at 1.5 gives 4.5, so 4 px.
        return (int) (((float) dp) * getResources().getDisplayMetrics().density);
    }
}
