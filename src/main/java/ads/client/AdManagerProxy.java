/*
 * Sends the parcel from zza() to the wrapped binder under transaction code 1 to read a
 * LiteSdkVersion, or code 2 to read a strong binder that zzbts.zzf turns into the adapter creator.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzbcs;
import com.google.android.gms.internal.ads.zzbcu;
import com.google.android.gms.internal.ads.zzbts;
import com.google.android.gms.internal.ads.zzbtt;

public final class AdManagerProxy extends zzbcs implements LiteSdkInfo {
    public AdManagerProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }

    @Override // ads.client.LiteSdkInfo
    public final LiteSdkVersion getLiteSdkVersion() {
        Parcel reply = zzcZ(1, zza());
        LiteSdkVersion liteSdkVersion = (LiteSdkVersion) zzbcu.zzb(reply, LiteSdkVersion.CREATOR);
        // The result is read out before recycle(), because a recycled parcel can be reused and
        // must not be read again.
        reply.recycle();
        return liteSdkVersion;
    }

    @Override // ads.client.LiteSdkInfo
    public final zzbtt getAdapterCreator() {
        Parcel reply = zzcZ(2, zza());
        zzbtt adapterCreator = zzbts.zzf(reply.readStrongBinder());
        reply.recycle();
        return adapterCreator;
    }
}
