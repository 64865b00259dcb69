/*
 * Shared click handler whose index picks the action, with the loosely typed fields cast per case:
 * index 0 resets the voice pitch and speech rate on a BookViewer, index 1 starts a verse search
 * from MainActivity, and any other index does nothing. The constructor accepts only an
 * AppCompatActivity and a TextView, so context and view are of those types in both cases.
 */
package app.bible.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.MainActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ClickDispatcher implements View.OnClickListener {
    public final int index;
    public Context context;
    public final View view;
    public final Object data;
    /**
     * Holds the SharedPreferences for index 0 and the Dialog to close for index 1.
     */
    public Object method;

    public ClickDispatcher(androidx.appcompat.app.AppCompatActivity context, android.widget.TextView view, Object data, Object method, int index) {
        super();
        this.index = index;
        this.context = context;
        this.view = view;
        this.data = data;
        this.method = method;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                BookViewer bookViewer = (BookViewer) context;
                // Reset values are rate 0.7 and pitch 1.0; view shows the pitch and data shows the
                // rate, each formatted and suffixed with f.
                bookViewer.speechRate = 0.7f;
                bookViewer.voicePitch = 1.0f;
                ((TextView) this.view).setText(BookViewer.formatRate(bookViewer.voicePitch) + "f");
                ((TextView) data).setText(BookViewer.formatRate(bookViewer.speechRate) + "f");
                SharedPreferences.Editor editor = ((SharedPreferences) method).edit();
                editor.putFloat("voicePitch", (float) BookViewer.formatRate(bookViewer.voicePitch));
                editor.putFloat("speechRate", (float) BookViewer.formatRate(bookViewer.speechRate));
                editor.apply();
                BookViewer.speakPreview(bookViewer);
                break;
            case 1:
                MainActivity mainActivity = (MainActivity) context;
                String obj = ((TextInputEditText) this.view).getText().toString();
                // Only an exactly empty string is rejected; input made only of whitespace still
                // starts a search.
                if (obj.equals("")) {
                    Toast.makeText(mainActivity, "Search input is empty", Toast.LENGTH_SHORT).show();
                } else {
                    // SearchTask receives the query, the active bibleVersion and the first element
                    // of data, which must be a non-empty String[].
                    new SearchTask(mainActivity, obj).execute(new String[]{obj, mainActivity.bibleVersion, ((String[]) data)[0]});
                    Toast.makeText(mainActivity, "Searching....", Toast.LENGTH_SHORT).show();
                    ((android.app.Dialog) method).dismiss();
                }
                break;
            default:
                break;
        }
    }
}
