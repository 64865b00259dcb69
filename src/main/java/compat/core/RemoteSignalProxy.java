/*
 * Binder client proxy whose two calls write a wrapped object, a path string, an int and a second
 * wrapped object. Each sends them through zzB under transaction code 2 or 3 and returns the reply
 * as an IObjectWrapper.
 */
package compat.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zzc;

import compat.wrapper.IObjectWrapper;
import compat.wrapper.ObjectWrapper;

public final class RemoteSignalProxy extends com.google.android.gms.internal.common.zza {
  public RemoteSignalProxy(IBinder iBinder, String str) {
    super(iBinder, str);
  }
  public final IObjectWrapper invokeWithExtraCallback(final ObjectWrapper protocol, final String path, int maxDepth, final ObjectWrapper wrapper) throws RemoteException {
    final Parcel parcel = zza();
    zzc.zze(parcel, protocol);
    parcel.writeString(path);
    parcel.writeInt(maxDepth);
    zzc.zze(parcel, wrapper);
    return com.google.android.gms.internal.ads.i.f(zzB(2, parcel));
  }
  /**
   * Same parcel layout as the first call, sent under code 3 instead of 2.
   */
  public final IObjectWrapper invokeWithExtraSecond(final ObjectWrapper protocol, final String path, int maxDepth, final ObjectWrapper wrapper) throws RemoteException {
    final Parcel parcel = zza();
    zzc.zze(parcel, protocol);
    parcel.writeString(path);
    parcel.writeInt(maxDepth);
    zzc.zze(parcel, wrapper);
    return com.google.android.gms.internal.ads.i.f(zzB(3, parcel));
  }
}
