// Stand-in for ExoPlayer r1's HlsSampleSource (see ../ExoPlayer.java): gives the renderers the
// duration and video size that the playlist states.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.SampleSource;

public class HlsSampleSource implements SampleSource {

    private final HlsChunkSource chunkSource;

    public HlsSampleSource(HlsChunkSource chunkSource, boolean frameAccurate, int downstreamRendererCount) {
        // frameAccurate and downstreamRendererCount are ignored, and no media is ever read.
        this.chunkSource = chunkSource;
    }

    @Override
    public long getDurationUs() {
        return chunkSource.playlist.durationUs;
    }

    @Override
    public int[] getVideoSize() {
        HlsPlaylist p = chunkSource.playlist;
        return p.width > 0 && p.height > 0 ? new int[]{p.width, p.height} : null;
    }
}
