/*
 * Overrides nine zzbkv methods so that each call is accepted and its arguments discarded; eight
 * have empty bodies and zzc returns null.
 */
package ads.client;

import S2.a_2;

import com.google.android.gms.internal.ads.zzbkp;
import com.google.android.gms.internal.ads.zzbkv;

public final class NoOpAdListener extends zzbkv {

    public NoOpAdListener() {}

    @Override
    public final void zze() {
        // No-op
    }

    @Override
    public final void zzg(a_2 wrapper) {
        // No-op
    }

    @Override
    public final void zzf(a_2 wrapper, int errorCode) {
        // No-op
    }

    @Override
    public final void zzd(a_2 wrapper) {
        // No-op
    }

    @Override
    public final a_2 zzc(String placementId) {
        // Every placement id yields null, so callers of zzc must cope with a missing a_2.
        return null;
    }

    @Override
    public final void zzb(String placementId, a_2 wrapper) {
        // No-op
    }

    /**
     * Only zzdB is synchronized, so concurrent calls to it on one instance take the object's lock
     * even though the body does nothing.
     */
    @Override
    public final synchronized void zzdB(a_2 wrapper) {
        // No-op
    }

    @Override
    public final void zzdC(a_2 wrapper) {
        // No-op
    }

    @Override
    public final void zzdD(zzbkp transition) {
        // No-op
    }
}
