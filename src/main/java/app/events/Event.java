/*
 * Wraps an EventPayload as a value object whose equality, hash code and text form come from that
 * payload plus the fixed Priority.DEFAULT, so two events compare equal exactly when their payloads
 * do.
 */
package app.events;

import reports.EventPayload;

public final class Event {

    public final EventPayload payload;

    /**
     * No null check is made here, but equals and hashCode call methods on payload, so it must be
     * non-null for them to work.
     */
    public Event(EventPayload payload) {
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Event) {
            Event that = (Event) o;
            return this.payload.equals(that.payload)
                    && Priority.DEFAULT.equals(Priority.DEFAULT);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = 1;
        h *= 1000003;
        // code is always null and contributes nothing
        h *= 1000003;
        h ^= payload.hashCode();
        h *= 1000003;
        h ^= Priority.DEFAULT.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "Event{"
                + "code=null"
                + ", payload=" + payload
                + ", priority=" + Priority.DEFAULT
                + "}";
    }
}
