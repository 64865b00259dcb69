/*
 * Click handler whose kind selects the action. Kind 0 asks a ContentAdapter to show a delete
 * dialog for a highlight. Kind 1 resets the MainActivity search view. Kind 2 copies a suggestion
 * into a text field. Any other kind removes a row from a MixedListAdapter.
 */
package app.bible.ui;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.data.HighLightsPojo;

import java.util.List;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object data;

    public MultiClickListener(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    /**
     * Builds a kind-0 handler; the int argument is ignored.
     */
    public MultiClickListener(ContentAdapter adapter, HighLightsPojo highLightsPojo, int i) {
        this.kind = 0;
        this.owner = adapter;
        this.data = highLightsPojo;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((ContentAdapter) owner).showDeleteDialog((HighLightsPojo) data);
                break;
            case 1:
                MainActivity mainScreen = (MainActivity) owner;
                List shownResults = (List) data;
                // The empty state is shown, the content hidden and the shown results cleared
                // before the search dialog opens; whatever currentDialog holds after
                // showSearchDialog runs is then dismissed.
                mainScreen.emptyStateLayout.setVisibility(View.VISIBLE);
                mainScreen.contentLayout.setVisibility(View.GONE);
                shownResults.clear();
                mainScreen.showSearchDialog();
                mainScreen.currentDialog.dismiss();
                break;
            case 2:
                MixedListAdapter suggestionAdapter = (MixedListAdapter) owner;
                // The adapter's context field holds an ActionClickListener whose owner is the text
                // field that receives the suggestion.
                ActionClickListener suggestionToggle = (ActionClickListener) suggestionAdapter.context;
                String suggestion = (String) data;
                ((TextInputEditText) suggestionToggle.owner).setText(suggestion);
                break;
            default:
                MixedListAdapter rowsAdapter = (MixedListAdapter) owner;
                IconTextViewHolder removedRow = (IconTextViewHolder) data;
                // The item is removed at the holder's current position, so the item list and the
                // holder positions must agree.
                rowsAdapter.items.remove(removedRow.getPosition());
                int j = removedRow.getPosition();
                rowsAdapter.notifyItemRemoved(j);
                break;
        }
    }
}
