// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served here. This is NOT the real SDK: ads load at once and show nothing (see stubs/README.md).
package com.google.android.gms.ads.nativead;

/** A loaded native ad with no assets: every text asset is null, so a template shows nothing. */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public void destroy() {
    }
}
