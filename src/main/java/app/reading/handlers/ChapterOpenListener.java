/*
 * Opens the reader activity for one chapter when its row is tapped. The extras carry the book
 * name, the book number looked up through the adapter's BibleData helper, the chapter number, the
 * saved Bible version and the plan id.
 */
package app.reading.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dalvitra.bible.readingplan.BibleReading;

public final class ChapterOpenListener implements View.OnClickListener {
    public final String bookName;
    public final int chapterNumber;
    public final ChapterAdapter adapter;

    public ChapterOpenListener(ChapterAdapter adapter, String bookName, int chapterNumber) {
        this.adapter = adapter;
        this.bookName = bookName;
        this.chapterNumber = chapterNumber;
    }

    @Override
    public void onClick(View v) {
        Context ctx = adapter.context;
        SharedPreferences versionPrefs = ctx.getSharedPreferences("bookVersion", Context.MODE_PRIVATE);

        Intent intent = new Intent(ctx, BibleReading.class);
        intent.putExtra("bookName", bookName);
        intent.putExtra("bookNumber", adapter.dbHelper.getBookNumberFromAll(bookName));
        intent.putExtra("chapterNumber", chapterNumber);
        // Falls back to kjv when no version has been saved.
        intent.putExtra("bookVersion", versionPrefs.getString("version", "kjv"));

        intent.putExtra("plan_id", adapter.planId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The adapter's context is the plan detail activity given to its constructor, so this cast
        // holds. Request code 1001 identifies this launch in the result callback.
        Activity callerActivity = (Activity) ctx;
        callerActivity.startActivityForResult(intent, 1001);
    }
}
