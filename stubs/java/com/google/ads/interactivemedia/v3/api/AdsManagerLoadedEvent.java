/*
 * Stand-in for the Google IMA SDK's AdsManagerLoadedEvent. The stand-in AdsLoader never loads
 * ads, so it never sends one of these.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdsManagerLoadedEvent {

    private final AdsManager adsManager;

    AdsManagerLoadedEvent(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }
}
