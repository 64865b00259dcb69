/*
 * Stores the loaded interstitial on the MyApplication, or clears it on failure; both outcomes set
 * isAdLoading back to false.
 */
package app.bible.ui;

import com.dalvitra.bible.MyApplication;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback of the application's own interstitial (MyApplication.loadInterstitialAd).
 */
public final class AppAdLoadCallback extends InterstitialAdLoadCallback {
    public final MyApplication app;

    public AppAdLoadCallback(MyApplication app) {
        this.app = app;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        MyApplication app = this.app;
        // A failed load leaves no ad, so interstitialAd is set to null instead of keeping an
        // earlier one.
        app.interstitialAd = null;
        app.isAdLoading = false;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        MyApplication app = this.app;
        app.interstitialAd = ad;
        app.isAdLoading = false;
    }
}
