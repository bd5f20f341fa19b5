/*
 * Application subclass that runs once per process: onCreate stores the instance and context in
 * static fields and starts OneSignal push notifications. showFullAdGoogle builds a Google
 * interstitial and shows it as soon as it loads. Both showFullAdGoogle and getContext read the
 * statics set in onCreate, so they assume it has already run.
 */
package com.evvirel.girlsnumber;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

public class Controller extends Application {
    private static Controller mInstance;
    private static Context mContext;
    private static InterstitialAd mInterstitialAd;

    /**
     * Each call creates a new InterstitialAd and overwrites the static field. The listener reads
     * that field, so it shows whichever ad was created last.
     */
    public static synchronized void showFullAdGoogle() {
        //Show Google Interstitial Ad
        mInterstitialAd = new InterstitialAd(mInstance);
        mInterstitialAd.setAdUnitId(mContext.getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd is called. onAdLoaded checks isLoaded before
        // calling show.
        mInterstitialAd.setAdListener(new InterstitialAdListener());
    }

    static class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    public static synchronized Context getContext() {

        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();


        mContext = this;
    }
}
