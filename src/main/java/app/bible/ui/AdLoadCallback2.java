package app.bible.ui;

import com.google.android.gms.internal.ads.zzbrc;
import com.dalvitra.bible.Highlights;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.SelectChapter;
import com.dalvitra.bible.VerseOfTheDay;
import com.dalvitra.bible.myquiz.QuizActivity;

/** @noinspection ALL*/
public final class AdLoadCallback2 extends n2.b_2 {
    public final int mode;

    public final h.j_2 host;

    public AdLoadCallback2(h.j_2 activity, int i) {
        this.mode = i;
        this.host = activity;
    }

    @Override
    public final void onAdFailedToLoad(a2.m_2 loadAdError) {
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
    public final void onAdLoaded(Object obj) {
        switch (mode) {
            case 0:
                n2.a_2 highlightsAd = (n2.a_2) obj;
                Highlights highlights = (Highlights) host;
                highlights.interstitialAd = (zzbrc) highlightsAd;
                highlightsAd.setFullScreenContentCallback(new AdCallbackAdapter(this, 2));
                return;
            case 1:
                n2.a_2 adHelper = (n2.a_2) obj;
                ((MainActivity) host).adHelper = (zzbrc) adHelper;
                adHelper.setFullScreenContentCallback(new AdCallbackAdapter(this, 3));
                return;
            case 2:
                n2.a_2 chapterAd = (n2.a_2) obj;
                SelectChapter selectChapter = (SelectChapter) host;
                selectChapter.interstitialAd = (zzbrc) chapterAd;
                chapterAd.setFullScreenContentCallback(new AdCallbackAdapter(this, 4));
                return;
            case 3:
                n2.a_2 verseAd = (n2.a_2) obj;
                VerseOfTheDay verseOfTheDay = (VerseOfTheDay) host;
                verseOfTheDay.interstitialAd = (zzbrc) verseAd;
                verseAd.setFullScreenContentCallback(new AdCallbackAdapter(this, 6));
                return;
            default:
                n2.a_2 adHolder = (n2.a_2) obj;
                QuizActivity quizActivity = (QuizActivity) host;
                quizActivity.adHolder = (zzbrc) adHolder;
                adHolder.setFullScreenContentCallback(new AdCallbackAdapter(this, 7));
        }
    }
}
