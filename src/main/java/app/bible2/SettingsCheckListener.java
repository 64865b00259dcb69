/*
 * Toggle listener that saves settings each time a switch in mode 0 changes. The target must then
 * be a SettingsActivity, because it is cast on every change, and the new checked value is not
 * passed along.
 */
package app.bible2;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.dalvitra.bible.newstyle.SettingsActivity;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public SettingsCheckListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (mode) {
            case 0:
                ((SettingsActivity) this.target).saveSettings();
                break;
            default:
                break;
        }
    }
}
