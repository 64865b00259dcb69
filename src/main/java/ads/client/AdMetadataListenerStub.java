/*
 * Forwards binder transactions received under the metadata-changed listener descriptor to a
 * wrapped AdMetadataListener, so a call from the other side of the binder becomes a local
 * callback.
 */
package ads.client;

import android.os.Parcel;

import com.google.android.gms.internal.ads.zzbct;
import v2.AdMetadataListener;

public final class AdMetadataListenerStub extends zzbct implements AdMetadataChangedListener {
    public final AdMetadataListener listener;

    public AdMetadataListenerStub(AdMetadataListener listener) {
        super("com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
        this.listener = listener;
    }

    @Override
    public final boolean zzdd(int code, Parcel in, Parcel out, int flags) {
        // Only transaction code 1 is handled; any other code returns false and writes nothing to
        // the reply.
        if (code != 1) {
            return false;
        }
        notifyAdMetadataChanged();
        out.writeNoException();
        return true;
    }

    @Override
    public final void notifyAdMetadataChanged() {
        // A null listener turns the notification into a no-op, and the reply still reports
        // success.
        AdMetadataListener listener = this.listener;
        if (listener != null) {
            listener.onAdMetadataChanged();
        }
    }
}
