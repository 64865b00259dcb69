package com.dalvitra.bible;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import app.bible.dispatch.InsetsListener;
import app.bible.ui.ActivityStaticInit;
import app.bible.ui.AdDismissCallback;
import app.bible.ui.BibleDatabaseHelper;

/**
 * Launcher screen. Installs the bundled Bible databases on first start (BibleDatabaseHelper copies
 * each raw database into databases/ unless it is already there), starts the ads SDK, and after a
 * short pause shows the interstitial that MyApplication preloaded, if any, before the main screen
 * opens; without one the main screen opens at once.
 */
public class Splash extends AppCompatActivity {
    public static final int ZERO;
    public static final int PAGE_ID;
    public static final long SPLASH_DELAY_MS = 1500;

    public BibleDatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        this.databaseHelper = new BibleDatabaseHelper(this);
        try {
            // A failed ads initialization is only logged. The splash still runs and opens the main
            // screen if no ad is ready.
            MobileAds.initialize(this, new ActivityStaticInit(5));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted on the main looper for 1500 ms. The isFinishing check keeps a screen that is
        // already closing from showing an ad or opening the main screen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showInterstitialAd(Splash.this);
                }
            }
        }, SPLASH_DELAY_MS);
    }

    /**
     * Shows the preloaded interstitial once; AdDismissCallback opens the main screen when it is
     * dismissed or fails to show. With no ad ready the main screen opens directly.
     */
    public static void showInterstitialAd(Splash splash) {
        MyApplication app = (MyApplication) splash.getApplication();
        InsetsListener navigator = new InsetsListener(splash, 0);
        // adShown lives on the Application, so the preloaded ad shows at most once per process
        // even if Splash is created again.
        if (app.interstitialAd != null && !app.adShown) {
            // Set before show, so a second call while the ad is up takes the direct path.
            app.adShown = true;
            app.interstitialAd.setFullScreenContentCallback(new AdDismissCallback(app, navigator, splash));
            app.interstitialAd.show(splash);
        } else {
            navigator.openMainActivity();
        }
    }

    static {
        ZERO = 0;
        PAGE_ID = 0;
    }
}
