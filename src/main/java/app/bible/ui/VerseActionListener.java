/*
 * Performs one of three actions on a bookmarked verse, chosen by kind. Kind 0 opens the verse in
 * BookViewer. Kind 1 shares text built by ContentAdapter.buildShareText through the system
 * chooser. Any other value copies that same text to the clipboard. The four-argument constructor
 * keeps the kind it is given, so share and copy can only be reached through it.
 */
package app.bible.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.data.BookMarksPojo;

public final class VerseActionListener implements View.OnClickListener {
   public final ContentAdapter fragment;
   public final BookMarksPojo bookmark;
   public final int kind;

   /**
    * The byte parameter only tells this constructor apart from the three-argument one; its value
    * is not read.
    */
   public VerseActionListener(ContentAdapter fragment, BookMarksPojo bookmark, int kind, byte unused) {
      this.fragment = fragment;
      this.bookmark = bookmark;
      this.kind = kind;
   }

   // Always creates the "open in viewer" action; the kind argument is ignored.
   public VerseActionListener(ContentAdapter fragment, BookMarksPojo bookmark, int kind) {
      this.fragment = fragment;
      this.bookmark = bookmark;
      this.kind = 0;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            Intent it = new Intent(this.fragment.context, BookViewer.class);
            it.putExtra("bookName", this.bookmark.getBookName());
            it.putExtra("bookNumber", this.bookmark.getBook());
            it.putExtra("chapterNumber", this.bookmark.getChapter());
            it.putExtra("bookVersion", this.bookmark.getBook_version());
            // The stored verse number counts from 1 while the viewer's list position counts from
            // 0, so verse 16 opens at position 15; a verse number that is not numeric throws
            // NumberFormatException here.
            it.putExtra("lastPosition", Integer.parseInt(this.bookmark.getVerseNumber()) - 1);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.fragment.context.startActivity(it);
            break;
         case 1:
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND");
            String label = this.bookmark.getVerse_numbers();
            String text = this.bookmark.getVerse();
            String version = this.bookmark.getBook_version();
            // Share and copy build their text with the same helper from label, verse and version,
            // so the shared text and the copied text match.
            String populated = ContentAdapter.buildShareText(this.fragment, label, text, version);
            shareIntent.putExtra("android.intent.extra.TEXT", populated);
            shareIntent.setType("text/plain");
            // The chooser title repeats the verse label, so the user sees which verse is being
            // shared.
            this.fragment.context.startActivity(Intent.createChooser(shareIntent, "Share " + this.bookmark.getVerse_numbers()));
            break;
         default:
            String verseText = ContentAdapter.buildShareText(this.fragment, this.bookmark.getVerse_numbers(), this.bookmark.getVerse(), this.bookmark.getBook_version());
            // The toast is shown before the copy is attempted, so it appears even when getting the
            // clipboard or setting the clip throws; the catch below swallows any such exception.
            Toast.makeText(this.fragment.context, "Copied to Clipboard", Toast.LENGTH_LONG).show();

            try {
               ClipboardManager clipboard = (ClipboardManager) this.fragment.context.getSystemService("clipboard");
               // "WordKeeper" is the clip's label, which the clipboard keeps alongside the text.
               ClipData clip = ClipData.newPlainText("WordKeeper", verseText);
               clipboard.setPrimaryClip(clip);
            } catch (Exception e) {
            }
      }

   }
}
