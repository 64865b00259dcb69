/*
 * Releases the MediaPlayer once playback completes, freeing its resources.
 */
package app.reading.handlers;

import android.media.MediaPlayer;

public final class MediaReleaseListener implements MediaPlayer.OnCompletionListener {

  @Override
  public void onCompletion(MediaPlayer mp) {
    mp.release();
  }
}
