// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served here. This is NOT the real SDK: ads load at once and show nothing (see stubs/README.md).
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.ads.zzbrc;

/** Loads like InterstitialAd: the callback gets an ad that shows nothing (see InterstitialAd). */
public abstract class AdManagerInterstitialAd extends InterstitialAd {
    protected AdManagerInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest adManagerAdRequest,
            final AdManagerInterstitialAdLoadCallback loadCallback) {
        final LoadAdError failure = MobileAds.getLoadFailureForTesting();
        final zzbrc ad = new zzbrc(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    loadCallback.onAdFailedToLoad(failure);
                } else {
                    loadCallback.onAdLoaded(ad);
                }
            }
        });
    }
}
