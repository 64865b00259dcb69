/*
 * Runs a text search over one Bible version database off the main thread and reports it through a
 * modal dialog on MainActivity. onPreExecute builds the dialog and puts its views and a fresh
 * result list on the activity; doInBackground turns matching rows into TextRecord objects and
 * publishes book, match count and percent; onProgressUpdate writes those into the dialog.
 * onPostExecute or onCancelled then set the final text and swap which buttons show. Stopping is
 * shared with SearchResultsClickListener through the static BibleData.searchStopped flag and this
 * task's cancel.
 */
package app.bible.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.bible.BibleData;
import androidx.appcompat.app.AlertDialog;

import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchTask extends AsyncTask {
   public final MainActivity activity;
   /**
    * Refers to this task; SearchResultsClickListener cancels through it.
    */
   public final SearchTask self;
   public final String query;

   public SearchTask(MainActivity mainActivity, String str) {
      this.self = this;
      this.activity = mainActivity;
      this.query = str;
   }

   @Override // android.os.AsyncTask
   public final Object doInBackground(Object[] objArr) {
      // Expects at least three strings: the second picks the database and the third is passed to
      // searchVerses along with the query from the constructor.
      String[] strArr = (String[]) objArr;
      String str = strArr[0];
      String str2 = strArr[1];
      String str3 = strArr[2];
      MainActivity mainActivity = this.activity;
      BibleData bibleData = new BibleData(mainActivity.getApplicationContext());
      ArrayList list = new ArrayList<>();
      VersionDatabaseHelper databaseHelper;
      // Unknown version codes fall back to the bible_kjv database.
      switch (str2) {
         case "amp":
            databaseHelper = new VersionDatabaseHelper(mainActivity, "bible_amp");
            break;
         case "csb":
            databaseHelper = new VersionDatabaseHelper(mainActivity, "bible_csb");
            break;
         case "esv":
            databaseHelper = new VersionDatabaseHelper(mainActivity, "bible_esv");
            break;
         case "kjv":
            databaseHelper = new VersionDatabaseHelper(mainActivity, "bible_kjv");
            break;
         case "msg":
            databaseHelper = new VersionDatabaseHelper(mainActivity, "bible_msg");
            break;
         case "niv":
            databaseHelper = new VersionDatabaseHelper(mainActivity, "bible_niv");
            break;
         case "nlt":
            databaseHelper = new VersionDatabaseHelper(mainActivity, "bible_nlt");
            break;
         case "nkjv":
            databaseHelper = new VersionDatabaseHelper(mainActivity, "bible_nkjv");
            break;
         default:
            databaseHelper = new VersionDatabaseHelper(mainActivity, "bible_kjv");
            break;
      }
      String currentBook = "";
      try {
         Cursor cursor = databaseHelper.searchVerses(str3, this.query);
         int count = cursor.getCount();
         int processed = 0;
         // processed counts every row visited while found counts only kept rows, so the percentage
         // tracks progress through the whole cursor.
         if (cursor.moveToFirst()) {
            int percent = 0;
            int found = 0;
            do {
               // Cancelling sets searchStopped, which ends the loop at the next row.
               if (BibleData.searchStopped) {
                  break;
               }
               processed++;
               String verse = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
               // Rows whose verse is 0 are skipped and add nothing to the results.
               if (!verse.equals("0")) {
                  String content = cursor.getString(cursor.getColumnIndexOrThrow("content")).trim();
                  String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                  String chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                  String bookNameForNumber = bibleData.getBookNameForNumber(book.trim());
                  // Html.fromHtml turns stored markup and entities into plain text before
                  // trimming.
                  String text = Html.fromHtml("&#160&#160".concat(content)).toString();
                  TextRecord textRecord = new TextRecord();
                  textRecord.bookName = bookNameForNumber;
                  textRecord.bookNumber = book;
                  textRecord.chapter = chapter;
                  textRecord.verse = verse;
                  textRecord.text = text.trim();
                  list.add(textRecord);
                  found++;
                  // Integer percent of rows visited, for example 50 of 200 gives 25; count is not
                  // 0 here because moveToFirst succeeded. Updates are published only from kept
                  // rows.
                  int progress = (int) ((float) processed / count * 100.0f);
                  if (percent != progress) {
                     percent = progress;
                  }
                  if (!currentBook.equals(bookNameForNumber)) {
                     currentBook = bookNameForNumber;
                  }
                  // These reach onProgressUpdate as book name, match count and percent, in that
                  // order.
                  publishProgress(new String[]{currentBook.toUpperCase(), String.valueOf(found), String.valueOf(percent)});
               }
            } while (cursor.moveToNext());
         }
         cursor.close();
         databaseHelper.close();
         return list;
      } catch (Exception e) {
         e.printStackTrace();
         return list;
      }
   }

   @Override // android.os.AsyncTask
   public final void onCancelled(Object obj) {
      List list = (List) obj;
      MainActivity mainActivity = this.activity;
      mainActivity.countTextView.setText("Search cancelled");
      mainActivity.footerTextView.setText("Cancelled");
      mainActivity.headerTextView.setText("");
      mainActivity.quaternaryButton.setVisibility(View.VISIBLE);
      mainActivity.primaryButton.setVisibility(View.GONE);
      mainActivity.secondaryButton.setVisibility(View.VISIBLE);
      Toast.makeText(mainActivity, "stopped search", Toast.LENGTH_SHORT).show();
   }

   @Override // android.os.AsyncTask
   public final void onPostExecute(Object obj) {
      List list = (List) obj;
      MainActivity mainActivity = this.activity;
      List<TextRecord> previousResults = mainActivity.searchResults;
      // The task's list replaces the activity's only when the activity already holds one, which
      // onPreExecute creates.
      if (previousResults != null) {
         previousResults.clear();
         mainActivity.searchResults = list;
      }
      List<TextRecord> results = mainActivity.searchResults;
      if (results != null) {
         int size = results.size();
         String str = this.query;
         if (size == 0) {
            mainActivity.countTextView.setText("Search complete");
            mainActivity.footerTextView.setText("No matches found for " + str);
            mainActivity.headerTextView.setText("");
            mainActivity.primaryButton.setVisibility(View.GONE);
            mainActivity.quaternaryButton.setVisibility(View.VISIBLE);
            mainActivity.secondaryButton.setVisibility(View.VISIBLE);
            return;
         }
         // retryCount keeps the real match count before null entries are inserted.
         mainActivity.retryCount = mainActivity.searchResults.size();
         // The size grows as nulls go in, so the loop reaches the shifted positions too; nulls
         // land at 0, 10, 20 and so on with nine records between each pair. For 10 results: null
         // at 0 makes 11 items, then null at 10 makes 12.
         for (int i = 0; i < mainActivity.searchResults.size(); i++) {
            if (i % 10 == 0) {
               mainActivity.searchResults.add(i, null);
            }
         }
         mainActivity.countTextView.setText("Search for " + str + " complete");
         mainActivity.footerTextView.setText("Complete");
         // On success the primary button, which cancels, gives way to the tertiary one, which
         // shows the results.
         mainActivity.primaryButton.setVisibility(View.GONE);
         mainActivity.tertiaryButton.setVisibility(View.VISIBLE);
         mainActivity.secondaryButton.setVisibility(View.VISIBLE);
      }
   }

   @Override // android.os.AsyncTask
   public final void onPreExecute() {
      MainActivity mainActivity = this.activity;
      try {
         // The flag is static and a cancelled search leaves it true, so it is reset here;
         // otherwise the next search would stop at its first row.
         BibleData.searchStopped = false;
         mainActivity.searchResults = new ArrayList();
         mainActivity.dialogBuilder = new AlertDialog.Builder(mainActivity, R.style.Theme_MaterialComponents_Dialog);
         mainActivity.contentContainer = (ViewGroup) mainActivity.findViewById(android.R.id.content);
         View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.search_dialog, mainActivity.contentContainer, false);
         mainActivity.dialogView = dialogView;
         TextView textView = (TextView) dialogView.findViewById(R.id.dialog_title);
         mainActivity.headerTextView = (TextView) mainActivity.dialogView.findViewById(R.id.header_value);
         mainActivity.footerTextView = (TextView) mainActivity.dialogView.findViewById(R.id.footer_value);
         mainActivity.statusTextView = (TextView) mainActivity.dialogView.findViewById(R.id.status_value);
         mainActivity.countTextView = (TextView) mainActivity.dialogView.findViewById(R.id.count_value);
         mainActivity.primaryButton = (Button) mainActivity.dialogView.findViewById(R.id.primary_button);
         mainActivity.secondaryButton = (Button) mainActivity.dialogView.findViewById(R.id.secondary_button);
         mainActivity.tertiaryButton = (Button) mainActivity.dialogView.findViewById(R.id.tertiary_button);
         mainActivity.quaternaryButton = (Button) mainActivity.dialogView.findViewById(R.id.quad_button);
         textView.setText(mainActivity.bibleVersion.toUpperCase());
         AlertDialog.Builder alertDialogBuilder = mainActivity.dialogBuilder;
         // Not cancelable, so back presses and outside taps cannot close the dialog and its
         // buttons are the only way out.
         alertDialogBuilder.setCancelable(false);
         alertDialogBuilder.setView(mainActivity.dialogView);
         mainActivity.currentDialog = alertDialogBuilder.create();
         // Secondary maps to action 0 (close), quaternary to 1 (reopen search), tertiary to 2
         // (show results) and primary to 3 (cancel).
         mainActivity.secondaryButton.setOnClickListener(new SearchResultsClickListener(this, 0));
         mainActivity.quaternaryButton.setOnClickListener(new SearchResultsClickListener(this, 1));
         mainActivity.tertiaryButton.setOnClickListener(new SearchResultsClickListener(this, 2));
         mainActivity.primaryButton.setOnClickListener(new SearchResultsClickListener(this, 3));
         mainActivity.currentDialog.setCancelable(false);
         mainActivity.currentDialog.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override // android.os.AsyncTask
   public final void onProgressUpdate(Object[] objArr) {
      String[] strArr = (String[]) objArr;
      MainActivity mainActivity = this.activity;
      // Runs on the main thread for each publishProgress call, so the dialog views stored in
      // onPreExecute can be updated directly.
      mainActivity.countTextView.setText("Searching for " + this.query + " in " + strArr[0]);
      mainActivity.statusTextView.setText("Found: " + strArr[1]);
      mainActivity.headerTextView.setText(strArr[2] + "%");
   }
}
