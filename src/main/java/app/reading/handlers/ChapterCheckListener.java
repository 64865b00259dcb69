/*
 * Forwards a chapter checkbox click, with that chapter's id, to the check listener of the day
 * adapter behind the chapter list, and does nothing when either link is null.
 */
package app.reading.handlers;

import android.view.View;

public final class ChapterCheckListener implements View.OnClickListener {
    public final long chapterId;
    public final ChapterAdapter adapter;

    public ChapterCheckListener(ChapterAdapter adapter, long chapterId) {
        this.adapter = adapter;
        this.chapterId = chapterId;
    }

    @Override
    public void onClick(View v) {
        ListenerRef callbacks = adapter.callbacks;
        if (callbacks != null) {
            PlanListener listener = callbacks.owner.onCheck;
            if (listener != null) listener.markChapterCompleted(chapterId);
        }
    }
}
