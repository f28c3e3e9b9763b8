// Stand-in for ExoPlayer r1's HlsPlaylist (see ../ExoPlayer.java): what the parser read from an
// HLS playlist.
package com.google.android.exoplayer.hls;

import java.util.List;

public class HlsPlaylist {

    public final String baseUrl;
    /** Media segment URIs (media playlist) or variant playlist URIs (master playlist). */
    public final List<String> uris;
    public final boolean isMaster;
    /** Sum of the segment durations in microseconds; -1 for a master playlist or a live one. */
    public final long durationUs;
    /** Resolution of the first variant that states one, or 0. */
    public final int width;
    public final int height;

    HlsPlaylist(String baseUrl, List<String> uris, boolean isMaster, long durationUs, int width,
                int height) {
        this.baseUrl = baseUrl;
        this.uris = uris;
        this.isMaster = isMaster;
        this.durationUs = durationUs;
        this.width = width;
        this.height = height;
    }
}
