// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served here. This is NOT the real SDK: ads load at once and show nothing (see stubs/README.md).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

/**
 * The SDK's own class of a loaded interstitial (what InterstitialAd.load and
 * AdManagerInterstitialAd.load deliver), kept under its real name because the app's code casts
 * loaded ads to it. It adds nothing to AdManagerInterstitialAd.
 */
public final class zzbrc extends AdManagerInterstitialAd {
    public zzbrc(String adUnitId) {
        super(adUnitId);
    }
}
