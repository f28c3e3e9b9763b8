/*
 * Handles MediaPlayer seek-complete, info and completion callbacks for a TvPlayerManager, turning
 * them into buffering-indicator changes, info display and analytics events on the manager's
 * activity. The isPrepared flag decides whether the end of buffering also hides the indicator, and
 * JellyBeanOnPrepared sets it. When a file finishes playing, the next file's URL is built from the
 * current file id and channel, and loading restarts through startVideoFileUrlTask.
 */
package ge.myvideo.tv.television;

import android.media.MediaPlayer;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.helpers.ToastHelper;

import java.net.MalformedURLException;
import java.net.URL;

class BaseOnPrepared implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener {
    TvPlayerManager tvPlayerManager;
    /**
     * Stays false in this class, so a BUFFERING_END that arrives before a subclass marks the
     * player ready leaves the buffering indicator showing.
     */
    protected boolean isPrepared = false;
    /**
     * One-shot request to show info on the next BUFFERING_END; onInfo clears it when it is used,
     * and nothing in this class sets it.
     */
    protected boolean showInfoOnBufferingEnd = false;


    public BaseOnPrepared(TvPlayerManager tvPlayerManager) {
        this.tvPlayerManager = tvPlayerManager;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        H.log("onSeekComplete", "fired");
        tvPlayerManager.mActivity.endBuffering();
        tvPlayerManager.showInfo();

    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int mi, int ei) {
        if (mi == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            tvPlayerManager.debugText("onInfo", "MEDIA_INFO_BUFFERING_START", "b80d09");


            // If actualURL cannot be parsed, the Buffering event is skipped silently, but the
            // buffering indicator is still started below.
            try {
                URL url = new URL(tvPlayerManager.actualURL);
                tvPlayerManager.mActivity.sendEvent("Buffering", url.getHost(), tvPlayerManager._channel.getName());
            } catch (MalformedURLException e) {
            }

            tvPlayerManager.mActivity.startBuffering();

        } else if (mi == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            tvPlayerManager.debugText("onInfo", "MEDIA_INFO_BUFFERING_END", "37C0FA");

            if (isPrepared) {
                tvPlayerManager.mActivity.endBuffering();
            }

            if (showInfoOnBufferingEnd) {
                showInfoOnBufferingEnd = false;
                tvPlayerManager.showInfo();
            }

        } else {
            // Returning false tells MediaPlayer that info codes other than buffering start and end
            // were not handled here.
            return false;
        }

        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // For example, file id 42 on a channel whose URL name is news gives NEXT_FILE_URL followed
        // by "42&chan=news".
        tvPlayerManager.url = TvPlayerManager.NEXT_FILE_URL + tvPlayerManager.mVideoFile.getId() + "&chan=" + tvPlayerManager._channel.getUrlName();
        ToastHelper.toast(tvPlayerManager.mActivity.getResources().getString(R.string.please_wait));
        // The finished playback is stopped before the task fetches and loads the next URL.
        tvPlayerManager.mVideoPlayer.stopPlayback();
        tvPlayerManager.startVideoFileUrlTask();
    }
}
