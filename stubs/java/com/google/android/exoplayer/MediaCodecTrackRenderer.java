// Stand-in for ExoPlayer r1's MediaCodecTrackRenderer (see ExoPlayer.java).
package com.google.android.exoplayer;

import android.media.MediaCodec;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    /**
     * Unlike ExoPlayer's, drives no MediaCodec, so these never fire.
     */
    public interface EventListener {
        void onDecoderInitializationError(DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);
    }

    public static class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    protected MediaCodecTrackRenderer(SampleSource source) {
        super(source);
    }
}
