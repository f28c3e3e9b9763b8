// Stand-in for ExoPlayer r1's DefaultBandwidthMeter (see ../ExoPlayer.java). Nothing is
// downloaded, so it measures nothing.
package com.google.android.exoplayer.upstream;

public class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
