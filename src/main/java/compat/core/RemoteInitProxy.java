/*
 * Binder client proxy with three calls that share one parcel layout: a wrapped object, a path
 * string and an int. Each call starts its parcel with zza and sends it through zzB under
 * transaction code 2, 4 or 8. The reply comes back as an IObjectWrapper through
 * com.google.android.gms.internal.ads.i.f.
 */
package compat.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zzc;

import compat.wrapper.IObjectWrapper;
import compat.wrapper.ObjectWrapper;

public final class RemoteInitProxy extends com.google.android.gms.internal.common.zza {
  public RemoteInitProxy(IBinder iBinder, String str) {
    super(iBinder, str);
  }
  public final IObjectWrapper invokeAdWithCallback(final ObjectWrapper protocol, final String path, int maxDepth) throws RemoteException {
    final Parcel parcel = zza();
    zzc.zze(parcel, protocol);
    parcel.writeString(path);
    parcel.writeInt(maxDepth);
    return com.google.android.gms.internal.ads.i.f(zzB(2, parcel));
  }
  public final IObjectWrapper invokeAdWithCallbackAlt(final ObjectWrapper protocol, final String path, int maxDepth) throws RemoteException {
    final Parcel parcel = zza();
    zzc.zze(parcel, protocol);
    parcel.writeString(path);
    parcel.writeInt(maxDepth);
    return com.google.android.gms.internal.ads.i.f(zzB(4, parcel));
  }
  /**
   * Appends a second wrapped object after the int; the write order has to match the order the
   * remote side reads.
   */
  public final IObjectWrapper invokeAdWithTwoCallbacks(final ObjectWrapper protocol, final String path, int maxDepth, final ObjectWrapper wrapper) throws RemoteException {
    final Parcel parcel = zza();
    zzc.zze(parcel, protocol);
    parcel.writeString(path);
    parcel.writeInt(maxDepth);
    zzc.zze(parcel, wrapper);
    return com.google.android.gms.internal.ads.i.f(zzB(8, parcel));
  }
}
