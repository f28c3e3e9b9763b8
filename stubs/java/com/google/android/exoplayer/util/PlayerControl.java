// Stand-in for ExoPlayer r1's PlayerControl (see ../ExoPlayer.java): media-controller calls
// mapped onto the player's play-when-ready flag.
package com.google.android.exoplayer.util;

import com.google.android.exoplayer.ExoPlayer;

/**
 * The library's PlayerControl implements MediaController.MediaPlayerControl, with seek, position,
 * duration and buffer calls as well; this stub offers only isPlaying and pause.
 */
public class PlayerControl {

    private final ExoPlayer exoPlayer;

    public PlayerControl(ExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
    }

    public boolean isPlaying() {
        return exoPlayer.getPlayWhenReady();
    }

    public void pause() {
        exoPlayer.setPlayWhenReady(false);
    }
}
