/*
 * Stand-in for Facebook Audience Network's InterstitialAdListener (see Ad).
 */
package com.facebook.ads;

public interface InterstitialAdListener {

    void onError(Ad ad, AdError adError);

    void onInterstitialDismissed(Ad ad);
}
