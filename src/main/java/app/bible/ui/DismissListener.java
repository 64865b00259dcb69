/*
 * On dialog dismissal, index 0 hides the BookViewer's popupLayout and reloads its chapter; target
 * is cast only inside that case, so for other indexes it can hold any object, even null.
 */
package app.bible.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.dalvitra.bible.BookViewer;

public final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * Index 0 treats target as a BookViewer. Any other value does nothing.
     */
    public final int index;

    public final Object target;

    public DismissListener(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (index) {
            case 0:
                BookViewer bookViewer = (BookViewer) target;
                bookViewer.popupLayout.setVisibility(View.GONE);
                // The reload runs after the popup is hidden, once per dismissal, however the
                // dialog was closed.
                bookViewer.loadChapter();
                break;
            default:
                break;
        }
    }
}
