/*
 * Shows the user's reading plans edge to edge over a generated paper-like background. onCreate
 * paints a 512×512 texture from a fixed-seed random generator, tiles it behind the layout and
 * opens a PlanDatabase. loadPlans then fills the RecyclerView with a ReadingPlanListAdapter that
 * gets its own second PlanDatabase. The clear-data menu item empties four tables in one
 * transaction and reloads. onResume refreshes the adapter's list, and onDestroy closes both
 * helpers.
 */
package com.dalvitra.bible.readingplan;

import com.dalvitra.bible.R;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import app.bible2.ReadingPlanListAdapter;

import app.reading.handlers.PlanDatabase;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.dispatch.InsetsListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 *
 *  MainActivity
 *  ------------
 *   1. Load and display a list of Bible plans from the local SQLite database.
 * @noinspection deprecation
 */
public class MainActivity extends AppCompatActivity {
    public static final int UNSET = 0;

    public ReadingPlanListAdapter adapter;
    public PlanDatabase planDatabase;
    public RecyclerView recyclerView;
    public ImageView backArrow;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Always call the superclass method first
        super.onCreate(savedInstanceState);

        // Turning off decor fitting together with a transparent status bar lets the content draw
        // behind the status bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar_default);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        try {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            View contentView = findViewById(R.id.main);

            ViewCompat.setOnApplyWindowInsetsListener(contentView, new InsetsListener(this, 27));
        } catch (Exception ignore) {
        }

        // Light status bar (dark status bar icons)
        getWindow().getDecorView().setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );

        CoordinatorLayout mainLayout = findViewById(R.id.main);

        Bitmap bmp = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.parseColor("#EFE7DB"));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The fixed seed makes the texture identical on every launch.
        Random rand = new Random(987654);

        // 1. Fine linen fibers (noise)
        for (int i = 0; i < 512 * 512 / 6; i++) {
            // This loop runs 512*512/6 = 43690 times (integer division), each pass drawing a gray
            // dot of radius 0.4–1.6 px and alpha 12–29. x is a 0–1 fraction that is scaled by 512
            // when drawn.
            float x = rand.nextFloat();
            float y = rand.nextFloat() * 512;
            float r = 0.4f + rand.nextFloat() * 1.2f;

            int alpha = 12 + rand.nextInt(18);
            int gray = 90;

            paint.setColor(Color.argb(alpha, gray, gray, gray));
            canvas.drawCircle(x * 512, y, r, paint);
        }

        // 2. Thicker weave + cotton nodes
        for (int i = 0; i < 512 * 512 / 20; i++) {
            // This pass runs 13107 times and draws darker, larger dots: radius 0.6–2.4 px, alpha
            // 18–47.
            float x = rand.nextFloat();
            float y = rand.nextFloat() * 512;
            float r = 0.6f + rand.nextFloat() * 1.8f;

            int alpha = 18 + rand.nextInt(30);
            int shade = 40;

            paint.setColor(Color.argb(alpha, shade, shade, shade));
            canvas.drawCircle(x * 512, y, r, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.2f);

        for (int i = 0; i < 18; i++) {
            // Each of the 18 strokes is a path of four random quadratic curves across the tile,
            // drawn 1.2 px wide at alpha 18.
            Path p = new Path();
            float sx = rand.nextFloat() * 512;
            float sy = rand.nextFloat() * 512;

            p.moveTo(sx, sy);
            for (int j = 0; j < 4; j++) {
                p.quadTo(
                        rand.nextFloat() * 512,
                        rand.nextFloat() * 512,
                        rand.nextFloat() * 512,
                        rand.nextFloat() * 512
                );
            }

            paint.setColor(Color.argb(18, 0, 0, 0));
            canvas.drawPath(p, paint);
        }

        // ---- 4. Fiber reflections (light spots) ----
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 10; i++) {
            float x = rand.nextFloat() * 512;
            float y = rand.nextFloat() * 512;
            // Each of the 10 spots is a white radial fade of radius 204.8 px (0.4 of the tile)
            // painted over the whole tile, so overlapping spots add up.
            float r = 512 * 0.4f;

            int alpha = 22;
            int white = 255;

            Shader sh = new RadialGradient(
                    x, y, r,
                    Color.argb(alpha, white, white, white),
                    Color.TRANSPARENT,
                    Shader.TileMode.CLAMP
            );

            paint.setShader(sh);
            canvas.drawRect(0, 0, 512, 512, paint);
            // The shader is cleared after each use because later fills reuse the same Paint.
            paint.setShader(null);
        }

        // ---- 5. Edge shadow (handmade paper feel) ----
        float cx = 512 / 2f;
        float cy = 512 / 2f;

        // The radius is 384 px from the centre, so the middle stays clear and the shading grows
        // outward. The corners, about 362 px away, stay just short of the full alpha of 50.
        Shader edge = new RadialGradient(
                cx, cy, 512 * 0.75f,
                Color.TRANSPARENT,
                Color.argb(50, 0, 0, 0),
                Shader.TileMode.CLAMP
        );

        paint.setShader(edge);
        canvas.drawRect(0, 0, 512, 512, paint);
        paint.setShader(null);

        // Apply to main layout
        BitmapDrawable texture = new BitmapDrawable(getResources(), bmp);
        // REPEAT on both axes tiles the 512 px bitmap across the whole layout instead of
        // stretching it.
        texture.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mainLayout.setBackground(texture);

        // Initialize views
        backArrow = findViewById(R.id.back_show_bookmark);

        TextView titleView = findViewById(R.id.toolbar_title);
        titleView.setText("My Plans");

        backArrow.setOnClickListener(v -> finish());

        // Initialize database
        planDatabase = new PlanDatabase(this);
        // planDatabase stays open for the life of the activity: loadPlans, onResume and the clear
        // action all use it, and onDestroy closes it.
        planDatabase.open();

        // Setup RecyclerView
        recyclerView = findViewById(R.id.plan_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Load plans
        loadPlans();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dynamic_title_top, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear_all_data) {
            SQLiteDatabase db = planDatabase.getWritableDatabase();

            // The four deletes run in one transaction. If any of them throws,
            // setTransactionSuccessful is never reached and endTransaction rolls all of them back.
            db.beginTransaction();
            try {
                db.delete("chapters", null, null);
                db.delete("days", null, null);
                db.delete("plans", null, null);
                db.delete("plan_reminders", null, null);

                planDatabase.open();

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // Reloading after the wipe replaces the adapter with one built from the now-empty plan
            // list.
            loadPlans();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This runs only once loadPlans has created an adapter. The list is re-queried on each
        // resume, so plan changes made while this screen was paused show on return.
        if (adapter != null) {
            adapter.filter = planDatabase.getPlans();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both helpers opened for this screen are closed with it
        planDatabase.close();
        if (adapter != null) ((PlanDatabase) adapter.store).close();
    }

    public final void loadPlans() {
        ArrayList plans = planDatabase.getPlans();

        // Each call builds a fresh adapter that replaces any earlier one on the RecyclerView;
        // source, filter and store are all set before it is attached.
        adapter = new ReadingPlanListAdapter();
        adapter.source = this;
        adapter.filter = plans;

        adapter.store = new PlanDatabase(this); // NEW database for the adapter
        recyclerView.setAdapter(adapter);
    }

}
