/*
 * Dialog button handler that, for kind 0, clears every highlight in a ContentAdapter. Each item's
 * color code is reset to "0" in BibleData and its row is deleted from the highlight table by a
 * book#chapter#verse key. The lists are then emptied and the empty view is shown. Other kinds do
 * nothing.
 */
package app.bible.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bible.BibleData;
import com.dalvitra.bible.data.HighLightsPojo;

import java.util.concurrent.atomic.AtomicInteger;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ConfirmDialogListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                ContentAdapter adapter = (ContentAdapter) target;
                // A new BibleData and BibleDatabaseHelper are built for each item; the color reset
                // uses getBookName() while the delete key uses getBook(), e.g. book 1, chapter 3,
                // verse 16 gives "1#3#16".
                for (int i = 0; i < adapter.items.size(); i++) {
                    HighLightsPojo item = (HighLightsPojo) adapter.items.get(i);
                    BibleData bibleData = new BibleData(adapter.context);
                    bibleData.updateColorCode(item.getBookName(), item.getChapter(), item.getVerseNumber(), "0");
                    BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(adapter.context);
                    dbHelper.deleteHighlight(item.getBook() + "#" + item.getChapter() + "#" + item.getVerseNumber());
                }
                // Both the shown list and the selection are cleared, so no selected item points at
                // a removed row.
                adapter.items.clear();
                adapter.selectedItems.clear();
                adapter.notifyDataSetChanged();
                // After clear() the size is 0, so this check always takes the visible branch here.
                if (adapter.items.size() == 0) {
                    ((ConstraintLayout) adapter.emptyView).setVisibility(View.VISIBLE);
                } else {
                    ((ConstraintLayout) adapter.emptyView).setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }
}
