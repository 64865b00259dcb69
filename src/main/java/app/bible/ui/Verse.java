package app.bible.ui;

/**
 * One verse of a chapter as read from a version database: its text, its number, the highlight
 * colour code ("0" for none), the note ("" for none) and whether it is bookmarked.
 */
public final class Verse {
    public String text;
    public String verse;
    public String color;
    public String note;
    public boolean bookmarked;

    /**
     * The fields are not final, so colour, note and bookmark can be changed in place.
     */
    public Verse(String text, String verse, String color, String note, boolean bookmarked) {
        this.text = text;
        this.verse = verse;
        this.color = color;
        this.note = note;
        this.bookmarked = bookmarked;
    }
}
