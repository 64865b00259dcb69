package app.bible.ui;

import com.dalvitra.bible.MyApplication;

public final class AdLoadCallback3 extends c2.a_2 {
    public final MyApplication app;

    public AdLoadCallback3(MyApplication app) {
        this.app = app;
    }

    /**
     * Both callbacks clear isAdLoading. Failure sets interstitialAd to null and success stores the
     * loaded ad.
     */
    @Override
    public final void onAdFailedToLoad(a2.m_2 adError) {
        MyApplication app = this.app;
        app.interstitialAd = null;
        app.isAdLoading = false;
    }

    @Override
    public final void onAdLoaded(Object obj) {
        // The loaded object must be a c2.b_2, or this cast throws.
        c2.b_2 ad = (c2.b_2) obj;
        MyApplication app = this.app;
        app.interstitialAd = ad;
        app.isAdLoading = false;
    }
}
