// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served here. This is NOT the real SDK: ads load at once and show nothing (see stubs/README.md).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** The stand-in's own shared steps (not SDK API): deliver a load, and show a full-screen ad. */
public final class StandInAds {
    private StandInAds() {
    }

    /** Posts the load's result: the ad, or the failure a test set with MobileAds.setLoadFailureForTesting. */
    public static <AdT> void deliver(final AdLoadCallback<AdT> callback, final AdT ad) {
        final LoadAdError failure = MobileAds.getLoadFailureForTesting();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                callback.onAdFailedToLoad(failure);
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    /**
     * Posts what showing reports: shown, impression, the reward step (if any) and dismissed; a
     * second show reports a failure to show instead.
     */
    public static void show(final FullScreenContentCallback callback, final boolean again, final Runnable reward) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (again) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1,
                            "The ad has already been shown.", "com.google.android.gms.ads"));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
