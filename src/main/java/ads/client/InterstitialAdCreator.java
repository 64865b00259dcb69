/*
 * Offers three ways to produce an interstitial ad from one stored context, request, ad unit id and
 * options. The fallback prepares the "interstitial" path and returns an empty AdResult, the
 * service path builds through the factory's builder, and the remote path calls a supplied
 * AdCreator.
 */
package ads.client;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbtp;

import java.util.Objects;

public final class InterstitialAdCreator extends BaseAdCreator {
    public final Context context;
    public final AdConfig adRequest;
    public final String adUnitId;
    public final zzbtp adOptions;
    public final AdFactory factory;

    public InterstitialAdCreator(AdFactory factory, Context context, AdConfig adRequest, String adUnitId, zzbtp adOptions) {
        this.context = context;
        this.adRequest = adRequest;
        this.adUnitId = adUnitId;
        this.adOptions = adOptions;
        // Only the factory is null-checked, so a missing factory fails at construction; the other
        // arguments may be null.
        this.factory = Objects.requireNonNull(factory);
    }

    @Override
    public final Object createFallback() {
        AdFactory.prepare(context, "interstitial");
        return new AdResult();
    }

    @Override
    public final Object createAdFromService() {
        // If the factory's builder is not an AdBuilder, the cast throws ClassCastException; the
        // trailing 2 is where SearchAdCreator passes 3.
        return ((AdBuilder) this.factory.builder).build(context, adRequest, adUnitId, adOptions, 2);
    }

    @Override
    public final Object createAdFromRemote(AdCreator adCreator) {
        return adCreator.createInterstitial(
            new S2.b_2(context),
            adRequest,
            adUnitId,
            adOptions,
            254715000
        );
    }
}
