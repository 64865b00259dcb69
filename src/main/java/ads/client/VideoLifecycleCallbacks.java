/*
 * Declares the five video events a controller reports to a listener; VideoLifecycleCallbacksProxy
 * sends each one over a binder.
 */
package ads.client;

import android.os.IInterface;

public interface VideoLifecycleCallbacks extends IInterface {
    void onVideoMuteChanged(boolean z);

    void onVideoPlay();

    void onVideoPause();

    void onVideoEnd();

    void onVideoStart();
}
