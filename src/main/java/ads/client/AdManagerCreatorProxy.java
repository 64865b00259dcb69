/*
 * Asks a remote IAdManagerCreator binder to build an ad manager and hands back the binder it
 * replies with, unwrapped.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzbcs;
import com.google.android.gms.internal.ads.zzbcu;
import com.google.android.gms.internal.ads.zzbtt;

import wrapper.ObjectWrapper;

public final class AdManagerCreatorProxy extends zzbcs {
    public AdManagerCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdManagerCreator");
    }

    public final IBinder newAdManager(ObjectWrapper objectWrapper, AdConfig newAdConfigParcel, String str, zzbtt zzbtt, int i) {
        // Arguments go in a fixed order the receiving side must read the same way: wrapper,
        // config, string, zzbtt object, a constant int, then i, sent under transaction code 2.
        Parcel data = zza();
        zzbcu.zze(data, objectWrapper);
        zzbcu.zzc(data, newAdConfigParcel);
        data.writeString(str);
        zzbcu.zze(data, zzbtt);
        data.writeInt(254715000);
        data.writeInt(i);
        Parcel reply = zzcZ(2, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        // The binder is read before the reply parcel is recycled, since the parcel must not be
        // used after recycle.
        reply.recycle();
        return readStrongBinder;
    }
}
