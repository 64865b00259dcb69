/*
 * Compares an old and a new list for RecyclerView's DiffUtil, with kind choosing the element type:
 * 0 bookmarks, 1 discipleship studies, 2 highlights, 3 notes, and any other value ResultItem rows.
 * DiffUtil first pairs rows with areItemsTheSame, then calls areContentsTheSame on each matched
 * pair to decide whether that row must be rebound. The constructor keeps the two list references
 * as given. Every element is cast to the type that kind names, so a list holding anything else
 * throws ClassCastException.
 */
package app.bible.ui;

import com.dalvitra.bible.data.BookMarksPojo;
import com.dalvitra.bible.data.DiscipleshipPojo;
import com.dalvitra.bible.data.HighLightsPojo;
import com.dalvitra.bible.data.NotesPojo;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ItemDiffCallback extends DiffUtil.Callback {
    /**
     * Fixed at construction. It picks the cast and the key used by every callback, and any value
     * outside 0 to 3 falls to the ResultItem comparison.
     */
    public final int kind;

    public final List oldList;

    public final List newList;

    public ItemDiffCallback(List list, List list2, int i) {
        this.kind = i;
        this.oldList = list;
        this.newList = list2;
    }

    @Override
    public final boolean areContentsTheSame(int i, int i2) {
        // For bookmarks and notes the content test uses the same key as the identity test, so a
        // matched row is never reported as changed. A highlight counts as changed only when
        // getCurrentTime differs.
        switch (this.kind) {
            case 0:
                // Objects.equals treats two null verse_numbers as equal rather than throwing.
                return Objects.equals(((BookMarksPojo) this.oldList.get(i)).getVerse_numbers(), ((BookMarksPojo) this.newList.get(i2)).getVerse_numbers());
            case 1:
                // A study's row content changes only with its read state.
                return Boolean.valueOf(((DiscipleshipPojo) this.oldList.get(i)).getIs_read()).equals(((DiscipleshipPojo) this.newList.get(i2)).getIs_read());
            case 2:
                return Objects.equals(((HighLightsPojo) this.oldList.get(i)).getCurrentTime(), ((HighLightsPojo) this.newList.get(i2)).getCurrentTime());
            case 3:
                // Unlike the other kinds, a null inserted time on the old note throws
                // NullPointerException here instead of comparing as equal.
                return ((NotesPojo) this.oldList.get(i)).getInserted_time().equals(((NotesPojo) this.newList.get(i2)).getInserted_time());
            default:
                // ResultItem rows have no separate content, so any pair that matches as the same
                // item is treated as unchanged.
                return areItemsTheSame(i, i2);
        }
    }

    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        switch (this.kind) {
            case 0:
                return Objects.equals(((BookMarksPojo) this.oldList.get(i)).getVerse_numbers(), ((BookMarksPojo) this.newList.get(i2)).getVerse_numbers());
            case 1:
                return Objects.equals(((DiscipleshipPojo) this.oldList.get(i)).getDiscipleship_name(), ((DiscipleshipPojo) this.newList.get(i2)).getDiscipleship_name());
            case 2:
                return Objects.equals(((HighLightsPojo) this.oldList.get(i)).getBook_and_chapter_and_verse(), ((HighLightsPojo) this.newList.get(i2)).getBook_and_chapter_and_verse());
            case 3:
                return ((NotesPojo) this.oldList.get(i)).getInserted_time().equals(((NotesPojo) this.newList.get(i2)).getInserted_time());
            default:
                // Two result rows match only when their kinds agree. Kind 0 compares text and
                // every other kind compares verseRef.text. For example, a kind 0 row and a kind 1
                // row with equal text do not match. The old row's text, or its verseRef and that
                // text, must be non-null.
                ResultItem resultItem = (ResultItem) this.oldList.get(i);
                // For result rows newList must be an ArrayList, or this cast throws.
                ResultItem resultItem2 = (ResultItem) ((ArrayList) this.newList).get(i2);
                int itemKind = resultItem.kind;
                return itemKind == resultItem2.kind && (itemKind == 0 ? resultItem.text.equals(resultItem2.text) : resultItem.verseRef.text.equals(resultItem2.verseRef.text));
        }
    }

    @Override
    public final int getNewListSize() {
        // Every branch returns newList's size. The switch only mirrors kind and does not change
        // the result.
        switch (this.kind) {
            case 0:
                return this.newList.size();
            case 1:
                return this.newList.size();
            case 2:
                return this.newList.size();
            case 3:
                return this.newList.size();
            default:
                return ((ArrayList) this.newList).size();
        }
    }

    @Override
    public final int getOldListSize() {
        switch (this.kind) {
            case 0:
                return this.oldList.size();
            case 1:
                return this.oldList.size();
            case 2:
                return this.oldList.size();
            case 3:
                return this.oldList.size();
            default:
                return this.oldList.size();
        }
    }
}
