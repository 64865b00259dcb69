package app.bible.ui;

/**
 * Holds a pair of strings.
 */
public final class StringPair {
    /**
     * Immutable once built; either value may be null.
     */
    public final String first;
    public final String second;

    public StringPair(String s1, String s2) {
        first = s1;
        second = s2;
    }
}
