/*
 * Row of the topical list that opens TopicalBibleViewer for its topic. The view id check limits it
 * to clicks on one view. The topic is looked up at click time through the adapter held in
 * callback.target.
 */
package app.bible.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bible.TopicalBibleViewer;

public final class TopicalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView titleView;
    public MultiCallback callback;

    /** The adapter (target) and the topic chosen at click time (value). */
    public static final class MultiCallback {
        public Object target;
        public Object value;
    }

    public TopicalViewHolder(View view) {
        super(view);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == 2131231027) {
            MultiCallback multiCallback = this.callback;
            // The position is read when the click happens, not when the row was bound, so it
            // matches the adapter's current data.
            int position = getAdapterPosition();
            TopicalAdapter adapter = (TopicalAdapter) multiCallback.target;
            multiCallback.value = (String) adapter.topics.get(position);
            Intent intent = new Intent(adapter.context, TopicalBibleViewer.class);
            intent.putExtra("topicName", (String) multiCallback.value);
            intent.putExtra("discipleshipIndex", position);
            // The last valid index of the topic list. For example, 12 topics gives 11.
            intent.putExtra("discipleshipListIndex", adapter.topics.size() - 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setFlags replaces all flags, so the NEW_TASK flag added on the line before is
            // dropped and only CLEAR_TOP remains.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            adapter.context.startActivity(intent);
            // The toast repeats the chosen topic name after the viewer has been started.
            Toast.makeText(adapter.context, (String) multiCallback.value, Toast.LENGTH_SHORT).show();
        }
    }
}
