/*
 * Holds one item's reading progress, clamping negative counts to zero; it is complete only when
 * total is positive and done reaches it.
 */
package app.reading.handlers;

public final class ReadingProgress {
    public final long id;
    public final String name;
    public final int total;
    public final int done;
    public boolean complete;

    public ReadingProgress(int total, int done, long id, String name) {
        this.id = id;
        this.name = name;
        this.total = Math.max(0, total);
        this.done = Math.max(0, done);
        boolean completed = false;
        if (this.done >= this.total && this.total > 0) {
            completed = true;
        }
        this.complete = completed;
    }

    public int getPercent() {
        if (total <= 0) return 0;
        // Computed in float so that done times 100 cannot overflow int; for example, 1 of 3 gives
        // 33, and 5 of 4 is capped at 100.
        return Math.min(100, Math.max(0, (int) ((done * 100f) / total)));
    }
}
