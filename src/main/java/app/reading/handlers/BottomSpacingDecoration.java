package app.reading.handlers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds bottomSpacing below the last item only, so the list end is not hidden.
 */
public final class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int bottomSpacing;

    public BottomSpacingDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position is -1 when the view has no holder or is detached from a RecyclerView.
        // Compared with the state's item count, so only the current last item gets the space.
        if (position != -1 && position == state.getItemCount() - 1) {
            outRect.bottom = bottomSpacing;
        }
    }
}
