/*
 * Serves the reading screen's toolbar buttons, with each instance bound to one action number. The
 * actions are: open the book selector, pick the main or parallel version, move to the next or
 * previous chapter, play or pause speech, and stop it. The speech actions work with the utterance
 * listener through shared fields on the activity. stopRequested makes it skip end-of-chapter
 * handling once, and speechStartVerse holds 1000 when there is no place to resume from. Chapter
 * moves set scrollToTop before changing chapter.
 */
package app.reading.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitra.bible.R;
import com.dalvitra.bible.newstyle.BibleSelectorActivity;
import com.dalvitra.bible.readingplan.BibleReading;

import java.util.ArrayList;

public final class ReadingToolbarListener implements View.OnClickListener {
    /**
     * Any value outside 0 to 5 behaves as 6, the previous-chapter action.
     */
    public final int action;
    public final BibleReading reading;

    public ReadingToolbarListener(BibleReading readingActivity, int action) {
        this.action = action;
        this.reading = readingActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:  // Navigate to another activity
                Intent selectorIntent = new Intent(reading, BibleSelectorActivity.class);
                reading.startActivity(selectorIntent);
                break;

            case 1:  // Version picker
                reading.showVersionPicker();
                break;

            case 2:  // Parallel version picker
                // Create and setup the version dialog
                reading.versionDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(reading);
                View dialogView = LayoutInflater.from(reading).inflate(
                        R.layout.dialog_pp_version, null);
                // The parallel choice comes from the "bookVersion2" file, defaulting to "kjv".
                // VersionSwitchListener writes this same file when its primary flag is false.
                reading.parallelVersion = reading.getSharedPreferences("bookVersion2", Context.MODE_PRIVATE).getString("version", "kjv");

                // Setup version list
                ScrollView scrollView = dialogView.findViewById(R.id.scrollView);
                LinearLayout versionListContainer = (LinearLayout) scrollView.getChildAt(0);

                // Clear previous versions
                int childCount = versionListContainer.getChildCount();
                if (childCount > 1) {
                    // The first child is kept. With 4 children, removeViews(1, 3) drops the three
                    // after it.
                    versionListContainer.removeViews(1, childCount - 1);
                }

                // Load available versions
                ArrayList<StringPair> versions = reading.loadBibleVersions();

                for (StringPair version : versions) {
                    // Check if database exists
                    if (reading.getDatabasePath("bible_" + version.first).exists()) {
                        reading.addVersionRow(versionListContainer, version, reading.parallelVersion, false);
                    }
                }

                // Compared with 1, not 0, because the kept first child remains; if only that child
                // is left, no version rows were added.
                if (versionListContainer.getChildCount() <= 1) {
                    TextView noVersionsText = new TextView(reading);
                    noVersionsText.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    ));
                    noVersionsText.setText("No Bible versions available. Please download versions first.");
                    noVersionsText.setTextColor(androidx.core.content.ContextCompat.getColor(reading, R.color.primaryColor));
                    noVersionsText.setTextSize(16);
                    noVersionsText.setGravity(Gravity.CENTER);
                    noVersionsText.setPadding(0, reading.dpToPx(20), 0, reading.dpToPx(20));
                    versionListContainer.addView(noVersionsText);
                }

                reading.versionDialog.setDismissWithAnimation(true);
                reading.versionDialog.setContentView(dialogView);
                reading.versionDialog.show();
                break;

            case 3:  // Navigate to next chapter
                reading.scrollToTop = true;
                reading.goToNextChapter();
                break;

            case 4:  // Play/Pause speech
                try {
                    // With tts null, the click does nothing at all.
                    if (reading.tts != null) {
                        if (reading.tts.isSpeaking()) {
                            // Set before stopping, so if the utterance listener then sees the last
                            // verse finish, it clears the flag and skips stopSpeech.
                            reading.stopRequested = true;
                            Toast.makeText(reading, "Pause", Toast.LENGTH_SHORT).show();

                            reading.tts.stop();
                            reading.resetVerseColors();
                            reading.playPauseIcon.setImageResource(R.drawable.ic_play_circle); // Play image
                            reading.playPauseIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(reading, R.color.teal_700));

                        } else {
                            SharedPreferences settingsPrefs = reading.getSharedPreferences("AudioSettingsPrefs", Context.MODE_PRIVATE);
                            boolean isFirstPlay = settingsPrefs.getBoolean("isFirstPlay", true);

                            // The first play opens the audio settings instead of speaking. After
                            // that, speechStartVerse decides: 1000 means no resume point, and stop
                            // leaves 1000, so play after stop calls speakChapter rather than
                            // resumeSpeaking.
                            if (isFirstPlay) {
                                reading.showAudioSettings();
                            } else if (reading.speechStartVerse != 1000) {
                                Toast.makeText(reading, "Resuming", Toast.LENGTH_SHORT).show();
                                reading.resumeSpeaking();
                                reading.playPauseIcon.setImageResource(R.drawable.ic_pause_circle); // Pause image
                                reading.playPauseIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(reading, R.color.teal_700));

                            } else {
                                Toast.makeText(reading, "Play", Toast.LENGTH_SHORT).show();
                                reading.speakChapter();
                                reading.playPauseIcon.setImageResource(R.drawable.ic_pause_circle); // Pause image
                                reading.playPauseIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(reading, R.color.teal_700));

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case 5:  // Stop speech
                Toast.makeText(reading, "Stop", Toast.LENGTH_SHORT).show();
                try {
                    if (reading.tts != null) {
                        // Unlike pause, stop also clears resumeSpeech and the resume point, and it
                        // does so even when nothing is speaking.
                        reading.stopRequested = true;
                        reading.resumeSpeech = false;
                        reading.speechStartVerse = 1000;
                        if (reading.tts.isSpeaking()) {
                            reading.tts.stop();
                            reading.resetVerseColors();
                            reading.playPauseIcon.setImageResource(R.drawable.ic_play_circle); // Play image
                            reading.playPauseIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(reading, R.color.teal_700));
                            // The verse list jumps back to its first item only when speech was
                            // actually running.
                            reading.verseList.scrollToPosition(0);
                            reading.speechStartVerse = 1000;
                        }
                    }
                    reading.speechStartVerse = 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:  // case 6: Navigate to previous chapter
                reading.scrollToTop = true;
                reading.goToPreviousChapter();
                break;
        }
    }
}
