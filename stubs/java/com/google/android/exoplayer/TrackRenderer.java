// Stand-in for ExoPlayer r1's TrackRenderer (see ExoPlayer.java): a component of the player that
// reads one SampleSource and reports its duration.
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    public static final long UNKNOWN_TIME_US = -1;

    protected final SampleSource source;

    protected TrackRenderer(SampleSource source) {
        this.source = source;
    }

    protected long getDurationUs() {
        return source == null ? UNKNOWN_TIME_US : source.getDurationUs();
    }

    /** Called by the player once it has been prepared with this renderer. */
    void onPrepared() {
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
