/*
 * Supplies the rows of the chapter list shown by SelectChapter: one row per entry in items, each
 * inflated from item_verse and showing the entry's value in the Verdana font from the app assets.
 * Tapping a row goes to a BookActionClickListener built with this adapter, the row position and
 * action 1.
 */
package app.bible.ui;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvitra.bible.R;
import com.dalvitra.bible.SelectChapter;

import java.util.ArrayList;
import java.util.List;

public final class ChapterAdapter extends BaseAdapter {
   public final SelectChapter chapterSelector;
   public final List items;
   public final String bookName;
   public final String version;

   public ChapterAdapter(SelectChapter selectChapter, ArrayList arrayList, String str, String str2) {
      this.chapterSelector = selectChapter;
      this.items = arrayList;
      this.bookName = str;
      this.version = str2;
   }

   @Override // android.widget.Adapter
   public final int getCount() {
      return this.items.size();
   }

   @Override // android.widget.Adapter
   public final Object getItem(int i) {
      return null;
   }

   @Override // android.widget.Adapter
   public final long getItemId(int i) {
      return 0L;
   }

   @Override // android.widget.Adapter
   public final View getView(int i, View view, ViewGroup viewGroup) {
      SelectChapter selectChapter = this.chapterSelector;
      // A new row is inflated on each call; passing the parent with attachToRoot false gives it
      // the parent's layout params while the list adds it.
      View itemView = LayoutInflater.from(selectChapter).inflate(R.layout.item_verse, viewGroup, false);
      TextView textView = (TextView) itemView.findViewById(R.id.verseTV);
      // Each item must be a ChapterItem, or this cast throws ClassCastException.
      textView.setText(((ChapterItem) this.items.get(i)).value);
      textView.setTypeface(Typeface.createFromAsset(selectChapter.getAssets(), "verdana.ttf"));
      itemView.setOnClickListener(new BookActionClickListener(this, i, 1));
      return itemView;
   }
}
