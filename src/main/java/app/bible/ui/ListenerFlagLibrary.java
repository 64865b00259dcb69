// OUT OF THE BUILD. Copies of androidx.activity.OnBackPressedCallback internals (activity 1.7)
// moved unchanged out of ListenerFlag.java, which now extends the real OnBackPressedCallback.
package app.bible.ui;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerFlag {
    public j5.g_2 enabledChangedCallback;
    public boolean enabled;
    /**
     * Created once and never reassigned; the copy-on-write list can be iterated while entries are
     * added or removed.
     */
    public final CopyOnWriteArrayList cancellables;

    /**
     * The callback runs after the field is set, so it sees the new value.
     */
    public final void setEnabled(boolean flag) {
        this.enabled = flag;
        j5.g_2 callback = this.enabledChangedCallback;
        // With no callback registered, only the field changes.
        if (callback != null) {
            ((i5.a_2) callback).invoke();
        }
    }

    public ListenerFlag(boolean enabled) {
        this.enabled = enabled;
        this.cancellables = new CopyOnWriteArrayList();
    }
}
