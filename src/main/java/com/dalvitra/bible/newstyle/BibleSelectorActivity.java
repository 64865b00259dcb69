/*
 * Hosts the passage selector screen. It inflates the selector layout and, on newer platforms,
 * installs a window-insets listener. It wires the back and search buttons to click listeners built
 * with this activity, places the tab-container fragment in the nav host once, sets the title and
 * registers a back-press callback.
 */
package com.dalvitra.bible.newstyle;

import com.dalvitra.bible.R;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.dispatch.InsetsListener;

import app.bible2.SelectorClickListener;

import app.bible.ui.ListenerFlag;

public class BibleSelectorActivity extends AppCompatActivity {
    public static final int INITIAL_STATE = 0;

    public TextView titleView;
    public ImageButton chooseButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible_selector);

        // Insets handling runs only on API 35 and above, and any exception from it is swallowed,
        // so the screen still opens with the default window fitting.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View contentView = findViewById(R.id.nav_host_fragment_container);

                ViewCompat.setOnApplyWindowInsetsListener(contentView, new InsetsListener(this, 24));
            }
        }
        catch (Exception e) {
        }

        ImageButton backButton = findViewById(R.id.action_back1);
        titleView = findViewById(R.id.title_main);
        chooseButton = findViewById(R.id.action_search);

        backButton.setOnClickListener(new SelectorClickListener(this, 0));
        chooseButton.setOnClickListener(new SelectorClickListener(this, 1));

        // The nav host must already be inflated by setContentView above, or this lookup and cast
        // fail.
        // The container holds the tab pages (BibleSelectorTabContainerFragment), its one destination.
        if (getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_bible_selector) == null) {
            // Adding only when the container is empty stops a restored activity, whose fragment
            // manager has already re-created the fragment, from stacking a second copy. commitNow
            // attaches the fragment before onCreate goes on.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.nav_host_fragment_bible_selector, new BibleSelectorTabContainerFragment())
                    .commitNow();
        }
        {
            int destinationId = 2131231637;
            TextView title = titleView;
            // The title is set once here to "Select Passage"; a layout without title_main leaves
            // it untouched instead of crashing.
            if (title != null) {
                if (destinationId == 2131231637) {
                    title.setText("Select Passage");
                } else {
                    title.setText("Select Passage");
                }
            }
        }

        // Passing this activity as lifecycle owner ties the callback to it, so the dispatcher
        // drops the callback when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ListenerFlag(this, 12));
    }
}
