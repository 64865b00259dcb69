package app.bible.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Search-scope spinner: stores the chosen item in the one-element holder that the search click
 * reads later (holder[0] = items[position]).
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final String[] holder;
    public final String[] items;

    public SpinnerSelectionListener(String[] holder, String[] items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The listener writes into the caller's array itself, so the later search click reads
        // whatever scope was chosen last.
        this.holder[0] = this.items[position];
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
