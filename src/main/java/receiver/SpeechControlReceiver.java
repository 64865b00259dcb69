/*
 * Routes speech-control broadcasts to one of two screens, chosen by the type fixed at
 * construction: 1 drives a BookViewer and 2 drives a BibleReading. For the matching action, a
 * "speak" command starts chapter speech and sets the play icon to the stop image tinted in the app
 * color. A "stop" command either sets a scroll flag or stops speech. Exceptions raised while
 * handling are printed and swallowed.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.R;
import com.dalvitra.bible.readingplan.BibleReading;
import androidx.core.content.ContextCompat;

public final class SpeechControlReceiver extends BroadcastReceiver {
    /**
     * Selects which cast onReceive applies to target; any value other than 1 or 2 makes every
     * broadcast a no-op.
     */
    public final int type;
    /**
     * Must be a BookViewer when type is 1 and a BibleReading when type is 2; the cast sits outside
     * the try, so a mismatch throws ClassCastException out of onReceive.
     */
    public Object target;

    public SpeechControlReceiver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 1:
                BookViewer viewer = (BookViewer) this.target;

                if ("mkdfnasnfani".equals(intent.getAction())) {

                    try {

                        String command = intent.getStringExtra("myaction");

                        // A missing "text" extra makes this throw, and the catch below drops the
                        // whole broadcast before "speak" or "stop" is checked.
                        String text = intent.getStringExtra("text").replaceFirst(" ", "");

                        TextToSpeech textToSpeech = viewer.primaryTts;
                        boolean isSpeaking = textToSpeech.isSpeaking();
                        if (command.equals("speak")) {

                            viewer.speakChapter();

                            viewer.playIcon.setImageResource(R.drawable.stop_button);
                            viewer.playIcon.setColorFilter(ContextCompat.getColor(viewer, R.color.app_color));
                        } else if (command.equals("stop")) {

                            Log.e("onDone speaking  ", "onDone");

                            // While restorePending is set, stop only raises scrollToTopPending
                            // rather than calling stopSpeech.
                            if (viewer.restorePending) {

                                viewer.scrollToTopPending = true;
                            } else {

                                viewer.stopSpeech();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 2:
                BibleReading reading = (BibleReading) this.target;

                if ("mkdfnasnfani".equals(intent.getAction())) {

                    try {

                        String command = intent.getStringExtra("myaction");

                        // Same null rule as the viewer branch: no "text" extra means neither
                        // command runs.
                        String text = intent.getStringExtra("text").replaceFirst(" ", "");

                        TextToSpeech textToSpeech = reading.tts;
                        boolean isSpeaking = textToSpeech.isSpeaking();
                        if (command.equals("speak")) {

                            reading.speakChapter();

                            reading.playPauseIcon.setImageResource(R.drawable.stop_button);
                            reading.playPauseIcon.setColorFilter(ContextCompat.getColor(reading, R.color.app_color));
                        } else if (command.equals("stop")) {

                            Log.e("onDone speaking  ", "onDone");

                            // While resumeSpeech is set, stop only raises scrollToTop rather than
                            // calling stopSpeech.
                            if (reading.resumeSpeech) {

                                reading.scrollToTop = true;
                            }else{
                                reading.stopSpeech();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }
}
