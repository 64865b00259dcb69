/*
 * Holds the views of one bookmark row and answers clicks on it. owner must be set before a click
 * arrives, because onClick reads its target as the ContentAdapter that owns the bookmarks.
 */
package app.bible.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.versions.Dispatcher;
import com.dalvitra.bible.R;
import com.dalvitra.bible.data.BookMarksPojo;

import androidx.recyclerview.widget.RecyclerView;

public final class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   public TextView verseNumberView;
   public TextView dateView;
   public TextView verseView;
   public ImageView bookmarkIcon;
   public ImageView noteIcon;
   public ImageView highlightIcon;
   public Dispatcher owner;

   @Override
   public final void onClick(View view) {
      // Only the view with id v_menu is handled; clicks on any other view have no effect.
      if (view.getId() == R.id.v_menu) {
         Dispatcher dispatcher = this.owner;
         // The position is the one the adapter knows now, which can differ from the position at
         // bind time after rows were added or removed.
         int position = this.getBindingAdapterPosition();
         final ContentAdapter adapter = (ContentAdapter)dispatcher.target;
         final BookMarksPojo bookmark = (BookMarksPojo) adapter.bookmarks.get(position);
      }

   }

   public BookmarkViewHolder(View view) {
      super(view);
   }
}
