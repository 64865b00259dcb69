package app.bible.ui;

import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvitra.bible.DiscipleshipList;
import com.dalvitra.bible.ShortTopicalBible;
import com.dalvitra.bible.downloader.MainActivity;

/**
 * Shows the host's hidden view again once the search view has been closed
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {

    /**
     * Host activity of the search view
     */
    public final AppCompatActivity target;
    /**
     * 0 means DiscipleshipList and 1 means ShortTopicalBible; any other value casts target to the
     * downloader MainActivity.
     */
    public final int mode;

    /**
     * Creates the listener
     *
     * @param screen host activity of the search view
     */
    public SearchCloseListener(AppCompatActivity screen, int code) {
        this.mode = code;
        target = screen;
    }

    @Override
    public boolean onClose() {
        switch (mode)
        {
            case 0:
                ((DiscipleshipList) target).searchPanel.setVisibility(View.VISIBLE);
                break;
            case 1:
                ((ShortTopicalBible)target).titleText.setVisibility(View.VISIBLE);
                break;
            default:
                ((MainActivity)target).titleText.setVisibility(View.VISIBLE);
        }


        // Returning false lets the SearchView carry out its default close handling.
        return false;
    }
}
