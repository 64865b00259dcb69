package app.reading.handlers;

import recycler.RecyclerState;
import recycler.VersionChoice;
import recycler.ItemViewHolder;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds bottomSpacing below the last item only, so the list end is not hidden.
 */
public final class BottomSpacingDecoration extends VersionChoice {
    public final int bottomSpacing;

    public BottomSpacingDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerState state) {
        ItemViewHolder holder = RecyclerView.J(view);
        // Position is -1 when the view has no holder or is detached from a RecyclerView.
        int position = holder != null && holder.ownerRecyclerView != null ? holder.ownerRecyclerView.G(holder) : -1;
        // Compared with the state's item count, so only the current last item gets the space.
        if (position != -1 && position == state.getItemCount() - 1) {
            outRect.bottom = bottomSpacing;
        }
    }
}
