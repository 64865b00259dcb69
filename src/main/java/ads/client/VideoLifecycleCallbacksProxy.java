/*
 * Forwards each video lifecycle event to a remote IVideoLifecycleCallbacks binder through zzda,
 * each with its own fixed transaction code. VideoControllerStub creates one when a callback binder
 * it is handed is not local.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzbcs;
import com.google.android.gms.internal.ads.zzbcu;

public final class VideoLifecycleCallbacksProxy extends zzbcs implements VideoLifecycleCallbacks {
    public VideoLifecycleCallbacksProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
    }

    @Override
    public final void onVideoMuteChanged(boolean z) {
        // Only this event carries data: the flag is written as int 1 or 0 and sent under code 5.
        // The other codes are play 1, pause 2, end 3 and start 4, and the receiving side must
        // dispatch on the same numbers.
        Parcel data = zza();
        int unused = zzbcu.zza;
        data.writeInt(z ? 1 : 0);
        zzda(5, data);
    }

    @Override
    public final void onVideoPlay() {
        zzda(1, zza());
    }

    @Override
    public final void onVideoPause() {
        zzda(2, zza());
    }

    @Override
    public final void onVideoEnd() {
        zzda(3, zza());
    }

    @Override
    public final void onVideoStart() {
        zzda(4, zza());
    }
}
