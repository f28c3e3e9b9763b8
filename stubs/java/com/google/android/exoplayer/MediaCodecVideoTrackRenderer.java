// Stand-in for ExoPlayer r1's MediaCodecVideoTrackRenderer (see ExoPlayer.java). It keeps the
// surface it is given and reports the video size and the first draw to its listener.
package com.google.android.exoplayer;

import android.os.Handler;
import android.view.Surface;

public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onDroppedFrames(int count, long elapsed);

        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);

        void onDrawnToSurface(Surface surface);
    }

    private final Handler eventHandler;
    private final EventListener eventListener;
    private Surface surface;
    private boolean prepared;

    public MediaCodecVideoTrackRenderer(SampleSource source, int videoScalingMode,
                                        long allowedJoiningTimeMs, Handler eventHandler,
                                        EventListener eventListener, int maxDroppedFrameCountToNotify) {
        // videoScalingMode, allowedJoiningTimeMs and maxDroppedFrameCountToNotify are ignored, and
        // onDroppedFrames is never called.
        super(source);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    void onPrepared() {
        prepared = true;
        final int[] size = source == null ? null : source.getVideoSize();
        if (size != null && eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The pixel aspect ratio is always 1, where the library reports the stream's
                    // own ratio.
                    eventListener.onVideoSizeChanged(size[0], size[1], 1f);
                }
            });
        }
        notifyDrawn();
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_SURFACE) {
            surface = (Surface) message;
            notifyDrawn();
        }
    }

    /**
     * Reports a draw though no frame is rendered, where the library calls onDrawnToSurface only
     * after a first frame is really drawn.
     */
    private void notifyDrawn() {
        final Surface s = surface;
        if (prepared && s != null && eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onDrawnToSurface(s);
                }
            });
        }
    }
}
