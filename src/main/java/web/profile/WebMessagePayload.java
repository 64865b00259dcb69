package web.profile;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Wrapper for WebMessage payloads.
 *
 * A WebMessage payload is either a string, or an array buffer.
 */
public final class WebMessagePayload {
    /**
     * String payload, or null for an array buffer payload.
     */
    public final String payloadText;
    /**
     * The payload type: 0 for a string, 1 for an array buffer.
     */
    public final int payloadType;

    /**
     * Constructor with string data.
     */
    public WebMessagePayload(@NonNull String data) {
        // Type 0 marks a string payload, and payloadText then holds the string.
        payloadType = 0;
        payloadText = data;
    }

    /**
     * Constructor with array buffer data; only the payload type is kept.
     */
    public WebMessagePayload(@NonNull byte[] data) {
        // The bytes are never stored; only type 1 is kept, and payloadText stays null.
        payloadType = 1;
        payloadText = null;
        // Null bytes still fail here, after both fields are already set.
        Objects.requireNonNull(data);
    }

}
