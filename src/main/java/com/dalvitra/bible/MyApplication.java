/*
 * Counts process starts in "app_prefs" and starts loading an interstitial ad from the fifth start
 * on. The very first start only clears "first_open" and returns without counting. Later starts
 * raise "open_count" 1, 2, 3, 4, and the load begins once the count reaches 4.
 */
package com.dalvitra.bible;

import app.bible.ui.AppAdLoadCallback;

import com.google.android.gms.ads.AdRequest;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class MyApplication extends Application {
    public InterstitialAd interstitialAd;
    public boolean isAdLoading = false;
    public boolean isFirstOpen;
    public boolean adShown = false;
    public static final int DEFAULT_OPEN_COUNT;

    /**
     * Starts at most one load at a time: nothing happens while a load is in progress or an ad is
     * already held. The result goes to AppAdLoadCallback, which gets this application.
     */
    public final void loadInterstitialAd(ContextWrapper contextWrapper) {
        if (!this.isAdLoading && this.interstitialAd == null) {
            this.isAdLoading = true;
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            InterstitialAd.load(contextWrapper, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", requestBuilder.build(), new AppAdLoadCallback(this));
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);

        // Check if it's the first open
        isFirstOpen = prefs.getBoolean("first_open", true);

        if (isFirstOpen) {
            prefs.edit().putBoolean("first_open", false).apply();
            return;
        }
        int openCount = prefs.getInt("open_count", DEFAULT_OPEN_COUNT);
        prefs.edit().putInt("open_count", ++openCount).apply();
        if(openCount < 4){
            return;
        }
        loadInterstitialAd(this);
    }

    static {
        DEFAULT_OPEN_COUNT = 0;
    }
}
