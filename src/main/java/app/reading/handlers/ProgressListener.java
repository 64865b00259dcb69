package app.reading.handlers;

import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

/**
 * Progress callback of the plan reader's main speech engine; the verse highlighting and the
 * end-of-chapter handling run in UtteranceCompletedListener, so this only logs.
 */
public final class ProgressListener extends UtteranceProgressListener {
    /**
     * kind is kept but no callback reads it. All three callbacks only log under the BibleReading
     * tag and never stop, retry or advance the speech.
     */
    public final int kind;

    public ProgressListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onStart(String utteranceId) {
        Log.d("BibleReading", "Speaking " + utteranceId);
    }

    @Override
    public void onDone(String utteranceId) {
        Log.d("BibleReading", "Spoken " + utteranceId);
    }

    @Override
    public void onError(String utteranceId) {
        Log.e("BibleReading", "Speech error " + utteranceId);
    }
}
