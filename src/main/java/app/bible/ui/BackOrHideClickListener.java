/*
 * Click listener for ShortTopicalBible: kind 0 acts as the back button, and any other kind hides
 * the title text with GONE, so it stops taking up layout space.
 */
package app.bible.ui;

import android.view.View;

import com.dalvitra.bible.ShortTopicalBible;

public final class BackOrHideClickListener implements View.OnClickListener {
    public final int kind;
    public final ShortTopicalBible bible;

    public BackOrHideClickListener(ShortTopicalBible bible, int kind) {
        this.kind = kind;
        this.bible = bible;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.bible.onBackPressed();
                return;
            default:
                this.bible.titleText.setVisibility(View.GONE);
                return;
        }
    }
}
