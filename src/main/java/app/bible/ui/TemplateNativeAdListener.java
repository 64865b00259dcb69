/*
 * Receives a loaded native ad and shows it in a template view, making the view visible and then
 * binding the ad to it. Both mode branches do the same thing, so mode only tells instances apart.
 */
package app.bible.ui;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

public final class TemplateNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final TemplateView view;

    public final int mode;

    public TemplateNativeAdListener(TemplateView array, int code)
    {
        mode = code;
        view = array;
    }

    @Override
    public final void onNativeAdLoaded(final NativeAd nativeAd)
    {
        switch (mode)
        {
            case 0:
                TemplateView topicBackground = this.view;
                topicBackground.setVisibility(View.VISIBLE);
                topicBackground.setNativeAd(nativeAd);
                break;
            default:
                TemplateView topicBackground2 = this.view;
                topicBackground2.setVisibility(View.VISIBLE);
                topicBackground2.setNativeAd(nativeAd);
        }
    }

}
