// Stand-in for ExoPlayer r1's player (see ExoPlayer.java). Keeps the player state on the thread
// that created it and reports every change to the registered listeners through a Handler there.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArraySet;

class ExoPlayerImpl implements ExoPlayer {

    private final Handler eventHandler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private TrackRenderer[] renderers = new TrackRenderer[0];
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long positionMs;
    private long playingSinceMs = -1;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            long duration = getDuration();
            if (playbackState == STATE_READY && duration != UNKNOWN_TIME
                    && getCurrentPosition() >= duration) {
                positionMs = duration;
                playingSinceMs = -1;
                setState(STATE_ENDED);
            }
        }
    };

    /**
     * rendererCount, minBufferMs and minRebufferMs are ignored, since there is no buffering or
     * playback thread here.
     */
    ExoPlayerImpl(int rendererCount, int minBufferMs, int minRebufferMs) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        eventHandler = new Handler(looper);
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        this.renderers = renderers;
        setState(STATE_PREPARING);
        // The state goes from PREPARING straight to READY on the next turn of the handler, with no
        // BUFFERING step as in the library.
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playbackState != STATE_PREPARING) {
                    return;
                }
                for (TrackRenderer renderer : ExoPlayerImpl.this.renderers) {
                    if (renderer != null) {
                        renderer.onPrepared();
                    }
                }
                setState(STATE_READY);
                updateClock();
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            playingSinceMs = -1;
            this.playWhenReady = playWhenReady;
            updateClock();
            notifyState();
        }
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            }
        });
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        playingSinceMs = -1;
        if (playbackState == STATE_ENDED) {
            setState(STATE_READY);
        }
        updateClock();
    }

    @Override
    public void stop() {
        positionMs = getCurrentPosition();
        playingSinceMs = -1;
        eventHandler.removeCallbacks(endCheck);
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        listeners.clear();
        renderers = new TrackRenderer[0];
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        // Delivered at once on the caller's thread, where the library queues the message for its
        // playback thread.
        deliver(target, messageType, message);
    }

    @Override
    public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
        // Also delivered at once on the caller's thread, with no wait on a playback thread.
        deliver(target, messageType, message);
    }

    @Override
    public long getDuration() {
        long durationUs = 0;
        if (renderers.length == 0) {
            return UNKNOWN_TIME;
        }
        for (TrackRenderer renderer : renderers) {
            long d = renderer == null ? TrackRenderer.UNKNOWN_TIME_US : renderer.getDurationUs();
            if (d == TrackRenderer.UNKNOWN_TIME_US) {
                return UNKNOWN_TIME;
            }
            durationUs = Math.max(durationUs, d);
        }
        return durationUs / 1000;
    }

    @Override
    public long getCurrentPosition() {
        // The position is wall-clock time since play began, not decoded media. For example, 1000
        // ms stored plus 2500 ms of playing, with a 3000 ms duration, gives 3000.
        long pos = positionMs;
        if (playingSinceMs >= 0) {
            pos += SystemClock.elapsedRealtime() - playingSinceMs;
        }
        long duration = getDuration();
        return duration != UNKNOWN_TIME ? Math.min(pos, duration) : pos;
    }

    // A message to no component is dropped; an exception from the component is reported as a
    // player error and stops the player.
    private void deliver(ExoPlayerComponent target, int messageType, Object message) {
        if (target == null) {
            return;
        }
        try {
            target.handleMessage(messageType, message);
        } catch (final ExoPlaybackException e) {
            stop();
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : listeners) {
                        listener.onPlayerError(e);
                    }
                }
            });
        }
    }

    private void updateClock() {
        eventHandler.removeCallbacks(endCheck);
        if (playWhenReady && playbackState == STATE_READY) {
            if (playingSinceMs < 0) {
                playingSinceMs = SystemClock.elapsedRealtime();
            }
            long duration = getDuration();
            if (duration != UNKNOWN_TIME) {
                eventHandler.postDelayed(endCheck, Math.max(0, duration - getCurrentPosition()));
            }
        }
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyState();
        }
    }

    private void notifyState() {
        final boolean pwr = playWhenReady;
        final int state = playbackState;
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(pwr, state);
                }
            }
        });
    }
}
