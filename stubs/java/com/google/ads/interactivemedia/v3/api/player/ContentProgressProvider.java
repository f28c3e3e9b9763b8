/*
 * Stand-in for the Google IMA SDK's ContentProgressProvider, which the caller implements.
 */
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
