/*
 * Creates the banner ad manager in one of three ways for BaseAdCreator: the AdResult fallback, a
 * local build through the ClientBuilder with format code 1, or a remote creator call with the
 * wrapped context.
 */
package ads.client;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbtt;

import java.util.Objects;

public final class BannerAdFactory extends BaseAdCreator {
    public final zzbtt adCreator;
    public final Context context;
    public final AdConfig adSize;
    public final String adUnitId;
    public final AdFactory adRequest;

    public BannerAdFactory(AdFactory adRequest, Context context, AdConfig adSize, String adUnitId, zzbtt adCreator) {
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.adCreator = adCreator;
        // A null adRequest fails here with NullPointerException, after the other fields are
        // already assigned.
        Objects.requireNonNull(adRequest);
        this.adRequest = adRequest;
    }

    @Override // ads.client.BaseAdCreator
    public final Object createBaseAdManager() {
        // Records a "banner" fallback with the context before returning the idle AdResult.
        AdFactory.noteFallback(context, "banner");
        return new AdResult();
    }

    @Override // ads.client.BaseAdCreator
    public final Object createAdManager() {
        return ((ClientBuilder) adRequest.builder).build(context, adSize, adUnitId, adCreator, 1);
    }

    @Override // ads.client.BaseAdCreator
    public final Object createAdManagerRemote(RemoteAdCreator remoteCreator) {
        // The context crosses the remote call as a WrappedObject, together with the fixed number
        // 254715000.
        return remoteCreator.createBannerAdManager(new wrapper.WrappedObject(context), adSize, adUnitId, adCreator, 254715000);
    }
}
