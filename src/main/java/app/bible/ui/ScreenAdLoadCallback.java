/*
 * Delivers the result of an interstitial load into the host activity's ad field. A loaded ad is
 * stored there and given an AdCallbackAdapter for its full-screen events, and a failed load sets
 * the field to null. Each branch casts host to the activity type that its mode names, so a host of
 * another type throws ClassCastException.
 */
package app.bible.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dalvitra.bible.Highlights;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.SelectChapter;
import com.dalvitra.bible.VerseOfTheDay;
import com.dalvitra.bible.myquiz.QuizActivity;

/**
 * Interstitial load callback of five screens, picked by mode: 0 Highlights, 1 MainActivity,
 * 2 SelectChapter, 3 VerseOfTheDay and any other mode QuizActivity.
 */
public final class ScreenAdLoadCallback extends InterstitialAdLoadCallback {
    /**
     * Fixed at construction. It selects both the cast applied to host and the code passed to
     * AdCallbackAdapter.
     */
    public final int mode;

    public final AppCompatActivity host;

    public ScreenAdLoadCallback(AppCompatActivity activity, int i) {
        this.mode = i;
        this.host = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // On failure the host's field is set to null, so no earlier ad object stays stored there.
        switch (mode) {
            case 0:
                ((Highlights) host).interstitialAd = null;
                return;
            case 1:
                ((MainActivity) host).adHelper = null;
                return;
            case 2:
                ((SelectChapter) host).interstitialAd = null;
                return;
            case 3:
                ((VerseOfTheDay) host).interstitialAd = null;
                return;
            default:
                ((QuizActivity) host).adHolder = null;
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        switch (mode) {
            case 0:
                InterstitialAd highlightsAd = ad;
                Highlights highlights = (Highlights) host;
                highlights.interstitialAd = highlightsAd;
                // The adapter receives this callback object, through which its host and mode are
                // reachable, together with a code that differs for each mode.
                highlightsAd.setFullScreenContentCallback(new AdCallbackAdapter(this, 2));
                return;
            case 1:
                InterstitialAd adHelper = ad;
                ((MainActivity) host).adHelper = adHelper;
                adHelper.setFullScreenContentCallback(new AdCallbackAdapter(this, 3));
                return;
            case 2:
                InterstitialAd chapterAd = ad;
                SelectChapter selectChapter = (SelectChapter) host;
                selectChapter.interstitialAd = chapterAd;
                chapterAd.setFullScreenContentCallback(new AdCallbackAdapter(this, 4));
                return;
            case 3:
                InterstitialAd verseAd = ad;
                VerseOfTheDay verseOfTheDay = (VerseOfTheDay) host;
                verseOfTheDay.interstitialAd = verseAd;
                verseAd.setFullScreenContentCallback(new AdCallbackAdapter(this, 6));
                return;
            // Any mode above 3 or below 0 lands here and needs a QuizActivity host.
            default:
                InterstitialAd adHolder = ad;
                QuizActivity quizActivity = (QuizActivity) host;
                quizActivity.adHolder = adHolder;
                adHolder.setFullScreenContentCallback(new AdCallbackAdapter(this, 7));
        }
    }
}
