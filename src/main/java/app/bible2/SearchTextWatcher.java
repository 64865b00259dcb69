/*
 * Refilters the search list on every edit. Each text change replaces the owner's filtered list
 * with the items that contain the typed text, ignoring case. It then hands the text to the adapter
 * and tells the adapter to redraw.
 */
package app.bible2;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchFragment owner;

    public SearchTextWatcher(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        SearchFragment owner = this.owner;
        owner.query = text;
        // Cleared first so each keystroke rebuilds the list instead of adding duplicates; empty
        // text restores every item, and "gen" keeps "Genesis".
        owner.filtered.clear();
        if (text.isEmpty()) {
            owner.filtered.addAll(owner.items);
        } else {
            String lowerText = text.toLowerCase();
            for (String item : (List<String>) owner.items) {
                if (item.toLowerCase().contains(lowerText)) {
                    owner.filtered.add(item);
                }
            }
        }
        // The adapter gets the text as typed, not the lowercased copy.
        owner.adapter.filter = text;
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
