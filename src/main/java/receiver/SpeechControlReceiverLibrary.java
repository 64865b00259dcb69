// Out of the build (see README): library copies cut from receiver.CategoryListFragment, where R8 had
// merged them with the app's read-aloud control receivers (types 1 and 2, for BookViewer and
// BibleReading). Types 0, 3-6 and default are FCM, Glide and GMA receivers.
package receiver;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import broadcast.IntentHandler;
import com.bumptech.glide.manager.p_2;
import com.bumptech.glide.manager.q_2;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import registry.ReceiverRegistry;
import screen.ScreenState;
import tasks.TaskRunner;

/**
 * One receiver class serves several unrelated targets: type picks the switch branch, and target
 * holds the object that branch casts to.
 */
public final class CategoryListFragment extends BroadcastReceiver {
    /**
     * The no-argument constructor selects type 0, the connectivity branch.
     */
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
        // The filter matches only connectivity-change broadcasts, which the type 0 branch handles.
        IntentFilter filter =
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ((SyncController) this.target).messaging.b.registerReceiver(this, filter);
    }
            /**
             * Once the target reports connectivity, the receiver unregisters itself and clears
             * target. Any later broadcast then finds a null target and does nothing.
             */
            case 0:
                SyncController controller = (SyncController) this.target;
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
            /**
             * The whole intent is handed on unchanged.
             */
            case 3:
                ((IntentHandler) this.target).onIntent(intent);
                break;
            case 4:
                q_2 monitor = (q_2) this.target;
                q_2.g.execute(new p_2(monitor, 2));
                break;
            case 5:
                ((TaskRunner) this.target).handleBroadcast();
                break;
            case 6:
                /**
                 * Matching receivers are gathered under the registry lock before any of them runs.
                 * Because of this, a receiver that changes the map from onReceive does not disturb
                 * the iteration.
                 */
                ReceiverRegistry receiverDispatcher = (ReceiverRegistry) this.target;
                synchronized (receiverDispatcher) {
                    ArrayList<BroadcastReceiver> arrayList = new ArrayList<>();
                    // In a WeakHashMap, receivers that are no longer referenced elsewhere drop out
                    // of the map. Each receiver appears at most once, so it is called at most once
                    // per broadcast.
                    for (Map.Entry<BroadcastReceiver, IntentFilter> entry : ((WeakHashMap<BroadcastReceiver, IntentFilter>) receiverDispatcher.receivers).entrySet()) {
                        // Only the action is compared; categories and data in the filter are not
                        // checked.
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
            /**
             * USER_PRESENT sets the flag and SCREEN_OFF clears it. Any other action leaves it
             * unchanged.
             */
            default:
                ScreenState screenReceiver = (ScreenState) this.target;
                /**
                 * Objects.equals also copes with an intent whose action is null.
                 */
                if (Objects.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
                    screenReceiver.userPresent = true;
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    screenReceiver.userPresent = false;
                }
                break;

    private static final String TAG = "FirebaseMessaging";

}
