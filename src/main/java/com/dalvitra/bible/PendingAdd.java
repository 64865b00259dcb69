/*
 * Uploads locally queued additions to the Firebase Realtime Database, then launches PendingDelete.
 * Work is done only with a network connection and a signed-in user who either used Google sign-in,
 * as recorded in preferences, or has a verified email. Rows of the local pendingadd table are
 * copied into a list, then each bookmark, note or highlight is looked up by inserted_time and
 * written under userId/inserted_time in the matching SyncHelper reference, with a completion
 * listener. A two-second pause follows each entry. The offline and signed-out returns skip
 * starting PendingDelete, but a caught exception still falls through to it.
 */
package com.dalvitra.bible;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bible.data.BookMarksPojo;
import com.dalvitra.bible.data.HighLightsPojo;
import com.dalvitra.bible.data.NotesPojo;

import com.google.firebase.FirebaseApp;

import listeners.HighlightUploadListener;
import listeners.BookmarkNoteUploadListener;

import com.google.firebase.database.DatabaseReference;

import sync.SyncHelper;

import app.bible.ui.BibleDatabaseHelper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PendingAdd extends IntentService {

    public PendingAdd() {
        super("PendingAdd");
    }
    @Override
    public final void onHandleIntent(Intent intent) {
       try{
           boolean isconnected = false;
           // getActiveNetworkInfo gives null with no default network; isConnectedOrConnecting also
           // counts a link still being set up.
           ConnectivityManager connectivityManager=(ConnectivityManager)getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
           NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
           if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
               isconnected = true;
           }
           // Nothing is synced while offline or signed out
           if(isconnected) {
               FirebaseApp.initializeApp(this);
               FirebaseAuth mAuth = FirebaseAuth.getInstance();
               SharedPreferences prefs = getSharedPreferences("loggedInWithGoogle",
                       Context.MODE_PRIVATE);
               // A missing key reads as false, so without the flag the account must have a
               // verified email.
               boolean isFromGoogle = prefs.getBoolean("default", false);
               Cursor c = null;
               if (mAuth.getCurrentUser() != null && (isFromGoogle || mAuth.getCurrentUser().isEmailVerified())) {
                   BibleDatabaseHelper myHelper = new BibleDatabaseHelper(this);
                   SQLiteDatabase db = myHelper.getWritableDatabase();
                   try {
                       // Sorting by type and then reading from the last row gives type order
                       // reversed, e.g. note rows, then highlight, then bookmark.
                       c = db.rawQuery("SELECT * FROM pendingadd ORDER BY type;", null);
                   } catch (Exception e) {

                   }
                   // A list of pairs rather than a map, so two rows with the same inserted_time
                   // are both kept.
                   List<Map.Entry<String, String>> stringMap = new ArrayList<>();
                   // Rows are read from last to first, each kept with its inserted_time and type.
                   if (c.moveToLast()) {
                       do {
                           String insertedTime = c.getString(c.getColumnIndexOrThrow("inserted_time"));
                           String type = c.getString(c.getColumnIndexOrThrow("type"));
                           stringMap.add(new AbstractMap.SimpleEntry<>(insertedTime, type));
                       } while (c.moveToPrevious());
                   }
                   // The rows are already copied into the list, so the loop below needs no open
                   // cursor.
                   c.close();
                   myHelper.close();
                   SyncHelper syncHelper = new SyncHelper(this);
                   for (Map.Entry<String, String> entry : stringMap) {
                       // A "bookmark" or "note" row uploads both the bookmark and any note with the
                       // same inserted_time.
                       if (entry.getValue().equals("bookmark") || entry.getValue().equals("note")) {
                           // Because the child key is the item's inserted_time, uploading the same
                           // item again overwrites one entry instead of adding another.
                           BookMarksPojo bookMarksPojo =
                                   myHelper.getBookmark(entry.getKey().toString());
                           if (bookMarksPojo != null) {

                               ((DatabaseReference) syncHelper.bookmarkRef).child((String)
                                       syncHelper.userId).child(bookMarksPojo.getInserted_time()).setValue
                                       (bookMarksPojo).addOnCompleteListener(new BookmarkNoteUploadListener(syncHelper, bookMarksPojo, 6));
                           }
                           NotesPojo notesPojo = myHelper.getNote(entry.getKey().toString());
                           if (notesPojo != null) {

                               ((DatabaseReference) syncHelper.noteRef).child((String)
                                       syncHelper.userId).child(notesPojo.getInserted_time()).setValue
                                       (notesPojo).addOnCompleteListener(new BookmarkNoteUploadListener(syncHelper, notesPojo, 7));
                           }
                       }
                       // A type other than bookmark, note or highlight uploads nothing but still
                       // waits the full pause.
                       if (entry.getValue().equals("highlight")) {
                           HighLightsPojo highLightsPojo =
                                   myHelper.getHighlight(entry.getKey().toString());
                           if (highLightsPojo != null) {


                               ((DatabaseReference) syncHelper.highlightRef).child((String)
                                       syncHelper.userId).child(highLightsPojo.getInserted_time()).setValue
                                       (highLightsPojo).addOnCompleteListener(new HighlightUploadListener(syncHelper, highLightsPojo, 6, false));
                           }
                       }
                       try {
                           // Runs on the service's worker thread; e.g. five queued rows take at
                           // least ten seconds.
                           Thread.sleep(2000);
                       } catch (Exception e) {

                       }
                   }
               } else {
                   return;
               }
           } else {
               return;
           }
       }
       catch (Exception e){
           // The failure is logged and control still reaches the PendingDelete start below.
           e.printStackTrace();
       }
        // Start PendingDelete unless it is already running
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE places no limit on how many running services are returned for the
        // check.
        for (ActivityManager.RunningServiceInfo service: manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PendingDelete.class.getName().equals(service.service.getClassName())) {
                return;
            }
        }
        try {
            Intent deleteIntent=new
                    Intent(PendingAdd.this,PendingDelete.class);
            // A failure to start the service is ignored.
            startService(deleteIntent);
        }
        catch (Exception e){}
    }
}
