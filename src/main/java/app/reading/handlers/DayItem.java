/*
 * Mutable row for one plan day; completed equals 1 when done.
 */
package app.reading.handlers;

public final class DayItem {
    public long dayId;
    public long planId;
    public int dayNumber;
    public String title;
    public int completed;
}
