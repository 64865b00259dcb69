package app.bible.ui;

/**
 * One cell of a chapter grid: the label shown, which is the chapter number as text.
 */
public final class ChapterItem {
    public final String value;

    /**
     * The label is kept as given, so a chapter number must already be text.
     */
    public ChapterItem(String value) {
        this.value = value;
    }
}
