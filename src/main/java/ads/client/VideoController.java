/*
 * Declares the video playback controls and state queries offered across a binder;
 * VideoControllerStub gives each one a transaction code and dispatches incoming calls to it.
 */
package ads.client;

import android.os.IInterface;

public interface VideoController extends IInterface {
    void play();

    void pause();

    void setMuted(boolean z);

    boolean isMuted();

    /**
     * Returns playback state as a bare int; this interface defines no meaning for its values.
     */
    int getPlaybackState();

    float getAspectRatio();

    float getCurrentTime();

    void setLifecycleCallbacks(VideoLifecycleCallbacks videoLifecycleCallbacks);

    float getDuration();

    boolean isClickToExpand();

    VideoLifecycleCallbacks getLifecycleCallbacks();

    boolean isCustomControlsEnabled();

    void stop();
}
