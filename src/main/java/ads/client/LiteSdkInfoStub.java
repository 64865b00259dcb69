/*
 * Abstract binder stub for the Lite SDK info interface. asInterface turns an IBinder into a
 * LiteSdkInfo, and zzdd serves the two getters that subclasses implement by writing their results
 * into the reply.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzbct;
import com.google.android.gms.internal.ads.zzbcu;
import com.google.android.gms.internal.ads.zzbtt;

public abstract class LiteSdkInfoStub extends zzbct implements LiteSdkInfo {

    public LiteSdkInfoStub(String descriptor) {
        super(descriptor);
    }

    /**
     * A null binder gives null, a binder holding a local LiteSdkInfo for the descriptor is
     * returned as is, and any other binder is wrapped in a LiteSdkInfoProxy.
     */
    public static LiteSdkInfo asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        String descriptor = "com.google.android.gms.ads.internal.client.ILiteSdkInfo";
        IInterface local = binder.queryLocalInterface(descriptor);
        return (local instanceof LiteSdkInfo)
            ? (LiteSdkInfo) local
            : new LiteSdkInfoProxy(binder, descriptor);
    }

    @Override
    public final boolean zzdd(int code, Parcel in, Parcel out, int flags) {
        switch (code) {
            case 1:
                LiteSdkVersion version = getLiteSdkVersion();
                // The no-exception header goes before the payload so the reader sees header then
                // value; code 2 writes in the same order.
                out.writeNoException();
                zzbcu.zzd(out, version);
                return true;

            case 2:
                zzbtt adapterCreator = getAdapterCreator();
                out.writeNoException();
                zzbcu.zze(out, adapterCreator);
                return true;

            default:
                return false;
        }
    }
}
