// Out of the build: the other kind of SettingsCheckListener is a copy of Material's Chip
// constructor lambda (it forwards to Chip's private listener); no app screen reaches it.
// Cut unchanged from app/bible2/SettingsCheckListener.java.
package app.bible2;

import com.google.android.material.chip.Chip;

final class SettingsCheckListenerLibrary {
    /**
     * Every mode takes the default branch, which passes the button and state on unchanged to the
     * listener read from the Chip.
     */
    public void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) {
        switch (mode) {
            default:
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) this.target).x;
                // With no stored listener, the change is ignored.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(button, isChecked);
                    break;
                }
                break;
        }
    }
}
