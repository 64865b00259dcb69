/*
 * Ties a remote binder to the IAdMetadataListener descriptor and declares no methods of its own.
 */
package ads.client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzbcs;

public final class AdMetadataListenerProxy extends zzbcs implements AdMetadataListener {
    public AdMetadataListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdMetadataListener");
    }
}
