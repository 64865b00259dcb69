/*
 * Sets up the reading-history screen. The toolbar gets a custom title and a back image. A
 * RecyclerView and an empty-state container are looked up from the layout. Insets are handled on
 * newer API levels, a back-press callback is registered and the ad SDK is initialised.
 * onCreateOptionsMenu configures the search field and tints the delete icon. Taps, back presses,
 * search text and ad start-up are handed to helper objects, each built with this activity and a
 * numeric code.
 */
package com.dalvitra.bible;

import androidx.core.view.WindowCompat;

import listeners.AppBarInsetsListener;

import actions.OnClickAction;

import app.bible.ui.DownloadHistoryAdapter;
import app.bible.ui.HistoryRefreshCallback;
import app.bible.ui.ListenerFlag;
import app.bible.ui.SearchQueryListener;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class VerseHistory extends AppCompatActivity {

    /**
     * Raw, untyped list; only the field reference is final, so its contents can still change.
     */
    public final ArrayList history = new ArrayList();
    public DownloadHistoryAdapter historyHelper;
    public RecyclerView historyList;
    public ConstraintLayout emptyView;
    public final static int NO_SELECTION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recyclerview_fragment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Custom title and back button instead of the default title
        if(getSupportActionBar() != null) {
            // Hiding the built-in title leaves the toolbar_title TextView below as the only
            // visible title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        ImageView back = findViewById(R.id.back);
        toolbarTitle.setText("Reading History");
        // The listener gets this activity and the code 6; what the tap does is decided inside
        // OnClickAction.
        back.setOnClickListener(new OnClickAction (this,6));

        //Find the list views
        historyList = findViewById(R.id.recycler_view);
        // onCreate only looks these views up; it sets no adapter on historyList and does not
        // toggle emptyView.
        emptyView = findViewById(R.id.container);

        //Set insets
        if (Build.VERSION.SDK_INT >= 30) {
            // On API 30 and above the decor fits system windows and the app bar gets an
            // AppBarInsetsListener built with 15; older versions skip both calls.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
            View v = findViewById(R.id.appBarLayout);
            ViewCompat.setOnApplyWindowInsetsListener(v, new AppBarInsetsListener(15));
        }

        //Back pressed dispatcher
        getOnBackPressedDispatcher().addCallback(this, new ListenerFlag(this,8));

        //Load ads
        MobileAds.initialize(this, new HistoryRefreshCallback(this));

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_history, menu);

        // findItem returns null when the menu lacks the item, and the action view may be absent or
        // of another type, so each step is checked before the SearchView is configured.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            View actionView = searchItem.getActionView();
            if (actionView instanceof SearchView) {
                SearchView searchView = (SearchView) actionView;
                searchView.setQueryHint("Search history");
                searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Query text events go to a SearchQueryListener built with this activity and the
                // code 7.
                searchView.setOnQueryTextListener(new SearchQueryListener(this, 7));
            }
        }
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        if (deleteItem != null && deleteItem.getIcon() != null) {
            // Tints the delete icon with the icons colour; this is skipped when the item or its
            // icon is null.
            deleteItem.getIcon().setTint(ContextCompat.getColor(this, R.color.icons));
        }
        // Returning true lets the inflated menu show.
        return true;
    }

}
