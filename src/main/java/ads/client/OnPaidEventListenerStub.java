/*
 * Wraps paid event listeners for binder calls. asInterface converts an IBinder into an
 * OnPaidEventListener, and zzdd serves code 1 by unparcelling an AdValue for onPaidEvent and code
 * 2 by reporting support.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzbct;
import com.google.android.gms.internal.ads.zzbcu;

/**
 * Binder stub for paid event notifications; events are read and ignored.
 */
public final class OnPaidEventListenerStub extends zzbct implements OnPaidEventListener {

    public OnPaidEventListenerStub() {
        super("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
    }

    /**
     * A null binder gives null and a local OnPaidEventListener is returned directly; any other
     * binder becomes an OnPaidEventProxy, which, unlike the LiteSdkInfo proxy, takes no descriptor
     * argument.
     */
    public static OnPaidEventListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iface = binder.queryLocalInterface(
            "com.google.android.gms.ads.internal.client.IOnPaidEventListener"
        );
        return (iface instanceof OnPaidEventListener)
            ? (OnPaidEventListener) iface
            : new OnPaidEventProxy(binder);
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        // No-op
    }

    @Override
    public final boolean isPaidEventSupported() {
        return true;
    }

    @Override
    public final boolean zzdd(int transactionCode, Parcel data, Parcel reply, int flags) {
        if (transactionCode == 1) {
            AdValue adValue = (AdValue) zzbcu.zzb(data, AdValue.CREATOR);
            zzbcu.zzh(data);
            onPaidEvent(adValue);
            reply.writeNoException();
            return true;
        }
        if (transactionCode == 2) {
            reply.writeNoException();
            // The literal 1 matches isPaidEventSupported returning true; the method itself is not
            // called here.
            reply.writeInt(1);
            return true;
        }
        // Every code other than 1 and 2 returns false with the reply left empty.
        return false;
    }
}
