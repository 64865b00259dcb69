package web.profile;

import android.net.Uri;
import android.webkit.WebView;

import androidx.annotation.NonNull;

/**
 * Interface for WebMessage event listeners.
 *
 * Implement this interface to receive WebMessage calls.
 */
public interface WebMessageListener {

    /**
     * Callback for post message events.
     *
     * @param view The webview target of the message.
     * @param message The message.
     * @param sourceOrigin The origin of the message source.
     * @param isMainFrame Whether the message came from the main frame.
     * @param replyProxy The reference to reply with.
     */
    void onPostMessage(@NonNull WebView view,
                       @NonNull WebMessagePayload message,
                       @NonNull Uri sourceOrigin, boolean isMainFrame,
                       @NonNull ReplyProxy replyProxy);
}
