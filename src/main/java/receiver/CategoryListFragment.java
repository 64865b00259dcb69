package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import broadcast.IntentHandler;
import com.bumptech.glide.manager.p_2;
import com.bumptech.glide.manager.q_2;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.R;
import com.dalvitra.bible.readingplan.BibleReading;
import compat.ResourceCompat;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import registry.ReceiverRegistry;
import screen.ScreenState;
import tasks.TaskRunner;

/**
 * One receiver class serves several unrelated broadcasts; type selects the branch in onReceive and
 * fixes what target must be cast to, so a mismatched pair throws ClassCastException on the first
 * broadcast.
 */
public final class CategoryListFragment extends BroadcastReceiver {
    public final int type;
    public Object target;

    public CategoryListFragment() {
        this.type = 0;
    }

    /**
     * Registers this receiver for connectivity changes on the sync controller's context.
     */
    public void registerConnectivity() {
        if (Log.isLoggable(TAG, Log.DEBUG) || (Build.VERSION.SDK_INT == 23
                && Log.isLoggable(TAG, Log.DEBUG))) {
            Log.d(TAG, "Connectivity change received registered");
        }
        IntentFilter filter =
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ((SyncController) this.target).messaging.b.registerReceiver(this, filter);
    }

    public CategoryListFragment(Object receiver, int type) {
        this.type = type;
        this.target = receiver;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Types 0 to 6 each have a branch; any other value falls through to the screen-state
        // handling in default.
        switch (this.type) {
            case 0:
                SyncController controller = (SyncController) this.target;
                // target is cleared after the first successful sync below, so a later connectivity
                // broadcast finds null and does nothing instead of starting a second sync.
                if (controller != null && controller.hasConnectivity()) {
                    if (Log.isLoggable(TAG, Log.DEBUG) || (Build.VERSION.SDK_INT == 23
                            && Log.isLoggable(TAG, Log.DEBUG))) {
                        Log.d(TAG, "Connectivity changed. Starting background sync.");
                    }
                    SyncController controller1 = (SyncController) this.target;
                    FirebaseMessaging.b(controller1, 0L);
                    ((SyncController) this.target).messaging.b.unregisterReceiver(this);
                    this.target = null;
                }
                break;
            case 1:
                BookViewer viewer = (BookViewer) this.target;


                // Broadcasts with any other action are ignored, so speech controls only respond to
                // this exact action string.
                if ("mkdfnasnfani".equals(intent.getAction())) {

                    try {

                        String str = intent.getStringExtra("myaction");

                        // A missing "text" extra throws NullPointerException here; the catch below
                        // swallows it, so the whole command is dropped, not just the text.
                        String text = intent.getStringExtra("text").replaceFirst(" ", "");

                        TextToSpeech textToSpeech = viewer.primaryTts;
                        boolean isSpeaking = textToSpeech.isSpeaking();
                        // Only "speak" and "stop" are acted on; a null "myaction" throws and is
                        // swallowed by the catch, and any other value is ignored.
                        if (str.equals("speak")) {

                            viewer.speakChapter();

                            viewer.playIcon.setImageResource(R.drawable.stop_button);
                            viewer.playIcon.setColorFilter(ResourceCompat.getColor(viewer, R.color.app_color));
                        } else if (str.equals("stop")) {

                            Log.e("onDone speaking  ", "onDone");

                            // While a restore is pending, a stop only flags a scroll to top rather
                            // than halting speech.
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

                // Mirrors the type 1 branch for the reading plan screen, with the same action,
                // extras and failure handling.
                if ("mkdfnasnfani".equals(intent.getAction())) {

                    try {

                        String str = intent.getStringExtra("myaction");

                        String text = intent.getStringExtra("text").replaceFirst(" ", "");

                        TextToSpeech textToSpeech = reading.tts;
                        boolean isSpeaking = textToSpeech.isSpeaking();
                        if (str.equals("speak")) {

                            reading.speakChapter();

                            reading.playPauseIcon.setImageResource(R.drawable.stop_button);
                            reading.playPauseIcon.setColorFilter(ResourceCompat.getColor(reading, R.color.app_color));
                        } else if (str.equals("stop")) {

                            Log.e("onDone speaking  ", "onDone");


                            // As in type 1, a pending resume turns a stop into a scroll-to-top
                            // request instead of stopping speech.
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
            case 3:
                ((IntentHandler) this.target).onIntent(intent);
                break;
            case 4:
                q_2 monitor = (q_2) this.target;
                // The work is handed to the executor, so onReceive returns without waiting for it.
                q_2.g.execute(new p_2(monitor, 2));
                break;
            case 5:
                ((TaskRunner) this.target).handleBroadcast();
                break;
            case 6:
                ReceiverRegistry receiverDispatcher = (ReceiverRegistry) this.target;
                synchronized (receiverDispatcher) {
                    // Matching receivers are copied out first so the weak map is not iterated
                    // while dispatching, since a receiver's onReceive could change the map. The
                    // lock is still held during dispatch, so a receiver on another thread waiting
                    // for it would deadlock.
                    ArrayList<BroadcastReceiver> arrayList = new ArrayList<>();
                    for (Map.Entry<BroadcastReceiver, IntentFilter> entry : ((WeakHashMap<BroadcastReceiver, IntentFilter>) receiverDispatcher.receivers).entrySet()) {
                        if (entry.getValue().hasAction(intent.getAction())) {
                            arrayList.add(entry.getKey());
                        }
                    }
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        arrayList.get(i).onReceive(context, intent);
                    }
                }
                break;
            default:
                ScreenState screenReceiver = (ScreenState) this.target;
                // Objects.equals tolerates a null action; any action other than these two leaves
                // userPresent unchanged.
                if (Objects.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
                    screenReceiver.userPresent = true;
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    screenReceiver.userPresent = false;
                }
                break;
        }
    }

    private static final String TAG = "FirebaseMessaging";
}
