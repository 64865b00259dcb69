package com.dalvitra.bible.newstyle;

import B5.b_2;

import Q.F_2;

import X4.i;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import callbacks.InsetsListener;

import components.NavigationListener;
import components.SelectorClickListener;

import h.j_2;

import q0.g_2;
import q0.t_2;
import q0.x_2;

import app.bible.ui.ListenerFlag;

/**
 * Screen for choosing a passage; the title tracks the navigation destination shown in the nav
 * host.
 */
public class BibleSelectorActivity extends j_2 {
    public static final int INITIAL_STATE = 0;

    public TextView titleView;
    public ImageButton chooseButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible_selector);

        try {
            // Edge-to-edge insets are set up only on API 35 and later; any exception here is
            // swallowed, so the screen still opens with default insets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                b_2.A(getWindow(), true);
                View contentView = findViewById(R.id.nav_host_fragment_container);

                F_2.u(contentView, new InsetsListener(this, 24));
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
        NavHostFragment navHostFragment = (NavHostFragment) m().C(R.id.nav_host_fragment_bible_selector);
        x_2 navController = (x_2) navHostFragment.k0.getValue();
        navController.p.add(new NavigationListener(this));

        // Apply the current destination right away, as a newly added listener would receive it
        i backStack = navController.g;
        // With an empty back stack the title keeps its layout text until the listener fires.
        if (!backStack.isEmpty()) {
            g_2 entry = (g_2) backStack.last();
            t_2 destination = entry.b;
            entry.a();
            int destinationId = destination.w;
            TextView title = titleView;
            if (title != null) {
                // Both branches set the same text, so the destination id changes nothing at
                // present.
                if (destinationId == 2131231637) {
                    title.setText("Select Passage");
                } else {
                    title.setText("Select Passage");
                }
            }
        }

        // Registered last, after the views it may touch are bound.
        j().a(this, new ListenerFlag(this, 12));
    }
}
