package app.bible.ui;

/**
 * One Bible version a picker can offer: its code (the database is "bible_" + code) and its name.
 */
public final class BibleVersion {
    public final String code;
    public final String name;

    /**
     * Both values are stored as given, with no check for null or empty text.
     */
    public BibleVersion(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
