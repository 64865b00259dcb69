package app.bible.ui;

/**
 * Plain holder for five text fields.
 */
public final class TextRecord {
    public String text1, text2, text3, text4, text5;
}
