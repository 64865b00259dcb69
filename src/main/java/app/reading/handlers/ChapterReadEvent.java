package app.reading.handlers;

/**
 * Value posted on the shared chapter-read LiveData when a chapter of a plan is marked read, so the
 * plan screen refreshes its progress.
 */
public final class ChapterReadEvent {
    /**
     * Each event gets its own timestamp, so each posted value differs from the one before.
     */
    public final long time = System.currentTimeMillis();
}
