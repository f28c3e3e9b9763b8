/*
 * Loads an HLS playlist once and, when it arrives, builds the video and audio renderers the player
 * needs. buildRenderers stores the callback and starts a single asynchronous fetch on the player's
 * main looper. The fetcher then calls onManifest or onManifestError, which passes either the two
 * renderers or the IOException to that stored callback, so buildRenderers must run before either
 * of them.
 */
package ge.myvideo.tv.myVideoPlayer;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.UriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

class HlsRendererBuilder implements ManifestFetcher.ManifestCallback<HlsPlaylist>, MyVideoPlayer.RendererBuilder {

    private final MyVideoPlayer playerInstance;
    private final String userAgent;
    private final String url;
    private final String contentId;

    /**
     * Set by buildRenderers and read by both fetch callbacks.
     */
    private MyVideoPlayer.RendererBuilderCallback callback;

    public HlsRendererBuilder(MyVideoPlayer playerInstance, String userAgent, String url, String contentId) {
        this.playerInstance = playerInstance;
        this.userAgent = userAgent;
        this.url = url;
        this.contentId = contentId;
    }

    @Override
    public void buildRenderers(MyVideoPlayer.RendererBuilderCallback callback) {
        this.callback = callback;
        HlsPlaylistParser parser = new HlsPlaylistParser();
        ManifestFetcher<HlsPlaylist> playlistFetcher = new ManifestFetcher<>(parser, contentId, url, userAgent);
        // The fetch result is delivered on the main looper's thread, so the renderers are built
        // and handed over on that thread.
        playlistFetcher.singleLoad(playerInstance.getMainLooper(), this);
    }

    @Override
    public void onManifestError(String contentId, IOException e) {
        callback.onRenderersError(e);
    }

    @Override
    public void onManifest(String contentId, HlsPlaylist manifest) {
        // The data source reports each transfer to this meter, and the chunk source reads the same
        // meter for its bandwidth estimates, so both share one instance.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        UriDataSource mUriDataSource = new UriDataSource(userAgent, bandwidthMeter);
        HlsChunkSource ds = new HlsChunkSource(mUriDataSource, url, manifest,
                bandwidthMeter, null, 0);
        // Both renderers below read from this one sample source, which supplies video and audio
        // from the same fetched segments.
        HlsSampleSource source = new HlsSampleSource(ds, true, 2);

        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(source, 1, 10000L,
                playerInstance.getMainHandler(), playerInstance, 15);

        // Build the audio renderer.
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(source);

        // Invoke the callback.
        TrackRenderer[] renderers = {videoRenderer, audioRenderer};
        callback.onRenderers(videoRenderer, audioRenderer);

    }

}
