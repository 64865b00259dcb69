package tabs;

import android.content.SharedPreferences;

import com.dalvitra.bible.MainActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Testament tabs of the main screen (kind 1): tab 0 lists all books, tab 1 the Old Testament and
 * tab 2 the New Testament. A newly selected tab is saved as "oldOrNewMain" in the "testament"
 * preferences, sets the toolbar title and reloads the book list.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;
    public final int kind;

    public TabSelectionListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        String filter;
        switch (tab.getPosition()) {
            case 0:
                filter = "all";
                break;
            case 1:
                filter = "old";
                break;
            // Any position past 1 maps to "new".
            default:
                filter = "new";
                break;
        }
        SharedPreferences.Editor editor = this.activity.testamentPrefs.edit();
        editor.putString("oldOrNewMain", filter);
        // apply() writes the preference in the background; the field below holds the filter in
        // memory at once.
        editor.apply();
        this.activity.testamentFilter = filter;
        this.activity.setTitleForTestament(filter);
        this.activity.loadBooks();
    }

    /**
     * Leaving a tab needs no work, since the newly selected tab's call does it all.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the current tab leaves the filter and the list as they are.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
