/*
 * Stand-in for Google Mobile Ads' (AdMob) InterstitialAd (see AdListener). There is no ad service
 * here: every load answers "no fill" through the registered listener, on the main thread, and the
 * ad never counts as loaded, so the caller goes on with its content.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing in this stub, while the library's show() puts a loaded interstitial on screen
     * full size.
     */
    public void show() {
    }
}
