// Stand-in for ExoPlayer r1's SampleSource (see ExoPlayer.java).
package com.google.android.exoplayer;

/**
 * Neither method exists on the library's SampleSource, which hands out track info and samples
 * instead.
 */
public interface SampleSource {

    /** The duration of the media in microseconds, or TrackRenderer.UNKNOWN_TIME_US. */
    long getDurationUs();

    /** Video width and height in pixels, or null when unknown. */
    int[] getVideoSize();
}
