/*
 * Tracks speech progress verse by verse. Each finished utterance id is a verse number or "verse
 * start", and it is highlighted while speech continues. When the id equals the verse count, the
 * chapter counts as finished and speech is stopped on the UI thread, unless the user asked to
 * stop.
 */
package app.reading.handlers;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.dalvitra.bible.readingplan.BibleReading;

public final class UtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener {
    public final BibleReading reading;

    public UtteranceCompletedListener(BibleReading readingActivity) {
        this.reading = readingActivity;
    }

    @Override
    public final void onUtteranceCompleted(String utteranceId) {
        Log.e("onUtteranceCompleted ", utteranceId);
        Log.e("BIBLE LIST SIZE ", String.valueOf(reading.verses.size()));
        reading.resumeSpeech = true;

        if (reading.tts == null) return;

        if (reading.tts.isSpeaking()) {
            if (utteranceId.equals("verse start")) {
                reading.highlightVerse("0");
            } else {
                reading.highlightVerse(utteranceId.trim());
            }
        }

        // Check if last verse finished
        if (utteranceId.equals(String.valueOf(reading.verses.size()))) {
            // Skip when playback was paused or stopped by the user
            if (reading.stopRequested) {
                // The flag is consumed here, so it suppresses only one end-of-chapter stop.
                reading.stopRequested = false;
                return;
            }

            reading.runOnUiThread(new ReadingUiTask(reading,0));

        }
    }
}
