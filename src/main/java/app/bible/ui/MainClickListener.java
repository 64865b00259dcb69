/*
 * Handles clicks on MainActivity's widgets, choosing the action by the kind given at construction;
 * kinds outside 1 to 5 do nothing. Kinds 4 and 5 build a bottom sheet in code: a vertical list
 * whose first row is a larger title, followed by one clickable row per choice. Each row's listener
 * gets the activity, the choice and the sheet's dialog. The version choices come from a JSON file
 * in the app's files directory, with a fixed list of eight versions used when that file can't be
 * read.
 */
package app.bible.ui;

import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.dalvitra.bible.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on MainActivity's widgets: on the search results screen 1 the back icon returns to the
 * book list and 2 the menu icon opens the drawer; 3 the search icon opens the search dialog, 4 the
 * version label opens a sheet of the installed Bible versions, 5 the toolbar opens the testament
 * chooser (all, old, new).
 */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                MainActivity.showEmptyState(this.activity);
                break;
            case 2:
                this.activity.drawerLayout.openDrawer(GravityCompat.START);
                break;
            case 3:
                this.activity.showSearchDialog();
                break;
            case 4:
                showVersionSheet();
                break;
            case 5:
                showTestamentSheet();
                break;
            default:
                break;
        }
    }

    /** Rows for every version in bibleconfig/bibles_default.json whose database is installed. */
    private void showVersionSheet() {
        MainActivity activity = this.activity;
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        LinearLayout list = newSheetList("Bible Versions");
        // The current version comes from the "version" preference, "kjv" when unset, and is
        // compared with each code to mark the chosen row.
        String current = activity.bookVersionPrefs.getString("version", "kjv");
        for (VersionEntry entry : readVersions()) {
            // A version is listed only when its database file, "bible_" plus the code, exists.
            // Example: code "niv" named "New International Version" shows as "NIV - New
            // International Version", prefixed with a check mark and two spaces when it is the
            // current one.
            if (!activity.getDatabasePath("bible_" + entry.version).exists()) {
                continue;
            }
            String text = entry.version.toUpperCase() + " - " + entry.label;
            TextView row = newRow(entry.version.equals(current) ? "\u2713  " + text : text);
            row.setOnClickListener(new VersionPickListener(activity, entry, dialog, 0));
            list.addView(row);
        }
        // The version list goes into a ScrollView, so a long list can scroll; the testament sheet
        // has three fixed rows and is set directly.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(list);
        dialog.setContentView(scrollView);
        dialog.show();
    }

    private void showTestamentSheet() {
        MainActivity activity = this.activity;
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        // One editor is shared by all three rows' listeners, and each listener gets its row index:
        // 0 All, 1 Old Testament, 2 New Testament.
        SharedPreferences.Editor editor = activity.testamentPrefs.edit();
        LinearLayout list = newSheetList("Choose Testament");
        String[] labels = {"All", "Old Testament", "New Testament"};
        for (int i = 0; i < labels.length; i++) {
            TextView row = newRow(labels[i]);
            row.setOnClickListener(new TestamentClickListener(activity, editor, dialog, i));
            list.addView(row);
        }
        dialog.setContentView(list);
        dialog.show();
    }

    private List<VersionEntry> readVersions() {
        List<VersionEntry> versions = new ArrayList<>();
        try {
            File file = new File(this.activity.getFilesDir(), "bibleconfig/bibles_default.json");
            StringBuilder json = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
            reader.close();
            JSONArray array = new JSONArray(json.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // Each entry needs string keys "code" and "name"; a missing key, an unreadable
                // file or bad JSON all land in the catch below.
                versions.add(new VersionEntry(obj.getString("code"), obj.getString("name")));
            }
        } catch (Exception e) {
            // clear drops any entries already read before the failure, so the fallback list is
            // never mixed with part of the file.
            versions.clear();
            versions.add(new VersionEntry("kjv", "King James Version"));
            versions.add(new VersionEntry("niv", "New International Version"));
            versions.add(new VersionEntry("nlt", "New Living Translation"));
            versions.add(new VersionEntry("esv", "English Standard Version"));
            versions.add(new VersionEntry("csb", "Christian Standard Bible"));
            versions.add(new VersionEntry("nkjv", "New King James Version"));
            versions.add(new VersionEntry("amp", "Amplified Bible"));
            versions.add(new VersionEntry("msg", "The Message"));
        }
        return versions;
    }

    private LinearLayout newSheetList(String title) {
        LinearLayout list = new LinearLayout(this.activity);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView header = newRow(title);
        header.setTextSize(18);
        list.addView(header);
        return list;
    }

    private TextView newRow(String text) {
        TextView row = new TextView(this.activity);
        // The activity converts 16 dp to pixels, so the padding scales with screen density.
        int pad = this.activity.dpToPx(16);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(16);
        row.setText(text);
        TypedValue typedValue = new TypedValue();
        // The theme's selectableItemBackground gives each row touch feedback; the title row gets
        // it too but has no listener.
        this.activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        row.setBackgroundResource(typedValue.resourceId);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
