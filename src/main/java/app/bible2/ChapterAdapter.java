/*
 * Binds a list of labelled cells into a grid for chapter or verse picking. It reuses recycled cell
 * views and attaches a fresh click listener on each bind. The mode set at construction decides
 * which listener mode is passed on. The fragment field goes to that listener, which casts it to
 * the chapter or verse fragment.
 */
package app.bible2;

import app.bible.ui.ChapterItem;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over ChapterItem labels. Both modes bind identically and differ only in the mode
 * handed to the click listener: 0 selects a chapter, and any other value picks a verse.
 */
public final class ChapterAdapter extends BaseAdapter {
    public final int mode;
    /**
     * Passed to GridItemClickListener, which casts it to ChapterSelectorFragment in mode 0 and to
     * VerseSelectorFragment otherwise; the wrong fragment type throws ClassCastException when a
     * cell is tapped.
     */
    public final androidx.fragment.app.Fragment fragment;
    public final Context context;
    /**
     * Raw list of ChapterItem; the cell at position p shows the value of the item at index p.
     */
    public final List items;

    public ChapterAdapter(androidx.fragment.app.Fragment fragment, Context context, ArrayList items, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        switch (mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final Object getItem(int i2) {
        switch (mode) {
            case 0:
                return this.items.get(i2);
            default:
                return this.items.get(i2);
        }
    }

    /**
     * The id is just the position, so an id stays tied to an item only while the list order does
     * not change.
     */
    @Override
    public final long getItemId(int i2) {
        switch (mode) {
            case 0:
                return (long) i2;
            default:
                return (long) i2;
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        switch (mode) {
            case 0:
                Context app = this.context;
                // A recycled cell is reused as it is, and only a null view causes inflation, so
                // scrolling does not inflate a new layout for each cell.
                if (view == null) {
                    view = LayoutInflater.from((Context) app).inflate(2131427402, parent, false);
                }
                TextView chapterLabel = (TextView) view.findViewById(2131231711);
                chapterLabel.setText(((ChapterItem) this.items.get(position)).value);
                chapterLabel.setTypeface(Typeface.createFromAsset(app.getAssets(), "verdana.ttf"));
                // The listener is replaced on every bind because a recycled cell still holds the
                // listener for its old position.
                view.setOnClickListener(new GridItemClickListener(this, position, 0));
                return view;
            default:
                Context verseContext = this.context;
                if (view == null) {
                    view = LayoutInflater.from((Context) verseContext).inflate(2131427402, parent, false);
                }
                TextView verseLabel = (TextView) view.findViewById(2131231711);
                verseLabel.setText(((ChapterItem) this.items.get(position)).value);
                verseLabel.setTypeface(Typeface.createFromAsset(verseContext.getAssets(), "verdana.ttf"));
                // Mode 1 is passed here for any non-zero adapter mode, which the listener treats
                // as a verse pick.
                view.setOnClickListener(new GridItemClickListener(this, position, 1));
                return view;
        }
    }
}
