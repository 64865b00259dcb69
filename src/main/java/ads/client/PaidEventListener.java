package ads.client;

import android.os.IInterface;

/**
 * Binder interface declaring onEvent for PaidEventData and four argument-less methods.
 */
public interface PaidEventListener extends IInterface {

    public void onEvent(PaidEventData eventData);

    public void zzc();

    public void zzd();

    public void zze();

    public void zzf();

}
