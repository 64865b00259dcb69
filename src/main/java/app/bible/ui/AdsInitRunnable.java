/*
 * Runnable with two modes. Mode 0 initializes the Mobile Ads SDK for the viewer activity and then
 * queues a mode-1 copy of itself on the UI thread. Any other mode calls the viewer's loadAds
 * directly.
 */
package app.bible.ui;

import com.google.android.gms.ads.MobileAds;
import com.dalvitra.bible.DiscipleshipViewer;

public final class AdsInitRunnable implements Runnable {

    public final int mode;
    public final DiscipleshipViewer viewer;

    public AdsInitRunnable(DiscipleshipViewer act, int code)
    {
        mode = code;
        viewer = act;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
                try {
                    MobileAds.initialize(viewer, new ActivityStaticInit(1));
                    // Ads are loaded only after initialize returns normally; an exception from
                    // either call is swallowed, so loadAds is then never reached.
                    viewer.runOnUiThread(new AdsInitRunnable(viewer, 1));
                } catch (Exception ignored) {

                }
                break;
            default:
                viewer.loadAds();
        }
    }

}
