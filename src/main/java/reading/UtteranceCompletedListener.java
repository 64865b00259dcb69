package reading;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.dalvitra.bible.BookViewer;

/**
 * Completion callback of the reader's main speech engine. Utterance ids are verse numbers ("verse
 * start" is the chapter heading): the finished verse is highlighted and scrolled to, and after the
 * last verse a "stop" broadcast tells the reader's receiver to stop reading (play icon back,
 * highlights cleared). Callbacks arrive off the UI thread, so the work is posted to it.
 */
public final class UtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener {
    public final BookViewer viewer;

    public UtteranceCompletedListener(BookViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onUtteranceCompleted(final String utteranceId) {
        final BookViewer viewer = this.viewer;
        // These are checked before posting, so a callback after teardown, or one without an id,
        // does nothing.
        if (viewer.primaryTts == null || utteranceId == null || viewer.verses == null) {
            return;
        }
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "verse start" scrolls to the heading at "0" and "verse resume" does not scroll.
                // Any other id is treated as a verse number.
                if (utteranceId.equals("verse start")) {
                    viewer.scrollToVerse("0");
                } else if (!utteranceId.equals("verse resume")) {
                    viewer.scrollToVerse(utteranceId.trim());
                }
                // The last verse's id equals the verse count; in a 31-verse chapter it is "31".
                // The receiver strips the leading space added to "text".
                if (utteranceId.trim().equals(String.valueOf(viewer.verses.size()))) {
                    // The end of the chapter goes to the reader's play/stop receiver
                    // (receiver.SpeechControlReceiver kind 1), which stops the reading.
                    viewer.sendBroadcast(new Intent("mkdfnasnfani").setPackage(viewer.getPackageName())
                            .putExtra("myaction", "stop").putExtra("text", " " + utteranceId));
                }
            }
        });
    }
}
