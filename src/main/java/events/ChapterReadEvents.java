package events;

import androidx.lifecycle.MutableLiveData;

/**
 * App-wide holder of the LiveData on which the plan reader posts a ChapterReadEvent when a
 * chapter is marked read; the plan screen observes it.
 */
public final class ChapterReadEvents {
    /**
     * Null until assigned, so readers must set it or check it before use.
     */
    public static ChapterReadEvents instance;

    public final int kind;
    public final MutableLiveData<Object> liveData = new MutableLiveData<>();

    public ChapterReadEvents(int kind) {
        this.kind = kind;
    }
}
