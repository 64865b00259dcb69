package catalog;

import android.content.Intent;
import android.view.View;

import com.dalvitra.bible.BookViewer;

/**
 * Kind 3: the "More Versions" row of the reader's version sheet closes the sheet and opens the
 * Bible translations screen, where more versions can be downloaded.
 */
public final class MoreVersionsClickListener implements View.OnClickListener {
    public final BookViewer viewer;
    public final int kind;

    public MoreVersionsClickListener(BookViewer viewer, int kind) {
        this.viewer = viewer;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any exception from dismissing the sheet is swallowed, so the translations screen still
        // opens.
        try {
            if (this.viewer.settingsDialog != null) {
                this.viewer.settingsDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        // The sheet is closed first, so it is not left showing behind the new screen.
        this.viewer.startActivity(new Intent(this.viewer, com.dalvitra.bible.downloader.MainActivity.class));
    }
}
