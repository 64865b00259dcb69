/*
 * Handles a tap on a Bible version in BookViewer's picker: mode 0 makes the chosen item the
 * parallel version, and any other mode makes it the main version. Either branch stores the version
 * code under the "version" key of its own preferences file and refreshes the matching label. It
 * then hides the popup, reloads the chapter, shows a toast naming the version and dismisses the
 * settings dialog.
 */
package app.bible.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bible.BookViewer;

public final class VersionSwitchListener implements View.OnClickListener {
    public final int mode;
    public final BookViewer viewer;
    public final BibleVersion item;

    public VersionSwitchListener(BookViewer viewer, BibleVersion bibleVersion, int i) {
        this.mode = i;
        this.viewer = viewer;
        this.item = bibleVersion;
    }

    @Override
    public final void onClick(View view) {
        BibleVersion bibleVersion;
        String str;
        switch (this.mode) {
            case 0:
                BookViewer bookViewer = this.viewer;
                BibleVersion parallelChoice = this.item;
                str = "bookVersion2";
                // The field is set first because the saved value is read back from it. The file
                // bookVersion2 keeps the parallel choice apart from the main one stored in
                // bookVersion.
                bookViewer.parallelVersion = parallelChoice.code;
                SharedPreferences.Editor edit = bookViewer.getSharedPreferences(str, Context.MODE_PRIVATE).edit();
                edit.putString("version", bookViewer.parallelVersion);
                edit.apply();
                bookViewer.updateParallelVersionLabel();
                bookViewer.popupLayout.setVisibility(View.GONE);
                bookViewer.loadChapter();
                bibleVersion = parallelChoice;
                Toast.makeText(bookViewer, "Switched to " + bibleVersion.name, Toast.LENGTH_SHORT).show();
                bookViewer.settingsDialog.dismiss();
                return;
            // Any mode other than 0, not only 1, switches the main version.
            default:
                BookViewer bookViewer2 = this.viewer;
                BibleVersion mainChoice = this.item;
                str = "bookVersion";
                bookViewer2.bookVersion = mainChoice.code;
                SharedPreferences.Editor edit2 = bookViewer2.getSharedPreferences(str, Context.MODE_PRIVATE).edit();
                edit2.putString("version", bookViewer2.bookVersion);
                bookViewer2.updateVersionLabel();
                edit2.apply();
                bookViewer2.popupLayout.setVisibility(View.GONE);
                bookViewer2.loadChapter();
                bibleVersion = mainChoice;
                Toast.makeText(bookViewer2, "Switched to " + bibleVersion.name, Toast.LENGTH_SHORT).show();
                bookViewer2.settingsDialog.dismiss();
                return;
        }
    }
}
