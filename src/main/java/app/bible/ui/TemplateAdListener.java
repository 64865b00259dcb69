/*
 * Ad listener that ties a native template view's visibility to the ad lifecycle: visible once an
 * ad loads, gone when it closes or fails to load. Every mode value takes the same path in each
 * callback, so mode only distinguishes instances.
 */
package app.bible.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;

public final class TemplateAdListener extends AdListener {

    public final int mode;
    public final TemplateView view;

    public TemplateAdListener(TemplateView ad, int code)
    {
        this.mode = code;
        view = ad;
    }

    /**
     * Hides the template when the ad closes, then runs AdListener's own handling.
     */
    @Override
    public final void onAdClosed()
    {
        switch (mode)
        {
            case 0:
                view.setVisibility(View.GONE);
                super.onAdClosed();
                break;
            case 1:
                view.setVisibility(View.GONE);
                super.onAdClosed();
                break;
            case 2:
                view.setVisibility(View.GONE);
                super.onAdClosed();
                break;
            default:
                view.setVisibility(View.GONE);
                super.onAdClosed();
        }
    }

    /**
     * The LoadAdError is not inspected and the superclass method is not called. The view is only
     * set to GONE, so it takes no layout space.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError adError)
    {
        switch (mode)
        {
            case 0:
                view.setVisibility(View.GONE);
                break;
            case 1:
                view.setVisibility(View.GONE);
                break;
            case 2:
                view.setVisibility(View.GONE);
                break;
            default:
                view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the template before delegating to AdListener's onAdLoaded.
     */
    @Override
    public final void onAdLoaded()
    {
        switch (mode)
        {
            case 0:
                view.setVisibility(View.VISIBLE);
                super.onAdLoaded();
                break;
            case 1:
                view.setVisibility(View.VISIBLE);
                super.onAdLoaded();
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                super.onAdLoaded();
                break;
            default:
                view.setVisibility(View.VISIBLE);
                super.onAdLoaded();
        }
    }
}
