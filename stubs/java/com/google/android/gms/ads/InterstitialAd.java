// Stand-in for Google Mobile Ads (not served here): loads nothing, reports the ad
// loaded on the main thread and logs the unit id when shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        Log.i("InterstitialAd", "show " + mAdUnitId);
    }
}
