package app.bible.ui;

/**
 * Told which row of a list was picked (ActionViewHolder's action icon).
 */
public interface ItemSelectionListener {
    void onItemSelected(int position);
}
