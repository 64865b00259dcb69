/*
 * Handles the reader screen's buttons, choosing its work by the action number fixed at
 * construction and changing the BibleReading activity's fields and views directly. Action 0 marks
 * the current chapter read in the plan database and posts an event through the activity's live
 * data. Action 1 opens the book selector and action 2 shows the version picker. Any other value
 * toggles parallel view, saves the choice and reloads the verses.
 */
package app.reading.handlers;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bible.newstyle.BibleSelectorActivity;
import com.dalvitra.bible.readingplan.BibleReading;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class ReadingActionListener implements View.OnClickListener {
    public final BibleReading reading;
    public final int action;

    public ReadingActionListener(BibleReading reading, int action) {
        this.action = action;
        this.reading = reading;
    }

    @Override
    public void onClick(View v) {
        // 0: mark chapter read, 1: open book selector, 2: version picker, otherwise toggle parallel view
        switch (action) {
            case 0:
                // A helper is opened for this single update and closed right after it.
                SQLiteOpenHelper helper = new PlanDatabase(reading);
                String[] whereArgs = new String[3];
                long planId = reading.planId;
                String bookName = reading.bookName;
                int chapterNumber = reading.chapterNumber;
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("completed", 1);
                whereArgs[0] = String.valueOf(planId);
                whereArgs[1] = bookName;
                whereArgs[2] = String.valueOf(chapterNumber);
                // Every row of this plan matching the book and chapter is marked, so a chapter
                // listed on several days is marked on all of them.
                db.update("chapters", values, "plan_id=? AND book=? AND chapter=?", whereArgs);
                helper.close();
                Toast.makeText(reading, "Chapter marked as read \u2714", Toast.LENGTH_SHORT).show();
                // setValue delivers the event synchronously to observers and must run on the main
                // thread, where click handlers run.
                reading.updateCallback.liveData.setValue(new ChapterReadEvent());
                reading.markReadButton.setText("Completed");
                reading.markReadButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(reading, 2131034273)));
                // Disabling the button stops the same chapter from being marked again from this
                // screen.
                reading.markReadButton.setEnabled(false);
                Toast.makeText(reading, " Completed", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                reading.startActivity(new Intent(reading, BibleSelectorActivity.class));
                break;
            case 2:
                reading.showVersionPicker();
                break;
            default:
                if (reading.isParallel) {
                    reading.isParallel = false;
                    reading.leftVersionView.setVisibility(View.INVISIBLE);
                    reading.rightVersionView.setVisibility(View.INVISIBLE);
                } else {
                    reading.updateParallelLabel();
                    reading.updateVersionLabels();
                    reading.isParallel = true;
                    reading.leftVersionView.setVisibility(View.VISIBLE);
                    reading.rightVersionView.setVisibility(View.VISIBLE);
                }
                SharedPreferences.Editor editor = reading.parallelPrefs.edit();
                editor.putBoolean("isParallel", reading.isParallel);
                // apply writes the preference asynchronously, so the in-memory flag set above is
                // what the reload below uses.
                editor.apply();
                // Verses are reloaded for the new mode, and the list is rebound when an adapter
                // exists.
                reading.loadVerses();
                RecyclerView.Adapter adapter = reading.adapter;
                if (adapter != null) adapter.notifyDataSetChanged();
                break;
        }
    }
}
