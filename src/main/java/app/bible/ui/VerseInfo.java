/*
 * String holder for one verse's text, reference, highlight, note and bookmark.
 */
package app.bible.ui;

public final class VerseInfo {
    public String bookmarked;
    public String note;
    public String reference;
    public String highlight;
    public String text;
}
