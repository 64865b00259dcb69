/*
 * Handles three kinds of callbacks, and the role-dependent objects each one needs are cast from
 * primary and secondary at use. onDataChange copies highlight entries from a Firebase snapshot
 * into the local "highlights" table and updates their colors through BibleData. It then raises the
 * BibleData.highlightsRestored flag, which onCancelled also raises. onSuccess removes a
 * pending-delete record by key once a task succeeds. onItemClick opens the options for the note at
 * the clicked position.
 */
package app.support;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.bible.BibleData;

import com.google.android.gms.tasks.OnSuccessListener;
import com.dalvitra.bible.data.NotesPojo;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

import sync.SyncHelper;

import app.bible.ui.BibleDatabaseHelper;
import app.bible.ui.NotesAdapterHolder;

public final class ItemSelectionListener implements OnSuccessListener, ValueEventListener {
   /**
    * Read only by onItemClick, whose switch has just a default branch, so every value takes the
    * note-options path.
    */
   public final int kind;
   public Object primary;
   public Object secondary;

   /**
    * The two constructors differ only in argument order; the boolean of the other one is not read.
    */
   public ItemSelectionListener(int kind, Object secondary, Object primary) {
      this.kind = kind;
      this.secondary = secondary;
      this.primary = primary;
   }

   @Override
   public void onCancelled(DatabaseError error) {
      // Raising the flag on cancel too lets code waiting on it carry on even when the read fails.
      BibleData.highlightsRestored = true;
   }

   @Override
   public void onDataChange(DataSnapshot snapshot) {
      for (DataSnapshot childSnapshot : snapshot.getChildren()) {
         if (snapshot.exists()) {
            // A child that lacks a field yields null here, which ContentValues stores as SQL NULL.
            String bookAndChapterAndVerse = childSnapshot.child("book_and_chapter_and_verse").getValue(String.class);
            String book = childSnapshot.child("book").getValue(String.class);
            String chapter = childSnapshot.child("chapter").getValue(String.class);
            String verseNumber = childSnapshot.child("verseNumber").getValue(String.class);
            String bookName = childSnapshot.child("bookName").getValue(String.class);
            String bookVersion = childSnapshot.child("book_version").getValue(String.class);
            String color = childSnapshot.child("color").getValue(String.class);
            String text = childSnapshot.child("text").getValue(String.class);
            String chapterCount = childSnapshot.child("chapter_count").getValue(String.class);
            String insertedTime = childSnapshot.child("inserted_time").getValue(String.class);
            ((BibleData)this.primary).updateColorCode(bookName, chapter, verseNumber, color);
            // A writable database is opened and closed once per child.
            SQLiteDatabase database = ((BibleDatabaseHelper)this.secondary).getWritableDatabase();

            try {
               ContentValues values = new ContentValues();
               values.put("book_and_chapter_and_verse", bookAndChapterAndVerse);
               values.put("book", book);
               values.put("chapter", chapter);
               values.put("verseNumber", verseNumber);
               values.put("bookName", bookName);
               values.put("book_version", bookVersion);
               values.put("color", color);
               // The snapshot's "text" field lands in the "verse_text" column.
               values.put("verse_text", text);
               values.put("inserted_time", insertedTime);
               values.put("chapter_count", chapterCount);
               // A row that clashes with an existing key leaves the stored highlight untouched.
               database.insertWithOnConflict("highlights", null, values, SQLiteDatabase.CONFLICT_IGNORE);
               database.close();
            } catch (Exception e) {
               // A failed insert is skipped; the database is closed below.
            } finally {
               if (database != null && database.isOpen()) {
                  // The isOpen check skips a second close when the close inside the try already
                  // ran.
                  database.close();
               }
            }
         }
      }

      // Raised once after the loop, including when the snapshot has no children.
      BibleData.highlightsRestored = true;
   }

   public ItemSelectionListener(Object primary, Object secondary, int kind, boolean unused) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
   }

   @Override
   public void onSuccess(Object result) {
      try {
         // primary must be the String key and secondary a SyncHelper; a new helper is built from
         // its appContext on each call.
         new BibleDatabaseHelper(((SyncHelper)this.secondary).appContext).deletePendingDelete((String)this.primary);
      } catch (Exception e) {
         // Failures are ignored.
      }
   }

   public void onItemClick(int position) {
      switch (this.kind) {
         default: {
            // secondary must be a NotesAdapterHolder and primary the View handed on; position
            // indexes holder.notes directly.
            NotesAdapterHolder holder = (NotesAdapterHolder)this.secondary;
            NotesPojo note = (NotesPojo)holder.notes.get(position);
            NotesAdapterHolder.showNoteOptions(holder, (View)this.primary, note, position);
            return;
         }
      }
   }

}
