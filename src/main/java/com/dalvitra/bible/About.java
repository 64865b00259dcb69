package com.dalvitra.bible;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import app.bible.dispatch.InsetsListener;

import java.util.Objects;

/**
 * The drawer's "About" item (R.id.etdonatetous) opens this screen. What it shows can't be worked
 * out: the code holds only its name, its caller and InsetsListener kind 9, which margins its root
 * view 0x7f080047 for the window insets (the library copy also names a static PAGE_ID, with no
 * value). So it is that root alone, titled "About", with no content of its own.
 */
public class About extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        setTitle("About");
        // Throws if the theme supplies no action bar, instead of leaving the screen without its up
        // arrow.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        try {
            // Only from API 35, where apps targeting it are drawn edge to edge, does the window
            // fit system windows with the root margined by kind 9. Any failure here only skips
            // inset handling.
            if (Build.VERSION.SDK_INT >= 35) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View root = findViewById(2131230791);
                ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(this, 9));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes instead of navigating to a parent, so the user returns to the
        // screen that opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
