/*
 * Immutable holder pairing a name with an integer count.
 */
package app.reading.handlers;

public final class BookCount {
    public final String name;
    public final int count;

    public BookCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
