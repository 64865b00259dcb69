/*
 * Declares the calls a client can make on an ad manager object that crosses an Android binder
 * boundary, as its IInterface parent shows. The calls cover configuration setters (ad unit, size,
 * listeners, callbacks, refresh interval), two ways to load, pause, resume, show and destroy, and
 * getters for the loaded ad's details.
 */
package ads.client;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzbfa;
import com.google.android.gms.internal.ads.zzbhz;
import com.google.android.gms.internal.ads.zzbyb;
import com.google.android.gms.internal.ads.zzbye;
import com.google.android.gms.internal.ads.zzcam;

import wrapper.IObjectWrapper;

public interface AdManager extends IInterface {
    boolean isLoading();

    boolean isReady();

    void setAdListener(zzcam zzcam);

    void setAdUnitId(String str);

    void setUserId(String userId);

    VideoController getVideoController();

    void setAppEventListener(AppEventListener appEventListener);

    void setAdSize(IntParcelable intParcelable);

    void setFullScreenCallback(FullScreenCallback fullscreencallback);

    void setVideoOptions(zzbfa zzbfa);

    void setManualImpressions(boolean z);

    void setRewardedCallback(OnPaidEventListener rewardedcallback);

    /**
     * Takes a callback alongside the request, while loadRequest below reports only through its
     * returned boolean.
     */
    void loadAd(AdRequest adRequest, AdLoadCallback adLoadCallback);

    void setAdMetadata(IObjectWrapper iObjectWrapper);

    void setPaidCallback(PaidEventListener paidcallback);

    /**
     * setRefreshInterval and getRefreshInterval exchange a plain long; this interface fixes no
     * unit for it.
     */
    void setRefreshInterval(long refreshInterval);

    long getRefreshInterval();

    void setInAppListener(InAppListener iAppCoreListener);

    IObjectWrapper getWrappedView();

    void destroy();

    boolean isDestroyed();

    void setVideoCallback(VideoCallback videoCallback);

    boolean loadRequest(AdRequest adRequest);

    void pause();

    void resume();

    void setDelegate(AdDelegate adDelegate);

    void setMetadataListener(AdMetadataListener adMetadataListener);

    Bundle getExtras();

    void show();

    void prepare();

    AdConfig getAdInfo();

    /**
     * Uses the same AdConfig type that AdManagerCreatorProxy.newAdManager sends when a manager is
     * first created.
     */
    void setAdInfo(AdConfig newAdConfigParcel);

    void setEventListener(zzbyb zzbyb);

    void sendSignal(zzbye zzbye, String str);

    String getMediationAdapterClassName();

    String getAdUnitId();

    AppEvents getAppEvents();

    String getResponseId();

    AdDelegate getDelegate();

    VideoCallback getVideoCallback();

    void setCustomRenderer(zzbhz zzbhz);

    void setAdsManagerListener(AdsManagerListener adsManagerListener);

    void setEnabled(boolean z);
}
