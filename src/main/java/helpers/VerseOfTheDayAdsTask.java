package helpers;

import android.util.DisplayMetrics;

import com.dalvitra.bible.R;
import com.dalvitra.bible.VerseOfTheDay;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.bible.ui.ActivityStaticInit;
import app.bible.ui.ScreenAdLoadCallback;

/**
 * Ads of the verse-of-the-day screen, in two steps chosen by kind: 0 initialises the ads SDK off
 * the UI thread and queues step 1 there; 1 puts an adaptive banner into the screen's ad container
 * and loads the interstitial that is shown when the screen is left (ScreenAdLoadCallback kind 3 keeps
 * it in VerseOfTheDay.interstitialAd).
 */
public final class VerseOfTheDayAdsTask implements Runnable {
    public final VerseOfTheDay activity;
    public final int kind;

    public VerseOfTheDayAdsTask(VerseOfTheDay activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    // initialize is called off the UI thread. The views are only touched after
                    // posting back to it.
                    MobileAds.initialize(activity, new ActivityStaticInit(7));
                    // Views must be created on the UI thread, so step 1 is posted rather than run
                    // here.
                    activity.runOnUiThread(new VerseOfTheDayAdsTask(activity, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                // The screen may have closed while the SDK initialised. No views are added then.
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    activity.adContainer = activity.findViewById(R.id.ad_view_container);
                    activity.adView = new AdView(activity);
                    activity.adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                    // The view goes into the container before its size is set, and the ad loads
                    // only after both.
                    activity.adContainer.addView(activity.adView);
                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    // The width in dp is pixels over density. For example, 1080 px at density 2.75
                    // gives 392.
                    activity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density)));
                    activity.adView.loadAd(new AdRequest.Builder().build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the banner's try, so the interstitial loads even when the
                // banner setup threw.
                InterstitialAd.load(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new ScreenAdLoadCallback(activity, 3));
                return;
        }
    }
}
