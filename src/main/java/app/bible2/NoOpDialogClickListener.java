/*
 * Dialog item listener that ignores which item was tapped, so choosing one changes no state.
 */
package app.bible2;

import android.content.DialogInterface;

import com.dalvitra.bible.newstyle.BibleSelectorActivity;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i2) {
    }
}
