/*
 * Produces search ads through three paths: a fallback that prepares the "search" path and returns
 * an empty AdResult, a build through the factory's builder, and a remote createSearchAd call.
 * Unlike the interstitial creator, it stores no ad options.
 */
package ads.client;

import android.content.Context;

import java.util.Objects;

public final class SearchAdCreator extends BaseAdCreator {
    public final Context context;
    public final AdConfig adRequest;
    public final String adUnitId;
    public final AdFactory factory;

    public SearchAdCreator(AdFactory factory, Context context, AdConfig adRequest, String adUnitId) {
        this.context = context;
        this.adRequest = adRequest;
        this.adUnitId = adUnitId;
        // Only the factory is null-checked; the context, request and ad unit id may be null.
        this.factory = Objects.requireNonNull(factory);
    }

    @Override
    public final Object createFallback() {
        AdFactory.prepare(context, "search");
        return new AdResult();
    }

    @Override
    public final Object createAdFromService() {
        // Passes null options because none are stored, and 3 where the interstitial creator passes
        // 2.
        return ((AdBuilder) this.factory.builder).build(context, adRequest, adUnitId, null, 3);
    }

    @Override
    public final Object createAdFromRemote(AdCreator adCreator) {
        return adCreator.createSearchAd(
            new S2.b_2(context),
            adRequest,
            adUnitId,
            254715000
        );
    }
}
