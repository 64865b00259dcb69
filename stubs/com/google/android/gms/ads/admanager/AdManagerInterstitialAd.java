// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served here. This is NOT the real SDK: ads load at once and show nothing (see stubs/README.md).
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.ads.zzbrc;

/** Loads like InterstitialAd: the callback gets an ad that shows nothing (see InterstitialAd). */
public abstract class AdManagerInterstitialAd extends InterstitialAd {
    protected AdManagerInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest adManagerAdRequest,
            final AdManagerInterstitialAdLoadCallback loadCallback) {
        final zzbrc ad = new zzbrc(adUnitId);
        StandInAds.deliver(loadCallback, ad);
    }
}
