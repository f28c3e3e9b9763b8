/*
 * Stand-in for Google Mobile Ads' (AdMob) AdListener, which no registry serves.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
