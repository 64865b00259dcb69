package app.bible.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * NotesList's form for a new note: a title field and a note field, with save and cancel buttons.
 */
public class NoteFormFragment extends androidx.fragment.app.Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(2131427428, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        final EditText titleField = (EditText) view.findViewById(2131231104);
        final EditText noteField = (EditText) view.findViewById(2131231105);
        // The listener receives both fields so it can read their text only when the button is
        // clicked.
        view.findViewById(2131231415).setOnClickListener(new ActionClickListener(this, titleField, noteField, 0));
        // Unlike the save button's listener, this one gets only the fragment, not the fields.
        view.findViewById(2131231412).setOnClickListener(new MultiActionClickListener(this, 0));
    }
}
