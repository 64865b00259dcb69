/*
 * Immutable selection value: a book name, a chapter number and a third int whose meaning each
 * caller sets.
 */
package app.bible2;

public final class BookSelection {
    public final String bookName;
    public final int chapter;
    public final int mode;

    public BookSelection(String bookName, int chapter, int mode) {
        this.bookName = bookName;
        this.chapter = chapter;
        this.mode = mode;
    }
}
