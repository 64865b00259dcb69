package app.bible.ui;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Flag whose changes are announced through an optional callback; a constructor taking an activity
 * starts enabled, and one taking any other object starts disabled.
 */
public final class ListenerFlag {
    public j5.g_2 enabledChangedCallback;
    public int kind;
    public Object owner;
    public boolean enabled;
    public final CopyOnWriteArrayList cancellables;

    public ListenerFlag(h.j_2 activity, int type) {
        this(true);
        this.kind = type;
        this.owner = activity;
    }

    /**
     * The callback runs after the field is set, so it sees the new value.
     */
    public final void setEnabled(boolean flag) {
        this.enabled = flag;
        j5.g_2 callback = this.enabledChangedCallback;
        if (callback != null) {
            ((i5.a_2) callback).invoke();
        }
    }

    public ListenerFlag(Object parent, int type) {
        this(false);
        this.kind = type;
        this.owner = parent;
    }

    public ListenerFlag(boolean enabled) {
        this.enabled = enabled;
        this.cancellables = new CopyOnWriteArrayList();
    }
}
