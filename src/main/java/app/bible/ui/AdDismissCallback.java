/*
 * Full-screen ad callback that, when the interstitial closes or fails to show, clears the app's
 * interstitialAd and adShown state, opens the main activity through ads, and requests a new
 * interstitial with splash. Both paths follow this same order; only a normal dismissal resets the
 * open_count counter.
 */
package app.bible.ui;

import android.content.Context;

import app.bible.dispatch.InsetsListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.dalvitra.bible.MyApplication;
import com.dalvitra.bible.Splash;

public final class AdDismissCallback extends FullScreenContentCallback {
    public final MyApplication app;
    public final InsetsListener ads;
    public final Splash splash;

    public AdDismissCallback(MyApplication myApplication, InsetsListener insetsListener, Splash splash) {
        this.ads = insetsListener;
        this.splash = splash;
        app = myApplication;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        MyApplication myApplication = app;
        // open_count in app_prefs returns to 0 only after an ad was shown and closed; a failure to
        // show leaves it unchanged.
        myApplication.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putInt("open_count", 0).apply();
        myApplication.interstitialAd = null;
        myApplication.adShown = false;
        ads.openMainActivity();
        myApplication.loadInterstitialAd(splash);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        MyApplication myApplication = app;
        myApplication.interstitialAd = null;
        myApplication.adShown = false;
        InsetsListener insetsListener = ads;
        insetsListener.openMainActivity();
        myApplication.loadInterstitialAd(splash);
    }
}
