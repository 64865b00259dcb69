package app.bible2;

/**
 * The book and chapter chosen so far in the passage selector, shared by its pages.
 */
public final class SelectorState {
    /**
     * These are static, so the choice is process-wide and starts again at Genesis 1 in a new
     * process.
     */
    public static String book = "Genesis";
    public static int chapter = 1;
}
