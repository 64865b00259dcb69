/*
 * Receives the result of an interstitial load for BibleNames when kind is 0, or for
 * DiscipleshipViewer for any other kind. A loaded ad is stored on the activity and given an
 * AdCallbackAdapter of the matching kind, which later clears it and presses back. A failed load
 * sets the field to null, so back presses simply finish.
 */
package app.bible.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dalvitra.bible.BibleNames;
import com.dalvitra.bible.DiscipleshipViewer;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
    public final int kind;
    public final AppCompatActivity target;

    public AdLoadCallback(AppCompatActivity target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Called when an ad is not loaded.
     *
     * @param loadAdError the error.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // The cast follows kind, so a target of another activity type throws ClassCastException.
        switch (kind) {
            case 0:
                ((BibleNames) target).interstitialAd = null;
                break;
            default:
                ((DiscipleshipViewer) target).interstitialAd = null;
                break;
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        int mode = this.kind;
        AppCompatActivity activity = this.target;
        switch (mode) {
            case 0:
                ((BibleNames) activity).interstitialAd = ad;
                // The adapter receives this callback rather than the activity and reaches the
                // screen through target. Passing 0 or 1 keeps its kind in step with this one.
                ad.setFullScreenContentCallback(new AdCallbackAdapter(this, 0));
                break;
            default:
                ((DiscipleshipViewer) activity).interstitialAd = ad;
                ad.setFullScreenContentCallback(new AdCallbackAdapter(this, 1));
        }
    }
}
