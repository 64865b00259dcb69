package events;

import androidx.lifecycle.MutableLiveData;

/**
 * App-wide holder of the LiveData on which the plan reader posts a ChapterReadEvent when a
 * chapter is marked read; the plan screen observes it.
 */
public final class ListUpdateCallback {
    public static ListUpdateCallback instance;

    public final int kind;
    public final MutableLiveData<Object> liveData = new MutableLiveData<>();

    public ListUpdateCallback(int kind) {
        this.kind = kind;
    }
}
