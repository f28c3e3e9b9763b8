// Stand-in for ExoPlayer r1's MediaCodecAudioTrackRenderer (see ExoPlayer.java). It keeps the
// volume it is given.
package com.google.android.exoplayer;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    public static final int MSG_SET_VOLUME = 1;

    private float volume = 1f;

    public MediaCodecAudioTrackRenderer(SampleSource source) {
        super(source);
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_VOLUME) {
            // Only stored: no audio is played, so the volume has no effect.
            volume = (Float) message;
        }
    }
}
