/*
 * Stand-in for the Google IMA SDK's VideoProgressUpdate: a play position and duration in ms.
 */
package com.google.ads.interactivemedia.v3.api.player;

/**
 * Has no getCurrentTime or getDuration, unlike the SDK's VideoProgressUpdate.
 */
public class VideoProgressUpdate {

    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTime;
    private final long duration;

    public VideoProgressUpdate(long currentTime, long duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }
}
