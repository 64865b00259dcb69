/*
 * Ties a chapter list to its owning day adapter, plus a mode.
 */
package app.reading.handlers;

public final class ListenerRef {
    public final int mode;
    public final DayAdapter owner;

    public ListenerRef(DayAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
