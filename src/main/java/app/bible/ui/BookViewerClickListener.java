/*
 * Routes taps on the BookViewer reading screen to one of several actions, chosen by the action
 * code fixed when the listener is built. It works by reading and writing the viewer's public
 * fields and calling its methods directly. Codes 2 and 5 change chapter, 3 and 4 drive
 * text-to-speech, 7 toggles parallel display, 1 opens a bottom sheet of installed versions, and 0
 * and 6 open the version picker. Actions 3 and 4 share speech state through viewer.speechIndex,
 * where 1000 is the value action 4 writes on stop.
 */
package app.bible.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.divider.MaterialDivider;
import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.R;

import java.util.ArrayList;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BookViewerClickListener implements View.OnClickListener {
   /**
    * Selects the branch of onClick; any value without its own case falls to the default branch,
    * which calls onBackPressed.
    */
   public final int action;
   public final BookViewer viewer;

   public BookViewerClickListener(BookViewer bookViewer, int i) {
      this.action = i;
      this.viewer = bookViewer;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View view) {
      switch (this.action) {
         case 0:
            // The picker opens only while viewer.autoScroll is true; otherwise the tap does
            // nothing.
            if (this.viewer.autoScroll) {
               BookViewer.showVersionPicker(this.viewer);
               return;
            }
            return;
         case 1: {
            // The dialog goes into the viewer's field rather than a local, so the viewer holds the
            // same instance that is shown at the end of this branch.
            this.viewer.settingsDialog = new BottomSheetDialog(this.viewer);
            LayoutInflater inflater = LayoutInflater.from(this.viewer);
            View dialogView = inflater.inflate(R.layout.dialog_version_selection, (ViewGroup) null);
            // The saved choice is read from the bookVersion2 preferences, falling back to kjv; the
            // row whose code matches it gets a visible check and fbgColor text.
            this.viewer.parallelVersion = this.viewer.getSharedPreferences("bookVersion2", Context.MODE_PRIVATE).getString("version", "kjv");
            LinearLayout linearLayout = (LinearLayout) ((ScrollView) dialogView.findViewById(R.id.scroll_view_book_versions)).getChildAt(0);
            int childCount = linearLayout.getChildCount();
            // Keeps the first child and removes the rest, so reopening the sheet rebuilds the rows
            // instead of appending a second copy; for example 5 children become 1 via
            // removeViews(1, 4).
            if (childCount > 1) {
               linearLayout.removeViews(1, childCount - 1);
            }
            ArrayList<BibleVersion> versions = this.viewer.loadBibleVersions();
            int size = versions.size();
            for (int index = 0; index < size; index++) {
               BibleVersion bibleVersion = versions.get(index);
               // Only versions with a database file named bible_ plus the code on the device get a
               // row; the others are skipped silently.
               if (this.viewer.getDatabasePath("bible_" + bibleVersion.code).exists()) {
                  String str = this.viewer.parallelVersion;
                  LinearLayout versionRow = new LinearLayout(this.viewer);
                  versionRow.setId(View.generateViewId());
                  // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; gravity 16 is CENTER_VERTICAL and
                  // orientation 0 is HORIZONTAL.
                  versionRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                  TypedValue typedValue = new TypedValue();
                  this.viewer.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                  versionRow.setBackgroundResource(typedValue.resourceId);
                  versionRow.setGravity(16);
                  versionRow.setOrientation(0);
                  versionRow.setPadding(this.viewer.dpToPx(11), this.viewer.dpToPx(11), this.viewer.dpToPx(11), this.viewer.dpToPx(11));
                  ImageView imageView = new ImageView(this.viewer);
                  imageView.setId(View.generateViewId());
                  imageView.setLayoutParams(new LinearLayout.LayoutParams(this.viewer.dpToPx(30), this.viewer.dpToPx(30)));
                  imageView.setImageResource(R.drawable.ic_check_white);
                  imageView.setColorFilter(ContextCompat.getColor(this.viewer, 2131034254));
                  // 0 is VISIBLE and 8 is GONE, so unselected rows reserve no space for the check.
                  imageView.setVisibility(bibleVersion.code.equals(str) ? 0 : 8);
                  TextView textView = new TextView(this.viewer);
                  textView.setId(View.generateViewId());
                  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                  layoutParams.setMargins(this.viewer.dpToPx(25), 0, 0, 0);
                  textView.setLayoutParams(layoutParams);
                  // Label example: code abc with name Sample is shown as ABC - Sample.
                  textView.setText(bibleVersion.code.toUpperCase() + " - " + bibleVersion.name);
                  textView.setTextColor(ContextCompat.getColor(this.viewer, R.color.menu_text_color));
                  textView.setTextSize(16.0f);
                  if (bibleVersion.code.equals(str)) {
                     textView.setTextColor(ContextCompat.getColor(this.viewer, R.color.fbgColor));
                  }
                  versionRow.addView(imageView);
                  versionRow.addView(textView);
                  // Each version adds two children to the list: its row, then a separate row
                  // holding a 2dp divider.
                  LinearLayout dividerRow = new LinearLayout(this.viewer);
                  dividerRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                  dividerRow.setGravity(16);
                  dividerRow.setOrientation(0);
                  ConstraintLayout constraintLayout = new ConstraintLayout(this.viewer);
                  constraintLayout.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
                  MaterialDivider divider = new MaterialDivider(this.viewer, null);
                  ConstraintLayout.LayoutParams dividerParams = new ConstraintLayout.LayoutParams(-1, this.viewer.dpToPx(2));
                  // 0 is ConstraintLayout's parent id, pinning the divider to the parent's start,
                  // end and top.
                  dividerParams.startToStart = 0;
                  dividerParams.endToEnd = 0;
                  dividerParams.topToTop = 0;
                  divider.setLayoutParams(dividerParams);
                  constraintLayout.addView(divider);
                  dividerRow.addView(constraintLayout);
                  versionRow.setOnClickListener(new VersionSwitchListener(this.viewer, bibleVersion, 0));
                  linearLayout.addView(versionRow);
                  linearLayout.addView(dividerRow);
               }
            }
            this.viewer.addMoreVersionsRow(linearLayout);
            // With only the first child left by removeViews, a count of at most one means neither
            // the loop nor addMoreVersionsRow added a view, so the centred (gravity 17) message is
            // shown instead.
            if (linearLayout.getChildCount() <= 1) {
               TextView emptyView = new TextView(this.viewer);
               emptyView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
               emptyView.setText("No Bible versions available. Please download versions first.");
               emptyView.setTextColor(ContextCompat.getColor(this.viewer, R.color.menu_text_color));
               emptyView.setTextSize(16.0f);
               emptyView.setGravity(17);
               emptyView.setPadding(0, this.viewer.dpToPx(20), 0, this.viewer.dpToPx(20));
               linearLayout.addView(emptyView);
            }
            BottomSheetDialog settingsDialog = this.viewer.settingsDialog;
            settingsDialog.setDismissWithAnimation(true);
            settingsDialog.setContentView(dialogView);
            this.viewer.settingsDialog.show();
            return;
         }
         case 2: {
            // Speech stops first, and scrollToTopPending is set before nextChapter so the flag is
            // already true while the next chapter loads.
            this.viewer.stopSpeech();
            this.viewer.scrollToTopPending = true;
            this.viewer.nextChapter();
            return;
         }
         case 3:
            try {
               // With no engine in primaryTts the tap does nothing; any exception while toggling
               // is printed and swallowed.
               if (this.viewer.primaryTts != null) {
                  // Pausing stops the engine, clears verse highlighting and restores the play
                  // icon, leaving speechIndex as it was so a later tap can resume.
                  if (this.viewer.primaryTts.isSpeaking()) {
                     this.viewer.speaking = true;
                     Toast.makeText(this.viewer, "Pause", Toast.LENGTH_SHORT).show();
                     this.viewer.primaryTts.stop();
                     this.viewer.resetVerseColors();
                     this.viewer.playIcon.setImageResource(R.drawable.ic_play);
                     this.viewer.playIcon.setColorFilter(ContextCompat.getColor(this.viewer, R.color.fbgColor));
                  } else if (!this.viewer.getSharedPreferences("AudioSettingsPrefs", Context.MODE_PRIVATE).getBoolean("isFirstPlay", true)) {
                     // 1000 is the value the stop action writes, so it means start the chapter
                     // from the beginning; any other index resumes.
                     if (this.viewer.speechIndex != 1000) {
                        Toast.makeText(this.viewer, "Resuming", Toast.LENGTH_SHORT).show();
                        BookViewer.resumeSpeech(this.viewer);
                     } else {
                        Toast.makeText(this.viewer, "Play", Toast.LENGTH_SHORT).show();
                        this.viewer.speakChapter();
                     }
                     this.viewer.playIcon.setImageResource(R.drawable.ic_pause);
                     this.viewer.playIcon.setColorFilter(ContextCompat.getColor(this.viewer, R.color.fbgColor));
                  } else {
                     this.viewer.showAudioSettings(view);
                  }
                  return;
               }
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         case 4:
            Toast.makeText(this.viewer, "Stop", Toast.LENGTH_SHORT).show();
            try {
               if (this.viewer.primaryTts != null) {
                  this.viewer.speaking = true;
                  this.viewer.restorePending = false;
                  // Resetting speechIndex to 1000 makes the next play tap call speakChapter
                  // instead of resuming.
                  this.viewer.speechIndex = 1000;
                  // Only when audio is playing does stop also clear the verse colours, restore the
                  // play icon and scroll the list to the top.
                  if (this.viewer.primaryTts.isSpeaking()) {
                     this.viewer.primaryTts.stop();
                     this.viewer.resetVerseColors();
                     this.viewer.playIcon.setImageResource(R.drawable.ic_play);
                     this.viewer.playIcon.setColorFilter(ContextCompat.getColor(this.viewer, R.color.fbgColor));
                     this.viewer.verseList.scrollToPosition(0);
                     this.viewer.speechIndex = 1000;
                  }
               }
               this.viewer.speechIndex = 1000;
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         case 5: {
            this.viewer.stopSpeech();
            this.viewer.scrollToTopPending = true;
            // On chapter 1 the tap only stops speech and sets scrollToTopPending; this branch
            // never lowers the number below 1.
            if (this.viewer.chapterNumber != 1) {
               this.viewer.chapterNumber--;
               this.viewer.updateTitle();
               this.viewer.popupLayout.setVisibility(8);
               this.viewer.loadChapter();
               return;
            }
            return;
         }
         case 6:
            if (this.viewer.autoScroll) {
               BookViewer.showVersionPicker(this.viewer);
               return;
            }
            return;
         case 7:
            // Turning parallel off hides both labels with 4 (INVISIBLE), keeping their layout
            // space; turning it on refreshes both labels before showing them.
            if (this.viewer.parallelEnabled.booleanValue()) {
               this.viewer.parallelEnabled = Boolean.FALSE;
               this.viewer.versionTopView.setVisibility(4);
               this.viewer.versionBottomView.setVisibility(4);
            } else {
               this.viewer.updateParallelVersionLabel();
               this.viewer.updateVersionLabel();
               this.viewer.parallelEnabled = Boolean.TRUE;
               this.viewer.versionTopView.setVisibility(0);
               this.viewer.versionBottomView.setVisibility(0);
            }
            // The state is saved under isParallel with apply, which writes asynchronously, then
            // the chapter is reloaded and the adapter told to redraw.
            SharedPreferences.Editor editor = this.viewer.parallelPrefs.edit();
            editor.putBoolean("isParallel", this.viewer.parallelEnabled);
            editor.apply();
            this.viewer.loadChapter();
            this.viewer.verseAdapter.notifyDataSetChanged();
            return;
         default:
            this.viewer.onBackPressed();
            return;
      }
   }
}
