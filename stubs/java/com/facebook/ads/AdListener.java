/*
 * Stand-in for Facebook Audience Network's AdListener (see Ad), which the caller implements.
 */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
