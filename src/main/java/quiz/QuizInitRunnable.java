/*
 * Sets up ads for the quiz screen in two steps. Step 0 starts the Mobile Ads SDK, then posts step
 * 1 to the UI thread, where the views are created and attached. Step 1 builds an adaptive banner
 * sized to the screen width. It also counts quiz visits in preferences and loads an interstitial
 * only when the stored counter is 3.
 */
package quiz;

import app.bible.ui.ActivityStaticInit;
import app.bible.ui.ScreenAdLoadCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dalvitra.bible.myquiz.QuizActivity;
import com.dalvitra.bible.R;

public final class QuizInitRunnable implements Runnable {
    public final QuizActivity activity;
    public final int step; // 0 = start ads init, any other value = set up banner and interstitial on the UI thread.

    public QuizInitRunnable(QuizActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        QuizActivity act = activity;

        if (step == 0) {
            MobileAds.initialize(act, new ActivityStaticInit(8));
            act.runOnUiThread(new QuizInitRunnable(act, 1));
        } else {
            act.adContainer = act.findViewById(R.id.ad_container);
            act.bannerAdView = new AdView(act);
            act.bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            act.adContainer.addView(act.bannerAdView);

            // Errors while sizing or loading the banner are ignored, so the counter logic below
            // still runs.
            try {
                AdRequest bannerRequest = new AdRequest.Builder().build();
                Display display = act.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                float adWidthPixels = outMetrics.widthPixels;
                // Converts the pixel width to dp, which the adaptive size call expects. For
                // example, 1080 px at density 2.625 gives 411 dp.
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth);
                act.bannerAdView.setAdSize(adSize);
                act.bannerAdView.loadAd(bannerRequest);
            } catch (Exception e) {
            }

            act.dashboardPrefs = act.getSharedPreferences("ShowInterstetialAdQuizActivity", Context.MODE_PRIVATE);
            // The counter defaults to 1 when nothing is stored.
            act.pendingCount = act.dashboardPrefs.getInt("count_tracker", 1);

            // At 3 the interstitial is requested and this code leaves the counter unchanged.
            // Otherwise the counter is incremented and saved. A fresh install runs 1 to 2, then 2
            // to 3, and loads on the third visit.
            if (act.pendingCount == 3) {
                InterstitialAd.load(act,
                                        "YOUR_INTERSTITIAL_AD_UNIT_ID",
                                        new AdRequest.Builder().build(),
                                        new ScreenAdLoadCallback(act, 4));
            } else {
                SharedPreferences.Editor trackerEditor = act.dashboardPrefs.edit();
                act.pendingCount++;
                trackerEditor.putInt("count_tracker", act.pendingCount);
                trackerEditor.apply();
            }
        }
    }
}
