package app.bible.ui;

import com.dalvitra.bible.data.NotesPojo;

/**
 * Two callbacks share these fields. b() reads owner as V1.k_2 and item as P1.i, while a() expects
 * a NotesAdapter and a NotesPojo.
 */
public final class DeferredAction {
    public final Object owner;
    public final Object item;
    public final int position;

    public DeferredAction(int position, Object owner, Object item) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    /**
     * Deletes with TRUE as the flag, whereas the editor's empty-note path passes FALSE.
     */
    public void a() {
        NotesPojo notesPojo = (NotesPojo) item;
        Boolean bool = Boolean.TRUE;
        ((NotesAdapterHolder) owner).deleteNote(notesPojo, bool, position);
    }
}
