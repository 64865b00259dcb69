/*
 * Extends a text view so that applying a text appearance also applies a line height read from that
 * appearance style, but only when Helpers.resolveBoolean returns true for the context.
 */
package app.ui;

import common.Helpers;

import reminders.PlanReminderScheduler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import styles.AppearanceStyleable;

import widget.AppCompatTextView;

public final class AppearanceTextView extends AppCompatTextView {

    public final void setTextAppearance(Context context, int textAppearanceId) {
        super.setTextAppearance(context, textAppearanceId);
        if (Helpers.resolveBoolean(context, 2130904179, true)) {

            // The style comes from the passed context's theme, while the dimension below is
            // resolved against the view's own context.
            TypedArray style = context.getTheme().obtainStyledAttributes(textAppearanceId, AppearanceStyleable.ATTRIBUTES);
            Context themedContext = getContext();
            int[] attributes = {1, 2};
            // The first attribute that yields a non-negative dimension wins.
            int lineHeight = -1;
            // Example: if index 1 gives -1 and index 2 gives 24, the loop stops after the second
            // read and setLineHeight(24) runs; if both give -1, the line height is left as it was.
            for (int index = 0; index < 2 && lineHeight < 0; index++) {
                lineHeight = PlanReminderScheduler.readDimension(themedContext, style, attributes[index], -1);
            }
            // Recycled before setLineHeight, since only the int read from it is needed after this
            // point.
            style.recycle();
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }

    public AppearanceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }
}
