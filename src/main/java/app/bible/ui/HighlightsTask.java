/*
 * Two-stage Runnable for a Highlights screen: kind 0 initializes Mobile Ads with an
 * ActivityStaticInit callback and then posts a kind-1 copy of itself to the UI thread, where it
 * calls loadHighlights.
 */
package app.bible.ui;

import com.google.android.gms.ads.MobileAds;
import com.dalvitra.bible.Highlights;

public final class HighlightsTask implements Runnable {
    public final int kind;
    public final Highlights host;

    public HighlightsTask(Highlights host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MobileAds.initialize(host, new ActivityStaticInit(2));
                host.runOnUiThread(new HighlightsTask(host, 1));
                break;
            }
            default: {
                host.loadHighlights();
                break;
            }
        }
    }
}
