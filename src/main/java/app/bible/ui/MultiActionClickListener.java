/*
 * Routes each click to one of six handlers by action code, casting target to the type that branch
 * needs. The targets are a note form to close, a color-swatch adapter whose selected verses lose
 * their highlight, an account screen that starts Google sign-in, a list to hide, a topical viewer
 * that gets a version-picker sheet, and a settings screen to leave. The version picker reads
 * version codes and names from a JSON file in app storage and falls back to a built-in list if
 * that fails. It offers one tappable row for each version whose database file exists, followed by
 * a row that opens the downloader. Each version row hands its pick to VersionPickListener.
 */
package app.bible.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.internal.NavigationMenuItemView;
import com.dalvitra.bible.CreateAccountActivity;
import com.dalvitra.bible.NotesList;
import com.dalvitra.bible.TopicalBibleViewer;
import com.dalvitra.bible.newstyle.SettingsActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MultiActionClickListener implements android.view.View.OnClickListener {
    /**
     * Any value outside 0 to 5 makes onClick do nothing. target must match the type its branch
     * casts to, or the click throws ClassCastException.
     */
    public final int action;
    public final Object target;

    public MultiActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                ((NotesList) ((NoteFormFragment) target).getActivity()).closeNoteFragment();
                break;
            case 1: {
                // Mirrors the color action of BookActionClickListener, but writes "0" and deletes
                // the highlight instead of inserting it. An empty selection or an empty verse list
                // only clears the selection.
                ColorSwatchAdapter adapter = (ColorSwatchAdapter) target;
                
                if (adapter.selectedPositions == null || adapter.selectedPositions.isEmpty()) {
                    adapter.verseAdapter.clearSelection();
                    return;
                }
                
                if (adapter.entries == null || adapter.entries.isEmpty()) {
                    adapter.verseAdapter.clearSelection();
                    return;
                }
                
                // Clear the color of every selected verse and remove its highlight
                for (int i = 0; i < adapter.selectedPositions.size(); i++) {
                    // Each selected position is an index into entries and must be in range, or get
                    // throws IndexOutOfBoundsException.
                    int entryIndex = (Integer) adapter.selectedPositions.get(i);
                    Verse entry = (Verse) adapter.entries.get(entryIndex);
                    adapter.bibleData.updateColorCode(
                        adapter.bookName,
                        adapter.chapter,
                        entry.verse,
                        "0"
                    );
                    entry.color = "0";
                    // The key has the same "book#chapter#verse" shape used when the highlight was
                    // saved, e.g. "43#3#16". Only the local row is removed; nothing is sent to
                    // Firebase here.
                    adapter.databaseHelper.deleteHighlight(adapter.bookNumber + "#" + adapter.chapter + "#" + entry.verse);
                }
                
                adapter.verseAdapter.clearSelection();
                break;
            }
            case 2:
                CreateAccountActivity activity = (CreateAccountActivity) target;
                // The loading state is switched on before the sign-in intent launches, and this
                // branch never switches it off.
                activity.setLoading(true);
                // The sign-in intent comes from the activity's Google sign-in client, and the
                // result goes to its signInLauncher.
                Intent googleIntent = activity.googleSignInClient.getSignInIntent();
                activity.signInLauncher.launch(googleIntent);
                break;
            case 3:
                ((RecyclerView) target).setVisibility(View.GONE);
                break;
            case 4: {
                TopicalBibleViewer viewer = (TopicalBibleViewer) target;
                // The sheet uses the viewer as its context; setDismissWithAnimation further down
                // makes it animate out when dismissed.
                BottomSheetDialog dialog = new BottomSheetDialog(viewer);
                View dialogView = LayoutInflater.from(viewer)
                        .inflate(2131427397, (ViewGroup) view.findViewById(2131230912), false);
                String currentVersion;
                // The version is reread from preferences, defaulting to "kjv", so the check mark
                // matches the last saved choice each time the sheet opens.
                viewer.version = viewer.prefs.getString("version", "kjv");
                // Rows are added to the first child of the sheet's ScrollView, which is cast to
                // LinearLayout.
                ViewGroup container = (LinearLayout) ((ScrollView) dialogView.findViewById(2131230769)).getChildAt(0);
                // Keep only the first three fixed children of the sheet
                int childCount = container.getChildCount();
                if (childCount > 3) {
                    // For example, five children give removeViews(3, 2), which drops the children
                    // at positions 3 and 4.
                    container.removeViews(3, childCount - 3);
                }
                ArrayList<StringPair> availableVersions = new ArrayList<>();
                try {
                    InputStream is = new java.io.FileInputStream(
                            new File(viewer.getFilesDir(), "bibleconfig/bibles_default.json"));
                    BufferedReader reader = new BufferedReader(new java.io.InputStreamReader(is));
                    StringBuilder jsonBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line endings, and joining lines with no separator is
                        // harmless for JSON because newlines between tokens are only whitespace.
                        jsonBuilder.append(line);
                    }
                    reader.close();
                    is.close();
                    String json = jsonBuilder.toString();
                    JSONArray jsonArray = new JSONArray(json);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String code = obj.getString("code");
                        String name = obj.getString("name");
                        obj.optString("version", "1.0");
                        obj.optString("url", "");
                        availableVersions.add(new StringPair(code, name));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TopicalBibleViewer", "Error loading Bible versions from raw: " + e.getMessage());
                    // The fallback, used when the config cannot be read, is eight fixed code and
                    // name pairs.
                    availableVersions.add(new StringPair("kjv", "King James Version"));
                    availableVersions.add(new StringPair("niv", "New International Version"));
                    availableVersions.add(new StringPair("nlt", "New Living Translation"));
                    availableVersions.add(new StringPair("esv", "English Standard Version"));
                    availableVersions.add(new StringPair("csb", "Christian Standard Bible"));
                    availableVersions.add(new StringPair("nkjv", "New King James Version"));
                    availableVersions.add(new StringPair("amp", "Amplified Bible"));
                    availableVersions.add(new StringPair("msg", "The Message"));
                }

                // Offer only the versions whose database is installed
                for (StringPair version : availableVersions) {
                    // The database name is "bible_" plus the code, e.g. "kjv" gives "bible_kjv",
                    // resolved in the app's database directory.
                    String dbName = "bible_" + version.first;
                    java.io.File dbFile = viewer.getDatabasePath(dbName);
                    if (dbFile.exists()) {
                        // currentVersion is assigned here, just before use, from the value reread
                        // above.
                        currentVersion = viewer.version;

                        LinearLayout versionRow = new LinearLayout(viewer);
                        versionRow.setId(View.generateViewId());
                        versionRow.setLayoutParams(new LinearLayout.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                        android.util.TypedValue typedValue = new android.util.TypedValue();
                        // The theme's selectableItemBackground gives the row the standard touch
                        // feedback.
                        viewer.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                        versionRow.setBackgroundResource(typedValue.resourceId);
                        versionRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
                        versionRow.setOrientation(LinearLayout.HORIZONTAL);
                        versionRow.setPadding(
                                viewer.dpToPx(11),
                                viewer.dpToPx(11),
                                viewer.dpToPx(11),
                                viewer.dpToPx(11));

                        ImageView checkIcon = new ImageView(viewer);
                        checkIcon.setId(View.generateViewId());
                        checkIcon.setLayoutParams(new LinearLayout.LayoutParams(
                                viewer.dpToPx(30),
                                viewer.dpToPx(30)));
                        checkIcon.setImageResource(2131165415);
                        checkIcon.setColorFilter(ContextCompat.getColor(viewer, 2131034254));
                        // Only the row whose code equals the current version shows the check icon;
                        // the same test recolors its text a few lines below.
                        checkIcon.setVisibility(version.first.equals(currentVersion) ? View.VISIBLE : View.GONE);

                        TextView versionText = new TextView(viewer);
                        versionText.setId(View.generateViewId());
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                        textParams.setMargins(viewer.dpToPx(25), 0, 0, 0);
                        versionText.setLayoutParams(textParams);
                        // The label is the upper-cased code, a dash and the name, e.g. "KJV - King
                        // James Version".
                        versionText.setText(version.first.toUpperCase() + " - " + version.second);
                        versionText.setTextColor(ContextCompat.getColor(viewer, 2131034147));
                        versionText.setTextSize(16);

                        if (version.first.equals(currentVersion)) {
                            versionText.setTextColor(ContextCompat.getColor(viewer, 2131034274));
                        }

                        versionRow.addView(checkIcon);
                        versionRow.addView(versionText);

                        // Each row is followed by a divider: a LinearLayout holding a
                        // ConstraintLayout whose 2 dp MaterialDivider is pinned to the parent's
                        // start, end and top (0 is ConstraintLayout's parent id).
                        LinearLayout dividerContainer = new LinearLayout(viewer);
                        dividerContainer
                                .setLayoutParams(new LinearLayout.LayoutParams(-1, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                        dividerContainer.setGravity(android.view.Gravity.CENTER_VERTICAL);
                        dividerContainer.setOrientation(LinearLayout.HORIZONTAL);

                        ConstraintLayout dividerWrapper = new ConstraintLayout(viewer);
                        dividerWrapper.setLayoutParams(new ConstraintLayout.LayoutParams(-1, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

                        MaterialDivider divider = new MaterialDivider(viewer, null);
                        ConstraintLayout.LayoutParams dividerParams = new ConstraintLayout.LayoutParams(
                                -1, viewer.dpToPx(2));
                        dividerParams.startToStart = 0;
                        dividerParams.endToEnd = 0;
                        dividerParams.topToTop = 0;
                        divider.setLayoutParams(dividerParams);

                        dividerWrapper.addView(divider);
                        dividerContainer.addView(dividerWrapper);

                        // The row's click goes to VersionPickListener with the viewer, the code
                        // and name pair, the dialog and action 1.
                        versionRow.setOnClickListener(new VersionPickListener(viewer, version, dialog, 1));

                        container.addView(versionRow);
                        container.addView(dividerContainer);
                    }
                }

                // The "More Versions" row is always appended after the installed versions, with
                // the same padding, touch feedback and divider as they have.
                LinearLayout versionContainer = new LinearLayout(viewer);
                versionContainer.setId(View.generateViewId());
                versionContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                android.util.TypedValue typedValue = new android.util.TypedValue();
                viewer.getTheme().resolveAttribute(
                        android.R.attr.selectableItemBackground,
                        typedValue,
                        true);
                versionContainer.setBackgroundResource(typedValue.resourceId);
                versionContainer.setGravity(android.view.Gravity.CENTER_VERTICAL);
                versionContainer.setOrientation(LinearLayout.HORIZONTAL);
                versionContainer.setPadding(
                        viewer.dpToPx(11),
                        viewer.dpToPx(11),
                        viewer.dpToPx(11),
                        viewer.dpToPx(11));

                ImageView versionCheckIcon = new ImageView(viewer);
                versionCheckIcon.setId(View.generateViewId());
                versionCheckIcon.setLayoutParams(new LinearLayout.LayoutParams(
                        viewer.dpToPx(30), viewer.dpToPx(30)));
                versionCheckIcon.setImageResource(2131165340);
                versionCheckIcon.setColorFilter(ContextCompat.getColor(viewer, 2131034254));
                versionCheckIcon.setVisibility(View.VISIBLE);

                TextView versionInstructionText = new TextView(viewer);
                versionInstructionText.setId(View.generateViewId());
                LinearLayout.LayoutParams versionTextParams = new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                versionTextParams.setMargins(viewer.dpToPx(25), 0, 0, 0);
                versionInstructionText.setLayoutParams(versionTextParams);
                versionInstructionText.setText("More Versions");
                versionInstructionText.setTextColor(ContextCompat.getColor(viewer, 2131034147));
                versionInstructionText.setTextSize(16);

                versionContainer.addView(versionCheckIcon);
                versionContainer.addView(versionInstructionText);

                LinearLayout versionDividerContainer = new LinearLayout(viewer);
                versionDividerContainer.setLayoutParams(new LinearLayout.LayoutParams(-1,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                versionDividerContainer.setGravity(android.view.Gravity.CENTER_VERTICAL);
                versionDividerContainer.setOrientation(LinearLayout.HORIZONTAL);

                ConstraintLayout versionDividerWrapper = new ConstraintLayout(viewer);
                versionDividerWrapper.setLayoutParams(new ConstraintLayout.LayoutParams(-1,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

                MaterialDivider versionDivider = new MaterialDivider(viewer, null);
                ConstraintLayout.LayoutParams versionDividerParams = new ConstraintLayout.LayoutParams(
                        -1, viewer.dpToPx(2));
                versionDividerParams.startToStart = 0;
                versionDividerParams.endToEnd = 0;
                versionDividerParams.topToTop = 0;
                versionDivider.setLayoutParams(versionDividerParams);

                versionDividerWrapper.addView(versionDivider);
                versionDividerContainer.addView(versionDividerWrapper);

                // Tapping it starts the downloader's MainActivity; this handler does not dismiss
                // the sheet.
                versionContainer.setOnClickListener(v -> viewer.startActivity(new Intent(viewer, com.dalvitra.bible.downloader.MainActivity.class)));

                container.addView(versionContainer);
                container.addView(versionDividerContainer);

                // The count includes the More Versions row and its divider added just above. Three
                // fixed children and no installed versions give 5, so this text is added only when
                // the sheet keeps at most one fixed child and no version row was added.
                if (container.getChildCount() <= 3) {
                    TextView noVersionsText = new TextView(viewer);
                    noVersionsText.setLayoutParams(new LinearLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                    noVersionsText.setText("No Bible versions available. Please download versions first.");
                    noVersionsText.setTextColor(ContextCompat.getColor(viewer, 2131034147));
                    noVersionsText.setTextSize(16);
                    noVersionsText.setGravity(android.view.Gravity.CENTER);
                    noVersionsText.setPadding(0, viewer.dpToPx(20), 0, viewer.dpToPx(20));
                    container.addView(noVersionsText);
                }

                dialog.setDismissWithAnimation(true);
                // The content is set only after all rows are built, and then the sheet is shown.
                dialog.setContentView(dialogView);
                dialog.show();
                break;
            }
            case 5:
                ((SettingsActivity) target).onBackPressed();
                break;
        }
    }
}
