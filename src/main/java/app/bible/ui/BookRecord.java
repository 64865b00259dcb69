package app.bible.ui;

/**
 * One book of a testament list as LoadVersesTask mode 0 reads it from the raw testament JSON:
 * englishBook is its name, number its chapter count and count its book number (the JSON's own
 * names, which BibleData's lookups use the same way). A null slot in the list stands for an ad row.
 */
public final class BookRecord {
    /**
     * All three stay text as read from the JSON, so chapter and book numbers must be parsed before
     * any arithmetic.
     */
    public String englishBook;
    public String number;
    public String count;
}
