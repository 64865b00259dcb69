package app.reading.handlers;

import android.speech.tts.TextToSpeech;
import android.util.Log;

/**
 * Init callback of the plan reader's speech engines: kind 2 is the main engine, kind 3 the
 * parallel one. The language, pitch and rate are set before each speak, so only the outcome is
 * logged here.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final int kind;

    public TtsInitListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onInit(int status) {
        // Any kind other than 2 is labelled parallel, so only 2 and 3 give a correct label.
        String engine = kind == 2 ? "main" : "parallel";
        if (status == TextToSpeech.SUCCESS) {
            Log.d("BibleReading", "Text to speech ready (" + engine + ")");
        } else {
            // A failed init is only logged with its status. Nothing here retries or marks the
            // engine unusable.
            Log.e("BibleReading", "Text to speech init failed (" + engine + "): " + status);
        }
    }
}
