package app.bible.ui;

/**
 * One search hit: book name and number, chapter, verse and verse text (written by SearchTask).
 */
public final class TextRecord {
    public String bookName, bookNumber, chapter, verse, text;
}
