/*
 * Switches the main or parallel Bible version when a version row is tapped. The primary flag picks
 * the field to set, the preferences file ("bookVersion" or "bookVersion2", key "version") and the
 * label update. One apply then saves the id, the verses reload, a toast names the version and
 * versionDialog is closed.
 */
package app.reading.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bible.readingplan.BibleReading;

public final class VersionSwitchListener implements View.OnClickListener {
    public final BibleReading reading;
    public final StringPair version;
    public final boolean primary;

    public VersionSwitchListener(BibleReading readingActivity, StringPair bibleVersion, boolean isPrimary) {
        this.reading = readingActivity;
        this.version = bibleVersion;
        this.primary = isPrimary;
    }

    @Override
    public final void onClick(View view) {
        String versionId = version.first;
        String versionName = version.second;

        // Save to appropriate SharedPreferences
        SharedPreferences.Editor editor;
        if (primary) {
            reading.bookVersion = versionId;
            editor = reading.getSharedPreferences("bookVersion", Context.MODE_PRIVATE).edit();
            editor.putString("version", versionId);

            reading.updateVersionLabels();
        } else {
            reading.parallelVersion = versionId;
            editor = reading.getSharedPreferences("bookVersion2", Context.MODE_PRIVATE).edit();
            editor.putString("version", versionId);

            reading.updateParallelLabel();
        }
        // apply updates the in-memory value immediately, so preference reads after this line,
        // including during the reload, see the new id.
        editor.apply();

        reading.completedLayout.setVisibility(View.GONE);
        reading.loadVerses();
        Toast.makeText(reading, "Switched to " + versionName, Toast.LENGTH_SHORT).show();
        // Dismissed last, closing whichever dialog versionDialog holds at click time.
        reading.versionDialog.dismiss();
    }
}
