// Stand-in for ExoPlayer r1's UriDataSource (see ../ExoPlayer.java): keeps the user agent that
// requests would carry.
package com.google.android.exoplayer.upstream;

public class UriDataSource {

    final String userAgent;
    final DefaultBandwidthMeter listener;

    public UriDataSource(String userAgent, DefaultBandwidthMeter listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }
}
