/*
 * Stand-in for the Google IMA SDK's AdsManager. It holds no ads: init() reports LOADED and
 * start() reports ALL_ADS_COMPLETED to the registered AdEventListeners, so content goes on.
 * The stand-in AdsLoader never hands one out.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {

    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    private boolean destroyed;

    AdsManager() {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void init() {
        fire(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    /**
     * Does nothing, where the SDK pauses the playing ad; no ad ever plays here.
     */
    public void pause() {
    }

    /**
     * Does nothing, where the SDK resumes a paused ad.
     */
    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        errorListeners.clear();
        eventListeners.clear();
    }

    private void fire(AdEvent.AdEventType type) {
        if (destroyed) return;
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onAdEvent(event);
        }
    }
}
