/*
 * Handles three kinds of pick, with target, data and item cast according to kind. Kind 0 sets the
 * main activity's Bible version from a VersionEntry and closes the bottom sheet. Kind 1 does the
 * same for TopicalBibleViewer from a StringPair and reloads its verses. Any other value asks the
 * user to confirm removing a VerseInfo entry from the download history, handing the removal to
 * DeleteHistoryListener. Objects that do not match the kind cause a ClassCastException on click.
 */
package app.bible.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.R;
import com.dalvitra.bible.TopicalBibleViewer;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class VersionPickListener implements View.OnClickListener {
   public final Object target;
   public final Object data;
   public final Object item;
   public final int kind;

   public VersionPickListener(Object target, Object data, Object item, int kind) {
      this.kind = kind;
      this.target = target;
      this.data = data;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      Object item = this.item;
      Object data = this.data;
      Object target = this.target;
      switch (kind) {
         case 0: {
            MainActivity activity = (MainActivity)target;
            VersionEntry entry = (VersionEntry)data;
            AppCompatDialog dialog = (BottomSheetDialog)item;
            String version = entry.version;
            // The main activity keeps its choice in the bookVersion preferences file under the key
            // version, so the choice survives a restart.
            SharedPreferences.Editor editor = activity.getSharedPreferences("bookVersion", Context.MODE_PRIVATE).edit();
            editor.putString("version", version);
            editor.apply();
            // The field is assigned before updateVersionLabel, so the label shows the new version
            // without reading preferences again.
            activity.bibleVersion = version;
            activity.updateVersionLabel();
            Toast.makeText(activity, "Switched to " + entry.label, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            break;
         }
         case 1: {
            TopicalBibleViewer activity = (TopicalBibleViewer)target;
            StringPair entry = (StringPair)data;
            AppCompatDialog dialog = (BottomSheetDialog)item;
            // first holds the version code that is saved and used; second holds the name shown in
            // the toast.
            String ver = entry.first;
            activity.prefs.edit().putString("version", ver).apply();
            activity.version = ver;
            activity.updateVersionLabel();
            // Verses are reloaded after the field changes, so they come from the newly chosen
            // version.
            activity.loadVerses();
            Toast.makeText(activity, "Switched to " + entry.second, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            break;
         }
         default:
            DownloadHistoryAdapter adapter = (DownloadHistoryAdapter)target;
            VerseInfo log = (VerseInfo)data;
            // The position is read from the holder at click time rather than at bind time, so rows
            // removed earlier do not shift it.
            int position = ((RecyclerView.ViewHolder)item).getAdapterPosition();
            // adapter.source is cast to Context to build the dialog, so it must hold one.
            AlertDialog.Builder builder = new AlertDialog.Builder((Context)adapter.source);
            builder.setIcon(R.drawable.error);
            builder.setTitle(log.text);
            builder.setMessage("Delete from history?");
            builder.setPositiveButton("Delete", new DeleteHistoryListener(adapter, log, position));
            // With a null listener, Cancel only closes the dialog.
            builder.setNegativeButton("Cancel", null);
            builder.show();
      }

   }
}
