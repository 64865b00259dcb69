/*
 * List adapter with one of two fixed layouts chosen at construction. Mode 0 lists strings as
 * icon-and-label rows, and clicks on the row or its icon go to MultiClickListener. Mode 1 lists
 * VerseItem entries as title-and-text rows drawn in the verdana asset font. The mode never
 * changes, so every holder created matches the casts in the bind and attach hooks.
 */
package app.bible.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class MixedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int mode;
    public ArrayList items;
    /**
     * In mode 0 this is the ActionClickListener passed in. In mode 1 it must be a Context, because
     * binding casts it to read assets.
     */
    public Object context;

    public MixedListAdapter(ArrayList arrayList, ActionClickListener dialog) {
        this.mode = 0;
        this.items = arrayList;
        this.context = dialog;
    }

    /**
     * In mode 1, items and context start as null and must be set before the list is bound, or
     * getItemCount() throws.
     */
    public MixedListAdapter() {
        this.mode = 1;
    }

    @Override
    public final int getItemCount() {
        // Both modes count the same items list.
        switch (this.mode) {
            default:
                return this.items.size();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(2131427519, parent, false);
                IconTextViewHolder iconTextRow = new IconTextViewHolder(view);
                iconTextRow.iconView = (ImageView) view.findViewById(2131231204);
                iconTextRow.labelView = (TextView) view.findViewById(2131231669);
                return iconTextRow;
            default:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(2131427523, parent, false);
                TwoLineViewHolder twoLineRow = new TwoLineViewHolder(view2);
                twoLineRow.subtitle = (TextView) view2.findViewById(2131231706);
                twoLineRow.title = (TextView) view2.findViewById(2131231755);
                return twoLineRow;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0:
                IconTextViewHolder iconTextRow = (IconTextViewHolder) holder;
                String str = (String) this.items.get(position);
                iconTextRow.labelView.setText(str);
                // A row click carries the label string with code 2. An icon click carries the
                // whole holder with code 3.
                iconTextRow.itemView.setOnClickListener(new MultiClickListener(2,this,str));
                iconTextRow.iconView.setOnClickListener(new MultiClickListener(3,this,iconTextRow));
                return;
            default:
                TwoLineViewHolder twoLineRow = (TwoLineViewHolder) holder;
                VerseItem verseItem = (VerseItem) this.items.get(position);
                twoLineRow.title.setText(verseItem.title);
                // Every mode 1 bind loads the font from assets twice, once for the title and once
                // for the text.
                twoLineRow.title.setTypeface(Typeface.createFromAsset(((Context) this.context).getAssets(), "verdana.ttf"));
                twoLineRow.subtitle.setText(verseItem.text);
                twoLineRow.subtitle.setTypeface(Typeface.createFromAsset(((Context) this.context).getAssets(), "verdana.ttf"));
                return;
        }
    }
    

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // These hooks only cast the holder, so one of the wrong type for the mode throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                IconTextViewHolder row = (IconTextViewHolder)holder;
                return;
            default:
                TwoLineViewHolder row2 = (TwoLineViewHolder)holder;
                return;
        }
        
    }


    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        switch (this.mode) {
            case 0:
                IconTextViewHolder row = (IconTextViewHolder)holder;
                return;
            default:
                TwoLineViewHolder row2 = (TwoLineViewHolder)holder;
                return;
        }
    }
    
}
