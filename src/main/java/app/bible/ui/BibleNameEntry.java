package app.bible.ui;

/**
 * One row of the bible_names database (BibleLoadTask kind 0): a name and its meaning.
 */
public final class BibleNameEntry {
    /**
     * There is no constructor, so both fields stay null until they are assigned.
     */
    public String name;
    public String meaning;
}
