/*
 * Removes from the Firebase Realtime Database the items queued in the local pendingdelete table.
 * It uses the same connection and sign-in checks as PendingAdd: a network link and a signed-in
 * user who used Google sign-in or has a verified email. Rows are copied into a list of
 * inserted_time and type pairs before the cursor and helper close. Each pair is deleted remotely
 * by writing null at userId/inserted_time under the reference for its type. A success listener is
 * attached and two seconds pass before the next pair. No other service is started afterwards.
 */
package com.dalvitra.bible;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.FirebaseApp;

import app.support.ItemSelectionListener;

import com.google.firebase.database.DatabaseReference;

import sync.SyncHelper;

import app.bible.ui.BibleDatabaseHelper;
import ui.DeleteSuccessListener;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PendingDelete extends IntentService {

    public PendingDelete() {
        super("PendingDelete");
    }
    @Override
    public final void onHandleIntent(Intent intent) {
        try{
            boolean isconnected = false;
            ConnectivityManager connectivityManager=(ConnectivityManager)getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                isconnected = true;
            }
            if(isconnected) {
                FirebaseApp.initializeApp(this);
                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                SharedPreferences prefs = getSharedPreferences("loggedInWithGoogle",
                        Context.MODE_PRIVATE);
                // Missing key reads as false, so an unflagged account also needs a verified email.
                boolean isFromGoogle= prefs.getBoolean("default",false);
                Cursor c=null;
                if (mAuth.getCurrentUser()!=null && (isFromGoogle || mAuth.getCurrentUser().isEmailVerified())){
                    SQLiteOpenHelper myHelper = new BibleDatabaseHelper(this);
                    SQLiteDatabase db = myHelper.getWritableDatabase();
                    try {
                        // Read back to front below, the order by type becomes note, highlight,
                        // bookmark.
                        c = db.rawQuery("SELECT * FROM pendingdelete ORDER BY type;", null);
                    }catch (Exception e){}
                    List<Map.Entry<String,String>> stringMap = new ArrayList<>();
                    // Each row is kept with its inserted_time and type, so rows sharing a time are
                    // all deleted.
                    if (c.moveToLast()) {

                        do {
                            String insertedTime = c.getString(c.getColumnIndexOrThrow("inserted_time"));
                            String type = c.getString(c.getColumnIndexOrThrow("type"));
                            stringMap.add(new AbstractMap.SimpleEntry<>(insertedTime, type));
                        } while (c.moveToPrevious());
                    }
                    // Closed before any network call; the loop works only from the copied pairs.
                    c.close();
                    myHelper.close();
                    SyncHelper syncHelper=new SyncHelper(this);
                    // Writing null removes the remote entry
                    for (Map.Entry<String, String> entry : stringMap)
                    {
                        if(entry.getValue().equals("bookmark")){
                            // Only the key is needed here; nothing is read from the local
                            // bookmark, note or highlight tables.
                            String insertedTime=entry.getKey();

                            ((DatabaseReference) syncHelper.bookmarkRef).child((String)
                                    syncHelper.userId).child(insertedTime).setValue(null).addOnSuccessListener(new DeleteSuccessListener(syncHelper, insertedTime, 0));
                        }

                    // Each pair is tested against every type, but a row has one type, so at most
                    // one branch runs.
                    if(entry.getValue().equals("note")){
                        String insertedTime=entry.getKey();

                            ((DatabaseReference) syncHelper.noteRef).child((String)
                                    syncHelper.userId).child(insertedTime).setValue(null).addOnSuccessListener(new DeleteSuccessListener(syncHelper, insertedTime, 1));
                        }
                        if(entry.getValue().equals("highlight")){
                            String insertedTime=entry.getKey();
                            ((DatabaseReference) syncHelper.highlightRef).child((String)
                                            syncHelper.userId).child(insertedTime).setValue(null).addOnSuccessListener(new ItemSelectionListener(7, syncHelper, insertedTime));
                        }
                        try{
                            // Two seconds per pair on the worker thread, including pairs of an
                            // unmatched type.
                            Thread.sleep(2000);
                        }
                        catch (Exception e){

                        }

                    }

                }
            }

        }
        catch (Exception e){
            // Any failure is logged and the service ends without retrying.
            e.printStackTrace();
        }

    }
}
