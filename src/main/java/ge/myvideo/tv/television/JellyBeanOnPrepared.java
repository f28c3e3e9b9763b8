/*
 * Completes player setup once MediaPlayer reports it is prepared: it stores the player on the
 * manager, registers listeners, starts playback muted, and waits for the first video size report.
 * That report applies sizing, unmutes, sets isPrepared, and either ends buffering or issues the
 * stored seek. Where the seek happens depends on isJellyBeanMR1: otherwise it is issued straight
 * from onPrepared, and on MR1 it is issued after sizing, and its completion then triggers onPlay
 * and shows info.
 */
package ge.myvideo.tv.television;

import android.media.MediaPlayer;

import ge.myvideo.tv.library.util.Utils;

class JellyBeanOnPrepared extends BaseOnPrepared implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener{

   JellyBeanOnPrepared(TvPlayerManager tvPlayerManager) {
        super(tvPlayerManager);
    }

    @Override
   public void onSeekComplete(MediaPlayer mediaPlayer) {
       // Seeks that complete before onVideoSizeChanged has set isPrepared are ignored.
       if (isPrepared) {
           tvPlayerManager.triggerOnPlay();
           tvPlayerManager.showInfo();
       }
    }

    @Override
    public void onPrepared(final MediaPlayer mMediaPlayer) {
        tvPlayerManager.mMediaPlayer=mMediaPlayer; //cia turi nustatyti, kad vėliau galėtume naudot klasės objekte localiuose metoduose ir tiesiog nepasinaudoti perduodamu kintamuoju

        tvPlayerManager.mIsPrepared = true;
        tvPlayerManager.switchLang();

        // After a player error, setup stops once the player is marked prepared and the language is
        // switched: no listeners are attached and play is not called.
        if (tvPlayerManager.PLAYER_ERROR) {return;}
        // Live streams get no seek or completion listeners, so reaching the end never loads a next
        // file.
        if (!tvPlayerManager.mIsLive) {
           mMediaPlayer.setOnSeekCompleteListener(this);
           mMediaPlayer.setOnCompletionListener(this);
        }
        mMediaPlayer.setOnErrorListener(tvPlayerManager);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        // Audio stays muted until onVideoSizeChanged sets the volume back to full.
        mMediaPlayer.setVolume(0, 0);
        tvPlayerManager.play();

        if (!Utils.isJellyBeanMR1()) {
          if (tvPlayerManager.mVideoFile.getSeekTo() != 0) mMediaPlayer.seekTo(tvPlayerManager.mVideoFile.getSeekTo());
        }
        // Reset so that buffering-end and seek-complete callbacks do nothing until the first size
        // report arrives.
        isPrepared = false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        tvPlayerManager.videoWidth = width;
        tvPlayerManager.videoHeight = height;

        tvPlayerManager.debugText("onVideoSizeChanged", tvPlayerManager.videoWidth + "x" + tvPlayerManager.videoHeight, "37C0FA");


        // A 0x0 size is treated as undetected, and the 720x576 fallback is used for sizing.
        if (width == 0 && height == 0) {
            tvPlayerManager.videoWidth = 720;
            tvPlayerManager.videoHeight = 576;
            tvPlayerManager.debugText("onVideoSizeChanged", "Size Not Detected Setting to default:" + tvPlayerManager.videoWidth + "/" + tvPlayerManager.videoHeight, "37C0FA");
        }


        tvPlayerManager.setVideoSize(tvPlayerManager.VIDEO_SIZE);

        // Unregistering makes sizing, unmuting and the MR1 seek run only once per preparation, so
        // later size changes are ignored.
        mp.setOnVideoSizeChangedListener(null);
        mp.setVolume(1, 1);
        isPrepared = true;


        // On MR1 with a stored offset, ending the buffering and showing info are left to the seek,
        // and onSeekComplete then calls triggerOnPlay and showInfo.
        if (Utils.isJellyBeanMR1() && tvPlayerManager.mVideoFile.getSeekTo() != 0) {
             mp.seekTo(tvPlayerManager.mVideoFile.getSeekTo());
        }else {
            tvPlayerManager.mActivity.endBuffering();
            tvPlayerManager.showInfo();
        }
    }
}
