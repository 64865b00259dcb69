/*
 * Shows highlight colour swatches, one per string in colorIds. Each string is parsed as a number
 * from 1 to 13 that picks a colour resource, the row's background drawable is tinted with that
 * colour, and a click hands the number to BookActionClickListener. Most other fields (verses,
 * selected positions, book, chapter, database helpers) are never read here. The click listeners
 * receive the adapter itself, so they can reach those fields.
 */
package app.bible.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.BibleData;

import java.util.ArrayList;
import java.util.List;

public final class ColorSwatchAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of numeric strings. A non-numeric entry makes parseInt throw NumberFormatException
     * when its row is bound.
     */
    public ArrayList colorIds;
    public List<Verse> entries;
    public ArrayList<Integer> selectedPositions;
    public AppCompatActivity activity;
    public BibleData bibleData;
    public VerseAdapter verseAdapter;
    /**
     * A view outside the list. It gets a new MultiActionClickListener every time any row is bound.
     */
    public ImageView button;
    public int bookNumber;
    public int chapterCount;
    public String bookName;
    public String chapter;
    public String bookVersion;
    public BibleDatabaseHelper databaseHelper;

    @Override
    public final int getItemCount() {
        // The number of swatches is the number of colour strings, so an empty list shows nothing.
        return this.colorIds.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427403, parent, false);
        ConstraintViewHolder row = new ConstraintViewHolder(view);
        // The root layout is looked up once per holder and reused when the holder is bound again.
        row.rootLayout = (ConstraintLayout) view.findViewById(2131231025);
        return row;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConstraintViewHolder row = (ConstraintViewHolder) holder;
        String str = (String) this.colorIds.get(position);
        int itemColorResId = Integer.parseInt(str);
        
        // getDrawable may return the same shared state for every row, so each row mutates its own
        // copy before setTint below, or the tint would go into the state all swatches share.
        Drawable d = this.activity.getResources().getDrawable(2131165355).mutate();
        final int color;
        {
            // Values outside 1 to 13, such as 0 or 14, fall back to the same colour as 1.
            switch (itemColorResId) {
                case 1:
                    color = activity.getResources().getColor(2131034277);
                    break;
                case 2:
                    color = activity.getResources().getColor(2131034282);
                    break;
                case 3:
                    color = activity.getResources().getColor(2131034283);
                    break;
                case 4:
                    color = activity.getResources().getColor(2131034284);
                    break;
                case 5:
                    color = activity.getResources().getColor(2131034285);
                    break;
                case 6:
                    color = activity.getResources().getColor(2131034286);
                    break;
                case 7:
                    color = activity.getResources().getColor(2131034287);
                    break;
                case 8:
                    color = activity.getResources().getColor(2131034288);
                    break;
                case 9:
                    color = activity.getResources().getColor(2131034289);
                    break;
                case 10:
                    color = activity.getResources().getColor(2131034278);
                    break;
                case 11:
                    color = activity.getResources().getColor(2131034279);
                    break;
                case 12:
                    color = activity.getResources().getColor(2131034280);
                    break;
                case 13:
                    color = activity.getResources().getColor(2131034281);
                    break;
                default:
                    color = activity.getResources().getColor(2131034277);
                    break;
            }
            d.setTint(color);
            row.rootLayout.setBackground(d);
            // The listener receives the parsed colour number, not the row position, so it learns
            // which colour was picked.
            row.rootLayout.setOnClickListener(new BookActionClickListener(this, itemColorResId, 0));

        }
        // Set again on every bind. Each listener refers to the same adapter with code 1, so
        // whichever bind ran last gives the same behaviour.
        this.button.setOnClickListener(new MultiActionClickListener(this, 1));
        
    }


    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The attach, detach and recycle hooks only cast the holder. A holder of another type
        // would throw ClassCastException.
        ConstraintViewHolder row = (ConstraintViewHolder) holder;
    }


    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ConstraintViewHolder row = (ConstraintViewHolder) holder;
    }


    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ConstraintViewHolder row = (ConstraintViewHolder) holder;
    }
}
