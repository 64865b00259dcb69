/*
 * Holds one BibleSelectorActivity reference, fixed at construction because the field is final.
 */
package app.bible2;

import com.dalvitra.bible.newstyle.BibleSelectorActivity;

public final class ActivityHolder {
    public final BibleSelectorActivity activity;

    public ActivityHolder(BibleSelectorActivity activity) {
        this.activity = activity;
    }
}
