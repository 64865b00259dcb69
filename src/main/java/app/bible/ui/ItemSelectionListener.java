/*
 * Opens the study a user picked from the discipleship list. onItemSelected stores the picked row's
 * name in primary, reads the whole discipleship.json asset byte by byte, and takes the position of
 * the first entry whose fileName equals that name. It then starts DiscipleshipViewer with the
 * name, that position and the last index of the adapter's full list. When nothing matches, or the
 * asset can't be read or parsed, the position stays 0.
 */
package app.bible.ui;

import android.content.Context;
import android.content.Intent;

import com.dalvitra.bible.DiscipleshipViewer;
import com.dalvitra.bible.data.DiscipleshipPojo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Told which row of a list was picked (ActionViewHolder's row): a study of DiscipleshipList opens
 * in DiscipleshipViewer at its index in discipleship.json.
 */
public final class ItemSelectionListener {
   public Object primary;
   public Object secondary;

   public ItemSelectionListener(TopicalAdapter adapter) {
      // primary stays null until onItemSelected stores the chosen name.
      this.secondary = adapter;
   }

   public void onItemSelected(int position) {
      TopicalAdapter adapter = (TopicalAdapter)this.secondary;
      this.primary = ((DiscipleshipPojo)adapter.items.get(position)).getDiscipleship_name();
      Context context = adapter.context;
      int discipleshipIndex = 0;

      try {
         InputStream stream;
         try {
            stream = context.getResources().getAssets().open("discipleship.json");
         } catch (IOException e) {
            e.printStackTrace();
            stream = null;
         }

         ByteArrayOutputStream buffer = new ByteArrayOutputStream();

         try {
            for(int read = stream.read(); read != -1; read = stream.read()) {
               buffer.write(read);
            }

            stream.close();
         } catch (Exception e) {
            e.printStackTrace();
         }

         String json = buffer.toString();
         JSONArray array = new JSONArray(json);
         // Example: if entry 3 is the first whose fileName equals the picked name, the index is 3.
         // An entry without a fileName key throws, which ends the search with the index unchanged.
         for(int i = 0; i < array.length(); ++i) {
            String entry = String.valueOf(array.getJSONObject(i));
            if (new JSONObject(entry).getString("fileName").equals((String)this.primary)) {
               discipleshipIndex = i;
               break;
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      Intent intent = new Intent(adapter.context, DiscipleshipViewer.class);
      intent.putExtra("discipleshipName", (String)this.primary);
      intent.putExtra("discipleshipIndex", discipleshipIndex);
      // The last index of the studies, where next and swipe stop with "The End".
      intent.putExtra("discipleshipListIndex", adapter.allItems.size() - 1);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      adapter.context.startActivity(intent);
   }
}
