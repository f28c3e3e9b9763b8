// Stand-in for the YouTube Android Player API (not served by any registry): a plain view whose player
// keeps the cued video, play state and position, and reports changes through the registered
// listeners on the main thread. It shows no video: the stream has no known duration (0).
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored, and initialisation always succeeds with wasRestored false;
        // the library checks the key and the YouTube service and can report failure through
        // onInitializationFailure.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener mStateListener;
        private PlaybackEventListener mPlaybackListener;
        private YouTubePlayer.PlayerStyle mStyle = PlayerStyle.DEFAULT;
        private String mVideoId;
        private boolean mPlaying;
        private boolean mStarted;
        private int mPositionMillis;
        private long mPlayingSince;

        @Override
        public void release() {
            // The library's player throws IllegalStateException on any call after release; here
            // the player still answers and only forgets its listeners.
            mPlaying = false;
            mStateListener = null;
            mPlaybackListener = null;
        }

        @Override
        public void cueVideo(final String videoId) {
            mVideoId = videoId;
            mPlaying = false;
            mStarted = false;
            mPositionMillis = 0;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mStateListener != null) mStateListener.onLoading();
                    if (mStateListener != null) mStateListener.onLoaded(videoId);
                }
            });
        }

        @Override
        public void play() {
            if (mVideoId == null || mPlaying) return;
            mPlaying = true;
            mPlayingSince = SystemClock.uptimeMillis();
            if (mPlaybackListener != null) mPlaybackListener.onPlaying();
            if (!mStarted) {
                mStarted = true;
                if (mStateListener != null) mStateListener.onVideoStarted();
            }
        }

        @Override
        public void pause() {
            if (!mPlaying) return;
            mPositionMillis = getCurrentTimeMillis();
            mPlaying = false;
            if (mPlaybackListener != null) mPlaybackListener.onPaused();
        }

        @Override
        public boolean isPlaying() {
            return mPlaying;
        }

        @Override
        public int getCurrentTimeMillis() {
            // The position keeps growing from the last play or seek with no upper bound, so
            // onVideoEnded is never fired here, unlike the library, which stops at the video's
            // end.
            if (!mPlaying) return mPositionMillis;
            return mPositionMillis + (int) (SystemClock.uptimeMillis() - mPlayingSince);
        }

        @Override
        public int getDurationMillis() {
            return 0;
        }

        @Override
        public void seekToMillis(int milliSeconds) {
            mPositionMillis = Math.max(0, milliSeconds);
            mPlayingSince = SystemClock.uptimeMillis();
            if (mPlaybackListener != null) mPlaybackListener.onSeekTo(mPositionMillis);
        }

        @Override
        public void setPlayerStyle(YouTubePlayer.PlayerStyle style) {
            mStyle = style;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            mStateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            mPlaybackListener = listener;
        }
    }
}
