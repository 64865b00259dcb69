/*
 * Quick-settings tile whose tap opens the Splash activity; it does nothing when it starts
 * listening.
 */
package com.dalvitra.bible;

import android.content.Intent;
import android.service.quicksettings.TileService;

public class MyTileService extends TileService {
    public final void onStartListening() {
    }

    public final void onClick() {
        try {
            Intent intent = new Intent();
            intent.setClass(this, Splash.class);
            // A service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onClick();
    }
}
