package app.bible.ui;

/**
 * One verse of a topic (BibleLoadTask kind 7): its text and its number, shown as the title.
 */
public final class VerseItem {
    public final String text;
    /**
     * This holds the verse number, not a heading.
     */
    public final String title;

    public VerseItem(String text, String title) {
        this.text = text;
        this.title = title;
    }
}
