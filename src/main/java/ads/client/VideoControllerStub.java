/*
 * Server-side base for an IVideoController binder. asInterface turns an IBinder into a
 * VideoController, and zzdd unpacks each incoming transaction, calls the matching abstract method
 * a subclass supplies, and writes the result into the reply. Codes 1 to 13 map one-to-one onto the
 * thirteen interface methods; booleans travel as int 1 or 0 and callback objects travel as
 * binders.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzbct;
import com.google.android.gms.internal.ads.zzbcu;

public abstract class VideoControllerStub extends zzbct implements VideoController {
    public VideoControllerStub() {
        super("com.google.android.gms.ads.internal.client.IVideoController");
    }

    /**
     * Returns null for a null binder. If queryLocalInterface yields a VideoController in this
     * process, that object is used directly; otherwise a VideoControllerProxy is wrapped around
     * the binder.
     */
    public static VideoController asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoController");
        if (queryLocalInterface instanceof VideoController) {
            return (VideoController) queryLocalInterface;
        }
        return new VideoControllerProxy(iBinder);
    }

    @Override
    public final boolean zzdd(int code, Parcel data, Parcel reply, int flags) {
        int result;
        switch (code) {
            case 1:
                play();
                reply.writeNoException();
                break;
            case 2:
                pause();
                reply.writeNoException();
                break;
            case 3:
                // The flag is read first, zzbcu.zzh(data) runs next, and only then is setMuted
                // called; case 8 keeps the same order.
                boolean muted = zzbcu.zza(data);
                zzbcu.zzh(data);
                setMuted(muted);
                reply.writeNoException();
                break;
            case 4:
                boolean isMuted = isMuted();
                reply.writeNoException();
                int unusedForMuted = zzbcu.zza;
                // The boolean goes out as an int, so a muted player replies 1 and an unmuted one
                // 0.
                reply.writeInt(isMuted ? 1 : 0);
                break;
            case 5:
                int pb = getPlaybackState();
                reply.writeNoException();
                reply.writeInt(pb);
                break;
            case 6:
                float aspectRatio = getAspectRatio();
                reply.writeNoException();
                reply.writeFloat(aspectRatio);
                break;
            case 7:
                float currentTime = getCurrentTime();
                reply.writeNoException();
                reply.writeFloat(currentTime);
                break;
            case 8:
                // A null binder leaves the callbacks null, so setLifecycleCallbacks can receive
                // null. A callback object from this process is used as is, and a remote one is
                // wrapped in VideoLifecycleCallbacksProxy.
                IBinder readStrongBinder = data.readStrongBinder();
                VideoLifecycleCallbacks videoLifecycleCallbacks = null;
                if (readStrongBinder != null) {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
                    if (queryLocalInterface instanceof VideoLifecycleCallbacks) {
                        videoLifecycleCallbacks = (VideoLifecycleCallbacks) queryLocalInterface;
                    } else {
                        videoLifecycleCallbacks = new VideoLifecycleCallbacksProxy(readStrongBinder);
                    }
                }
                zzbcu.zzh(data);
                setLifecycleCallbacks(videoLifecycleCallbacks);
                reply.writeNoException();
                break;
            case 9:
                float dudtime = getDuration();
                reply.writeNoException();
                reply.writeFloat(dudtime);
                break;
            case 10:
                // result is shared by cases 10 and 12; each turns its boolean into 1 or 0 before
                // writing it.
                result = isClickToExpand() ? 1 : 0;
                reply.writeNoException();
                int unusedForClickToExpand = zzbcu.zza;
                reply.writeInt(result);
                break;
            case 11:
                VideoLifecycleCallbacks videoLifecycleCallbacks2 = getLifecycleCallbacks();
                reply.writeNoException();
                // The callbacks go back through zzbcu.zze, the same helper AdManagerCreatorProxy
                // uses for its binder arguments.
                zzbcu.zze(reply, videoLifecycleCallbacks2);
                break;
            case 12:
                result = isCustomControlsEnabled() ? 1 : 0;
                reply.writeNoException();
                int unusedForCustomControls = zzbcu.zza;
                reply.writeInt(result);
                break;
            case 13:
                stop();
                reply.writeNoException();
                break;
            default:
                return false;
        }
        return true;
    }
}
