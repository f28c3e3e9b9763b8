// Stand-in for ExoPlayer r1's HlsChunkSource (see ../ExoPlayer.java): the playlist to read and
// where to read it from.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.UriDataSource;

public class HlsChunkSource {

    final UriDataSource dataSource;
    final String playlistUrl;
    final HlsPlaylist playlist;

    public HlsChunkSource(UriDataSource dataSource, String playlistUrl, HlsPlaylist playlist,
                          DefaultBandwidthMeter bandwidthMeter, int[] variantIndices, int mode) {
        // The bandwidth meter, variant indices and mode are ignored, and no chunk is ever fetched.
        this.dataSource = dataSource;
        this.playlistUrl = playlistUrl;
        this.playlist = playlist;
    }
}
