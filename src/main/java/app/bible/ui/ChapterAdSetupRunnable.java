/*
 * Sets up the ads of a SelectChapter screen in two stages. Kind 0 initialises the Mobile Ads SDK
 * and then posts a kind 1 instance to the UI thread, where view work has to run. Kind 1 adds an
 * adaptive banner and decides whether to load an interstitial. The decision reads "count_tracker"
 * in the "ShowInterstetialAdBookViewer" preferences, which AdCallbackAdapter resets to 1 once an
 * ad has been shown.
 */
package app.bible.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.dalvitra.bible.SelectChapter;

public final class ChapterAdSetupRunnable implements Runnable {
    public final int kind;
    public final SelectChapter chapter;

    public ChapterAdSetupRunnable(SelectChapter chapter, int kind) {
        this.kind = kind;
        this.chapter = chapter;
    }

    @Override
    public final void run() {
        int i = this.kind;
        SelectChapter selectChapter = this.chapter;
        SharedPreferences.Editor edit;
        switch (i) {
            case 0:
                // runOnUiThread runs the kind 1 work at once if this is already the UI thread, and
                // queues it otherwise.
                MobileAds.initialize(selectChapter, new ActivityStaticInit(4));
                selectChapter.runOnUiThread(new ChapterAdSetupRunnable(selectChapter, 1));
                return;
            default:
                selectChapter.adContainer = (FrameLayout) selectChapter.findViewById(2131230872);
                selectChapter.bannerAd = new AdView(selectChapter);
                selectChapter.bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                selectChapter.adContainer.addView(selectChapter.bannerAd);
                // Banner sized to the screen width in dp; any failure leaves it unloaded
                try {
                    Display defaultDisplay = selectChapter.getWindowManager().getDefaultDisplay();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    defaultDisplay.getMetrics(displayMetrics);
                    // The width in dp is pixels divided by density. For example, 1080 px at
                    // density 2.75 gives 392.7, which truncates to 392.
                    AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(selectChapter, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    selectChapter.bannerAd.setAdSize(size);
                    selectChapter.bannerAd.loadAd(adRequest);
                } catch (Exception unused) {
                }
                selectChapter.prefs = selectChapter.getSharedPreferences("ShowInterstetialAdBookViewer", Context.MODE_PRIVATE);
                // A missing key reads as 1, so a first run starts the cycle at 1.
                selectChapter.unusedCounter = selectChapter.prefs.getInt("count_tracker", 1);
                // Tracing from 1: the first opening stores 2, the second stores 3, and the third
                // reads 3 and loads an interstitial without incrementing. The value stays at 3, so
                // later openings keep loading an ad until one is shown and the counter resets to
                // 1.
                if (selectChapter.unusedCounter == 3) {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    InterstitialAd.load(selectChapter, "YOUR_INTERSTITIAL_AD_UNIT_ID", builder.build(), new ScreenAdLoadCallback(selectChapter, 2));
                } else {
                    // Below 3, the incremented value is written back asynchronously with apply.
                    edit = selectChapter.prefs.edit();
                    selectChapter.unusedCounter++;
                    edit.putInt("count_tracker", selectChapter.unusedCounter);
                    edit.apply();
                }
                return;
        }
    }
}
