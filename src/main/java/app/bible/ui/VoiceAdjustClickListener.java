/*
 * Step buttons for a BookViewer's voice pitch and speech rate. Each click changes voicePitch or
 * speechRate by a float 0.1, unless the value formatted by BookViewer.formatRate already equals
 * the bound: 0.1 going down or 1.5 going up. After a change it shows the new value with an f
 * suffix, saves both settings and calls BookViewer.speakPreview.
 */
package app.bible.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dalvitra.bible.BookViewer;

// Index 0/1 lower/raise the voice pitch, 2/3 lower/raise the speech rate, in steps of 0.1.
public final class VoiceAdjustClickListener implements View.OnClickListener {
    /**
     * Index 3, and any value outside 0 to 2, raises the speech rate.
     */
    public final int index;

    public final BookViewer viewer;
    public final TextView label;
    public final SharedPreferences preferences;

    public VoiceAdjustClickListener(com.dalvitra.bible.BookViewer viewer, android.widget.TextView textView, android.content.SharedPreferences sharedPreferences, int i) {
        this.index = i;
        this.viewer = viewer;
        this.label = textView;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                BookViewer bookViewer = viewer;
                // The bound is tested before stepping, by exact equality on the formatted value.
                // For example, from 1.0, nine lowering clicks bring pitch to about 0.1; after
                // that, clicks change nothing only if formatRate returns exactly 0.1.
                if (BookViewer.formatRate(bookViewer.voicePitch) != 0.1) {
                    bookViewer.voicePitch -= 0.1f;
                    label.setText(BookViewer.formatRate(bookViewer.voicePitch) + "f");
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putFloat("voicePitch", (float) BookViewer.formatRate(bookViewer.voicePitch));
                    // Both keys are rewritten on each accepted click as formatted values cast to
                    // float, so the saved pair follows the viewer's current fields.
                    edit.putFloat("speechRate", (float) BookViewer.formatRate(bookViewer.speechRate));
                    edit.apply();
                    // The preview is spoken only when a step was taken; clicks at a bound make no
                    // sound.
                    BookViewer.speakPreview(bookViewer);
                    break;
                }
                break;
            }
            case 1: {
                BookViewer bookViewer = viewer;
                // The upper bound for pitch is 1.5, which five raising clicks reach from the reset
                // value 1.0.
                if (BookViewer.formatRate(bookViewer.voicePitch) != 1.5) {
                    bookViewer.voicePitch += 0.1f;
                    StringBuilder sb = new StringBuilder();
                    sb.append(bookViewer.voicePitch);
                    sb.append("f");
                    label.setText(sb.toString());
                    label.setText(BookViewer.formatRate(bookViewer.voicePitch) + "f");
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putFloat("voicePitch", (float) BookViewer.formatRate(bookViewer.voicePitch));
                    edit.putFloat("speechRate", (float) BookViewer.formatRate(bookViewer.speechRate));
                    edit.apply();
                    BookViewer.speakPreview(bookViewer);
                    break;
                }
                break;
            }
            case 2: {
                BookViewer bookViewer = viewer;
                // Rate uses the same 0.1 floor, which six lowering clicks reach from the reset
                // rate 0.7.
                if (BookViewer.formatRate(bookViewer.speechRate) != 0.1) {
                    bookViewer.speechRate -= 0.1f;
                    label.setText(BookViewer.formatRate(bookViewer.speechRate) + "f");
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putFloat("voicePitch", (float) BookViewer.formatRate(bookViewer.voicePitch));
                    edit.putFloat("speechRate", (float) BookViewer.formatRate(bookViewer.speechRate));
                    edit.apply();
                    BookViewer.speakPreview(bookViewer);
                    break;
                }
                break;
            }
            default: {
                BookViewer bookViewer = viewer;
                // The rate ceiling of 1.5 is eight raising clicks above the reset rate 0.7.
                if (BookViewer.formatRate(bookViewer.speechRate) != 1.5) {
                    bookViewer.speechRate += 0.1f;
                    label.setText(BookViewer.formatRate(bookViewer.speechRate) + "f");
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putFloat("voicePitch", (float) BookViewer.formatRate(bookViewer.voicePitch));
                    edit.putFloat("speechRate", (float) BookViewer.formatRate(bookViewer.speechRate));
                    edit.apply();
                    BookViewer.speakPreview(bookViewer);
                    break;
                }
                break;
            }
        }
    }
}
