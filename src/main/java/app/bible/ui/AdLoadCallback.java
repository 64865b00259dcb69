package app.bible.ui;

import com.google.android.gms.internal.ads.zzbrc;
import com.dalvitra.bible.BibleNames;
import com.dalvitra.bible.DiscipleshipViewer;

/**
 * Interstitial load callback for two screens; kind 0 is BibleNames and any other kind is
 * DiscipleshipViewer.
 */
public final class AdLoadCallback extends b2.e_2 {
    public final int kind;
    public final h.j_2 target;

    public AdLoadCallback(h.j_2 target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Called when an ad is not loaded.
     *
     * @param loadAdError the error.
     */
    @Override
    public final void onAdFailedToLoad(a2.m_2 loadAdError) {
        switch (kind) {
            case 0:
                ((BibleNames) target).interstitialAd = null;
                break;
            default:
                ((DiscipleshipViewer) target).interstitialAd = null;
                break;
        }
    }

    @Override
    public final void onAdLoaded(Object p0) {
        int mode = this.kind;
        h.j_2 activity = this.target;
        n2.a_2 ad;
        switch (mode) {
            case 0:
                ad = (b2.d_2) p0;
                ((BibleNames) activity).interstitialAd = (zzbrc) ad;
                // Passes this callback as owner, because AdCallbackAdapter kinds 0 and 1 reach the
                // activity through its target field.
                ad.setFullScreenContentCallback(new AdCallbackAdapter(this, 0));
                break;
            default:
                ad = (b2.d_2) p0;
                ((DiscipleshipViewer) activity).interstitialAd = (zzbrc) ad;
                ad.setFullScreenContentCallback(new AdCallbackAdapter(this, 1));
        }
    }
}
