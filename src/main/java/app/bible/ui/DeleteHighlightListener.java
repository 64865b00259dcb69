/*
 * Confirms deletion of one highlight shown by a ContentAdapter. It resets the verse's color code
 * to "0", deletes the highlight row keyed book#chapter#verse, removes the item from both the shown
 * list and the full list, and then shows or hides the empty view depending on what is left.
 */
package app.bible.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bible.BibleData;
import com.dalvitra.bible.data.HighLightsPojo;

public final class DeleteHighlightListener implements DialogInterface.OnClickListener {
    public final ContentAdapter adapter;
    public final HighLightsPojo highlight;
    public final int position;

    public DeleteHighlightListener(ContentAdapter adapter, HighLightsPojo highlight, int position) {
        this.adapter = adapter;
        this.highlight = highlight;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ContentAdapter contentAdapter = adapter;
        HighLightsPojo selectedWord = highlight;
        BibleData bibleData = new BibleData(contentAdapter.context);
        bibleData.updateColorCode(selectedWord.getBookName(), selectedWord.getChapter(), selectedWord.getVerseNumber(), "0");
        BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(contentAdapter.context);
        dbHelper.deleteHighlight(selectedWord.getBook() + "#" + selectedWord.getChapter() + "#" + selectedWord.getVerseNumber());
        // items is shortened by index, so position must still point at this highlight; allItems is
        // searched by object instead, because its indices differ from the filtered list's.
        contentAdapter.items.remove(position);
        contentAdapter.allItems.remove(selectedWord);   // so a cleared search does not bring it back
        // A one-row removal is signalled and then a full data-set change, which redraws every row.
        contentAdapter.notifyItemRangeRemoved(position, 1);
        contentAdapter.notifyDataSetChanged();
        if (contentAdapter.items.size() == 0) {
            ((ConstraintLayout) contentAdapter.emptyView).setVisibility(View.VISIBLE);
        } else {
            ((ConstraintLayout) contentAdapter.emptyView).setVisibility(View.INVISIBLE);
        }
    }
}
