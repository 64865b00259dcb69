/*
 * Creates an H5 ads manager in one of three ways for BaseAdCreator: a zzbpr fallback, a locally
 * loaded module creator, or a remote creator call. Both non-fallback paths pass the wrapped
 * context, adCreator, the number 254715000 and a zzbpe wrapping requestListener.
 */
package ads.client;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbpe;
import com.google.android.gms.internal.ads.zzbpm;
import com.google.android.gms.internal.ads.zzbpn;
import com.google.android.gms.internal.ads.zzbpr;
import com.google.android.gms.internal.ads.zzbtp;

import java.util.Objects;

public final class DynamiteAdsManagerFactory extends BaseAdCreator {
    public final zzbtp adCreator;
    public final Context context;
    public final h5.H5EventListener requestListener;

    public DynamiteAdsManagerFactory(AdFactory adRequest, Context context, zzbtp adCreator, h5.H5EventListener requestListener) {
        this.context = context;
        this.adCreator = adCreator;
        this.requestListener = requestListener;
        // adRequest is only checked for null and is not stored, unlike in the other factories.
        Objects.requireNonNull(adRequest);
    }

    @Override // ads.client.BaseAdCreator
    public final Object createBaseAdManager() {
        // Unlike the banner and app-open factories, no fallback is recorded before this instance
        // is returned.
        return new zzbpr();
    }

    @Override // ads.client.BaseAdCreator
    public final Object createAdManager() {
        wrapper.WrappedObject objectWrapper = new wrapper.WrappedObject(context);
        try {
            zzbpn creator;
            try {
                // Any exception while looking up the DynamiteH5AdsManagerCreatorImpl binder is
                // rethrown as ModuleLoadException, so the outer catch turns it into null.
                creator = zzbpm.zzb((IBinder) com.bumptech.glide.d_2.z(context)
                        .b("com.google.android.gms.ads.DynamiteH5AdsManagerCreatorImpl"));
            } catch (Exception e) {
                throw new adsupport.ModuleLoadException(e);
            }
            return creator.zze(objectWrapper, adCreator, 254715000, new zzbpe(requestListener));
        } catch (adsupport.ModuleLoadException | RemoteException | NullPointerException e) {
            return null;
        }
    }

    @Override // ads.client.BaseAdCreator
    public final Object createAdManagerRemote(RemoteAdCreator remoteCreator) {
        return remoteCreator.createH5AdsManager(new wrapper.WrappedObject(context), adCreator, 254715000, new zzbpe(requestListener));
    }
}
