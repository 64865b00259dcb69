/*
 * Fallback ad manager that BannerAdFactory and AppOpenAdFactory return from createBaseAdManager.
 * Apart from zzdR and zze, every method either does nothing or returns a fixed null, false, 0 or
 * new empty Bundle, so callers get an idle manager instead of an exception. zzdR keeps the given
 * VideoCallback in listener. zze is the load request: it logs that Google Play services is missing
 * or out of date, schedules a follow-up task on the main handler and reports false, so no ad is
 * ever loaded through this class.
 */
package ads.client;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzbfa;
import com.google.android.gms.internal.ads.zzbhz;
import com.google.android.gms.internal.ads.zzbyb;
import com.google.android.gms.internal.ads.zzbye;
import com.google.android.gms.internal.ads.zzcam;

public final class AdResult extends AdManagerBase {
    /**
     * Written only by zzdR; zzw returns null rather than this field, so the stored callback is
     * reachable only through the field itself.
     */
    public VideoCallback listener;

    @Override // ads.client.AdManagerBase
    public final wrapper.IObjectWrapper zzb() {
        // No wrapped object backs this manager, so callers get null here on every call.
        return null;
    }

    @Override // ads.client.AdManagerBase
    public final void zzc() {
    }

    @Override // ads.client.AdManagerBase
    public final boolean zzd() {
        return false;
    }

    @Override // ads.client.AdManagerBase
    public final boolean zze(AdRequest adRequest) {
        // The load always fails: the error is logged, a follow-up is scheduled, and false is
        // returned whatever the AdRequest holds, including null.
        adsupport.AdLog.error("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // The task gets this manager and code 29; posting to MainHandler.handler means it runs
        // after zze has already returned false, never inside this call.
        adsupport.MainHandler.handler.post(new tasks.DelayedAnswerTask(this, 29));
        return false;
    }

    @Override // ads.client.AdManagerBase
    public final void zzf() {
    }

    @Override // ads.client.AdManagerBase
    public final void zzg() {
    }

    @Override // ads.client.AdManagerBase
    public final void zzi(AdDelegate adDelegate) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzj(AdMetadataListener adMetadataListener) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzl() {
    }

    @Override // ads.client.AdManagerBase
    public final void zzm() {
    }

    @Override // ads.client.AdManagerBase
    public final void zzo(AdConfig adConfig) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzy(AdsManagerListener adsManagerListener) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzI(FullScreenCallback fullScreenCallback) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzR(wrapper.IObjectWrapper objectWrapper) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzY(InAppListener inAppListener) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzp(zzbyb provider) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzz(boolean enabled) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzK(boolean value) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzT(long value) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzC(zzcam settings) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzP(OnPaidEventListener onPaidEventListener) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzH(IntParcelable intParcelable) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzJ(zzbfa handler) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzS(PaidEventListener paidEventListener) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzG(AppEventListener appEventListener) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzx(zzbhz options) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzE(String str) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzdR(VideoCallback videoCallback) {
        // The only setter that keeps its argument; a later call replaces the earlier callback, and
        // passing null clears it.
        this.listener = videoCallback;
    }

    @Override // ads.client.AdManagerBase
    public final void zzQ(AdRequest adRequest, AdLoadCallback adLoadCallback) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzq(zzbye listener, String str) {
    }

    @Override // ads.client.AdManagerBase
    public final void zzD(String str) {
    }

    @Override // ads.client.AdManagerBase
    public final boolean zzA() {
        // Reports false regardless of any earlier call, like zzd and zzB.
        return false;
    }

    @Override // ads.client.AdManagerBase
    public final AdConfig zzn() {
        return null;
    }

    @Override // ads.client.AdManagerBase
    public final String zzs() {
        return null;
    }

    @Override // ads.client.AdManagerBase
    public final String zzu() {
        return null;
    }

    @Override // ads.client.AdManagerBase
    public final VideoCallback zzw() {
        return null;
    }

    @Override // ads.client.AdManagerBase
    public final boolean zzB() {
        return false;
    }

    @Override // ads.client.AdManagerBase
    public final Bundle zzk() {
        // A new empty Bundle is built on every call, never null, so callers can read from it
        // without a null check and changes to it are not kept.
        return new Bundle();
    }

    @Override // ads.client.AdManagerBase
    public final long zzU() {
        // A fixed 0; this class stores no time or count to report.
        return 0L;
    }

    @Override // ads.client.AdManagerBase
    public final String zzr() {
        return null;
    }

    @Override // ads.client.AdManagerBase
    public final AdResponseDetails zzt() {
        // No response details exist, since zze never loads an ad.
        return null;
    }

    @Override // ads.client.AdManagerBase
    public final VideoController zzF() {
        return null;
    }

    @Override // ads.client.AdManagerBase
    public final AdDelegate zzv() {
        return null;
    }
}
