/*
 * Click listener for the discipleship list screen: mode 0 behaves like the back button, and any
 * other mode hides the screen's search panel.
 */
package app.bible.ui;

import android.view.View;

import com.dalvitra.bible.DiscipleshipList;

public final class DiscipleshipClickListener implements View.OnClickListener {

    public final DiscipleshipList screen;

    public final int mode;

    public DiscipleshipClickListener(DiscipleshipList list, int code)
    {
        this.mode = code;
        screen = list;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            case 0:
                screen.onBackPressed();
                break;
            default:
                // The search view's close listener in mode 0 makes this panel visible again.
                screen.searchPanel.setVisibility(View.GONE);
        }
    }
}
