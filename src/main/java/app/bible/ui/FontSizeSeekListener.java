/*
 * Seek-bar listener that applies the font size the user chooses: the label shows the value as N
 * sp, the value is saved under fontSize in the given preferences, and the host screen redraws.
 * Index 0 redraws a BookViewer with loadChapter(); any other index redraws a BibleReading with
 * loadVerses(). Both branches apply the same 14 sp floor.
 */
package app.bible.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.readingplan.BibleReading;

public final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int index;

    /**
     * The host is cast by index only when a value is accepted, so a host of the wrong type fails
     * at that point with ClassCastException.
     */
    public final androidx.appcompat.app.AppCompatActivity target;
    public final TextView label;
    public final SharedPreferences preferences;

    public FontSizeSeekListener(androidx.appcompat.app.AppCompatActivity hostActivity, android.widget.TextView textView, android.content.SharedPreferences sharedPreferences, int i) {
        this.index = i;
        this.target = hostActivity;
        this.label = textView;
        this.preferences = sharedPreferences;
    }

    private void handleBarStart(SeekBar seekBar) {}

    private void handleBarStop(SeekBar seekBar) {}

    private void handleBarChange(SeekBar seekBar) {}

    private void handleBarReset(SeekBar seekBar) {}

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int i = this.index;
        androidx.appcompat.app.AppCompatActivity hostActivity = target;
        SharedPreferences sharedPreferences = preferences;
        TextView textView = label;
        switch (i) {
            case 0:
                // Sizes below 14 sp are snapped back to 14 sp and not saved.
                if (fromUser) {
                    if (progress < 14) {
                        // setProgress here calls back with fromUser false, which the outer check
                        // ignores, so the snap neither loops nor saves.
                        seekBar.setProgress(14);
                        textView.setText("14 sp");
                    } else {
                        // For example, dragging to 18 shows 18 sp, stores 18 and reloads; each
                        // accepted step during one drag repeats both the write and the reload.
                        textView.setText(progress + " sp");
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putInt("fontSize", progress);
                        edit.apply();
                        BookViewer bookViewer = (BookViewer) hostActivity;
                        bookViewer.loadChapter();
                    }
                }
                break;
            default:
                if (fromUser) {
                    if (progress < 14) {
                        seekBar.setProgress(14);
                        textView.setText("14 sp");
                    } else {
                        textView.setText(progress + " sp");
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putInt("fontSize", progress);
                        edit.apply();
                        BibleReading bibleReading = (BibleReading) hostActivity;
                        bibleReading.loadVerses();
                    }
                }
                break;
        }
    }

    /**
     * Starting and stopping tracking do nothing; all the work happens in onProgressChanged.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
