/*
 * Sets up the banner ad and the review-prompt counter for a BookViewer in two stages. Mode 0
 * starts the Mobile Ads SDK and then posts a second instance, with mode 1, to the UI thread. That
 * instance builds, sizes and loads the banner view and advances a launch counter kept in shared
 * preferences. The counter's outcome is left in the viewer's backPressedFlag and exitRequested
 * fields.
 */
package app.bible.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public final class AdSetupRunnable implements Runnable {
    public final int mode;
    public final BookViewer viewer;

    public AdSetupRunnable(BookViewer viewer, int mode) {
        this.mode = mode;
        this.viewer = viewer;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BookViewer bookViewer = this.viewer;
                MobileAds.initialize(bookViewer, new ActivityStaticInit(0));
                // View work must run on the UI thread, so it is posted rather than done here. It
                // does not wait for SDK initialization to report completion.
                bookViewer.runOnUiThread(new AdSetupRunnable(bookViewer, 1));
                return;
            default:
                BookViewer bookViewer2 = this.viewer;
                bookViewer2.contentContainer = (FrameLayout) bookViewer2.findViewById(R.id.ad_view_container);
                bookViewer2.bannerAd = new AdView(bookViewer2);
                bookViewer2.bannerAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                bookViewer2.contentContainer.addView(bookViewer2.bannerAd);
                // Any exception while sizing or requesting the ad is swallowed, so the counter
                // update below still runs.
                try {
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    AdRequest adRequest = requestBuilder.build();
                    Display defaultDisplay = bookViewer2.getWindowManager().getDefaultDisplay();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    defaultDisplay.getMetrics(displayMetrics);
                    // The adaptive banner width is in dp: the screen's pixel width divided by its
                    // density. For example, 1080 px at density 2.625 gives 411 dp. The size has to
                    // be set before loadAd.
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(bookViewer2, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
                    bookViewer2.bannerAd.setAdSize(adSize);
                    bookViewer2.bannerAd.loadAd(adRequest);
                } catch (Exception unused) {
                }
                bookViewer2.settingsPrefs = bookViewer2.getSharedPreferences("ReviewSharedPref", Context.MODE_PRIVATE);
                BookViewer bookViewer3 = this.viewer;
                // A missing key reads as 1. After a reset the stored 0 rises by one per run, so it
                // reaches 30 on the thirtieth run and the thirty-first run takes the branch below.
                bookViewer3.pendingCount = bookViewer3.settingsPrefs.getInt("count_tracker", 1);
                SharedPreferences.Editor edit = this.viewer.settingsPrefs.edit();
                // Hitting 30 sets backPressedFlag and stores 0; every other count sets
                // exitRequested instead and stores the incremented value.
                if (this.viewer.pendingCount == 30) {
                    BookViewer bookViewer4 = this.viewer;
                    bookViewer4.backPressedFlag = true;
                    bookViewer4.exitRequested = false;
                    edit.putInt("count_tracker", 0);
                    edit.apply();
                    return;
                }
                BookViewer bookViewer5 = this.viewer;
                bookViewer5.pendingCount++;
                bookViewer5.backPressedFlag = false;
                bookViewer5.exitRequested = true;
                edit.putInt("count_tracker", bookViewer5.pendingCount);
                edit.apply();
                return;
        }
    }
}
