package app.bible.ui;

import com.dalvitra.bible.data.NotesPojo;

/**
 * A note's deletion once its dialog is confirmed: owner is the NotesAdapterHolder, item the
 * NotesPojo at position.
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
    public void deleteNote() {
        NotesPojo notesPojo = (NotesPojo) item;
        Boolean bool = Boolean.TRUE;
        ((NotesAdapterHolder) owner).deleteNote(notesPojo, bool, position);
    }
}
