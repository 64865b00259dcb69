/*
 * One result row; kind 0 rows are keyed by text, others by verseRef.
 */
package app.bible.ui;

public final class ResultItem {
    public String text;

    public VerseInfo verseRef;

    public int kind;
}
