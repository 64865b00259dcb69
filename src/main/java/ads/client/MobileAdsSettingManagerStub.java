/*
 * Abstract binder stub for the mobile ads settings manager, in which zzdd maps transaction codes 1
 * through 19 onto abstract methods that a subclass supplies. Each case that takes arguments reads
 * them from the input parcel in a fixed order and then calls zzbcu.zzh on it before invoking the
 * method. Every handled case then writes a no-exception header to the reply, followed by any
 * return value. Codes outside 1 to 19 return false and leave both parcels untouched.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzbct;
import com.google.android.gms.internal.ads.zzbcu;
import com.google.android.gms.internal.ads.zzbqm;
import com.google.android.gms.internal.ads.zzbqn;
import com.google.android.gms.internal.ads.zzbts;
import com.google.android.gms.internal.ads.zzbtt;

import java.util.List;

import S2.a_2;
import S2.b_2;

public abstract class MobileAdsSettingManagerStub extends zzbct implements MobileAdsSettingManager {

    public MobileAdsSettingManagerStub() {
        super("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    public final boolean zzdd(int code, Parcel in, Parcel out, int flags) {
        switch (code) {
            case 1: {
                initialize();
                out.writeNoException();
                return true;
            }
            case 2: {
                // Parcel values are read sequentially, so reads must follow the sender's write
                // order or later values are misread; the float comes first and the setter runs
                // only after zzh.
                float volume = in.readFloat();
                zzbcu.zzh(in);
                setAppVolume(volume);
                out.writeNoException();
                return true;
            }
            case 3: {
                String plugin = in.readString();
                zzbcu.zzh(in);
                setPlugin(plugin);
                out.writeNoException();
                return true;
            }
            case 4: {
                // The boolean is read through zzbcu.zza rather than a raw int read, unlike the
                // reply side in code 8.
                boolean state = zzbcu.zza(in);
                zzbcu.zzh(in);
                setAppMuted(state);
                out.writeNoException();
                return true;
            }
            case 5: {
                // Here the binder is read before the string, while code 6 reads the string before
                // the binder; each order has to match what the caller wrote.
                a_2 wrapper = b_2.o(in.readStrongBinder());
                String debugMessage = in.readString();
                zzbcu.zzh(in);
                openDebugMenu(wrapper, debugMessage);
                out.writeNoException();
                return true;
            }
            case 6: {
                String appId = in.readString();
                a_2 wrapper = b_2.o(in.readStrongBinder());
                zzbcu.zzh(in);
                setAppId(appId, wrapper);
                out.writeNoException();
                return true;
            }
            case 7: {
                // Getter cases take no arguments, so they skip zzh and write only the header and
                // the value.
                float volume = getVolume();
                out.writeNoException();
                out.writeFloat(volume);
                return true;
            }
            case 8: {
                boolean status = isMuted();
                out.writeNoException();
                // The boolean goes out as an int, 1 for true and 0 for false.
                out.writeInt(status ? 1 : 0);
                return true;
            }
            case 9: {
                String versionString = getVersionString();
                out.writeNoException();
                out.writeString(versionString);
                return true;
            }
            case 10: {
                String userAgentString = in.readString();
                zzbcu.zzh(in);
                setUserAgentString(userAgentString);
                out.writeNoException();
                return true;
            }
            case 11: {
                zzbtt adCreator = zzbts.zzf(in.readStrongBinder());
                zzbcu.zzh(in);
                setAdCreator(adCreator);
                out.writeNoException();
                return true;
            }
            case 12: {
                zzbqn listener = zzbqm.zzc(in.readStrongBinder());
                zzbcu.zzh(in);
                setInitializationListener(listener);
                out.writeNoException();
                return true;
            }
            case 13: {
                List statusList = getAdapterStatusList();
                out.writeNoException();
                // writeTypedList writes the elements as parcelables, and a null list is written as
                // length -1; the raw List type leaves element types unchecked here.
                out.writeTypedList(statusList);
                return true;
            }
            case 14: {
                // The settings object is rebuilt through AdSettingsParcel.CREATOR and then cast.
                AdSettingsParcel settings = (AdSettingsParcel) zzbcu.zzb(in, AdSettingsParcel.CREATOR);
                zzbcu.zzh(in);
                setSettings(settings);
                out.writeNoException();
                return true;
            }
            case 15: {
                openAdInspector();
                out.writeNoException();
                return true;
            }
            case 16: {
                IBinder ibinder = in.readStrongBinder();
                AdInspectorClosedListener listener;
                // A null binder becomes a null listener. Otherwise a local
                // AdInspectorClosedListener for the descriptor is used directly, and any other
                // binder is wrapped in an AdInspectorClosedProxy, as LiteSdkInfoStub.asInterface
                // does.
                if (ibinder == null) {
                    listener = null;
                } else {
                    IInterface local = ibinder.queryLocalInterface(
                            "com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
                    listener = local instanceof AdInspectorClosedListener
                            ? (AdInspectorClosedListener) local
                            : new AdInspectorClosedProxy(
                                ibinder,
                                "com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
                }
                zzbcu.zzh(in);
                setAdInspectorClosedListener(listener);
                out.writeNoException();
                return true;
            }
            case 17: {
                boolean enabled = zzbcu.zza(in);
                zzbcu.zzh(in);
                setAdInspectorEnabled(enabled);
                out.writeNoException();
                return true;
            }
            case 18: {
                String appId = in.readString();
                zzbcu.zzh(in);
                setAppIdentifier(appId);
                out.writeNoException();
                return true;
            }
            case 19: {
                openDebugOverlay();
                out.writeNoException();
                return true;
            }
            // Unrecognised codes are left unhandled by returning false before anything is read or
            // written.
            default: {
                return false;
            }
        }
    }
}
