package app.bible.ui;

import android.graphics.drawable.Drawable;

/**
 * What LoadVersesTask mode 1 hands to its dialog: the day's verse, the formatted date, the
 * background image, whether the dialog is shown at all, the New Year, Easter and December flags,
 * and this year's Easter date as {day, month, year}.
 */
public final class VerseOfDayResult {
    public final String verse;
    public final String date;
    public final Drawable background;
    /**
     * The flags are boxed Booleans, and unboxing one that is null throws.
     */
    public final Boolean show;
    public final Boolean newYear;
    public final Boolean easter;
    public final Boolean christmas;
    /**
     * Three entries, in the order day, month, year.
     */
    public final int[] easterDate;

    public VerseOfDayResult(String verse, String date, Drawable background, Boolean show, Boolean newYear, Boolean easter, Boolean christmas, int[] easterDate) {
        this.verse = verse;
        this.date = date;
        this.background = background;
        this.show = show;
        this.newYear = newYear;
        this.easter = easter;
        this.christmas = christmas;
        this.easterDate = easterDate;
    }
}
