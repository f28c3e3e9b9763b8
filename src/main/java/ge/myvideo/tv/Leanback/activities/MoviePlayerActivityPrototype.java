/*
 * Plays a movie or a plain URL on one of two surfaces: the inherited mVideoView, or a
 * MyVideoPlayer drawn on a VideoSurfaceView. The wantEXO flag chooses between them. Each playback,
 * seek, pause and sizing method checks wantEXO and either drives mvPlayer or falls back to the
 * base class. switchToEXO moves a running video from mVideoView to mvPlayer and keeps its
 * position. The ExoPlayer listener callbacks show or hide the progress bar, update the play/pause
 * control and, on the first ready state, size the surface and start the progress updater. mvPlayer
 * is built in loadViews, released and nulled in onStop when wantEXO is set, and rebuilt in
 * onStart.
 */
package ge.myvideo.tv.Leanback.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.VideoSurfaceView;

import ge.myvideo.tv.Leanback.CustomClasses.OnPlayPauseClickedListener;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.helpers.VastHelper;
import ge.myvideo.tv.myVideoPlayer.MyVideoPlayer;

import org.json.JSONObject;

public class MoviePlayerActivityPrototype extends BasePlayerActivity implements ExoPlayer.Listener, OnPlayPauseClickedListener {

    private static final String TAG = "MoviePlayerActivity";
    /**
     * Starts false, so playback begins in mVideoView; only switchToEXO sets it, and no code here
     * clears it.
     */
    boolean wantEXO = false;
    private MyVideoPlayer mvPlayer;
    private VideoSurfaceView mVideoSurfaceView;
    /**
     * Set on the first STATE_READY so the one-time sizing and setup in onPlayerStateChanged run
     * once per activity instance.
     */
    private boolean hasAspectSwitcher;


    public MoviePlayerActivityPrototype() {
        this.internetConnectionIsRequired = true;
        this.layoutResourceID = R.layout.activity_movie_player;
        this.trackerText = "Movie Player Page";
    }

    /**
     * Both JSON objects are passed as strings because Intent extras hold strings; each must be
     * non-null or toString throws.
     */
    public static void startActivity(Context context, JSONObject movie, JSONObject videoDetails, String videoID) {
        Intent i = new Intent(context, MoviePlayerActivityPrototype.class);
        i.putExtra("movie_json", movie.toString());
        i.putExtra("video_json", videoDetails.toString());
        i.putExtra("movie_video_id", videoID);
        context.startActivity(i);
    }

    /**
     * Second entry point, for a bare URL and title, using different extra keys.
     */
    public static void startActivity(Context context, String videoURL, String videoTitle) {
        Intent i = new Intent(context, MoviePlayerActivityPrototype.class);
        i.putExtra("video_url", videoURL);
        i.putExtra("video_title", videoTitle);
        context.startActivity(i);
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    String getAdTagUrl() {
        return VastHelper.getVastURL(2);
    }

    @Override
    public void loadViews() {
        super.loadViews();
        mVideoSurfaceView = (VideoSurfaceView) findViewById(R.id.mvVideoPlayer);
        // mvPlayer is created here so it exists before any EXO call; onStart rebuilds it after
        // onStop nulls it.
        mvPlayer = new MyVideoPlayer(this, mVideoSurfaceView);
    }

    @Override
    public void switchToEXO() {
        // The position is read before wantEXO flips, so it comes from mVideoView; after the flip
        // getCurrentPosition would ask mvPlayer.
        int currentPos = getCurrentPosition();
        mVideoView.stopPlayback();
        wantEXO = true;
        // fileURL is unchanged, so onPlayVideo takes the same-URL branch; with wantEXO now true it
        // reads mvPlayer's position, restarts the file from 0 if that is 0, and the next line then
        // seeks to the saved spot, e.g. 90000.
        onPlayVideo(fileURL);
        if (currentPos > 0) mvPlayer.seekTo(currentPos);
        H.log(TAG, "SWITCHED TO EXO");
    }

    @Override
    public void onPlayVideo(String video_url) {

        if (mVideoSurfaceView != null) {
            // The surface is visible only for EXO playback, and neither view takes focus.
            if (wantEXO) mVideoSurfaceView.setVisibility(View.VISIBLE);
            else mVideoSurfaceView.setVisibility(View.GONE);
            mVideoSurfaceView.setFocusable(false);
        }
        mVideoView.setFocusable(false);

        showProgressBar();

        // The first else binds to the inner if. The same URL with a nonzero position resumes, the
        // same URL at position 0 restarts, and a different URL starts fresh. fileURL must be
        // non-null or equals throws.
        if (this.fileURL.equals(video_url)) if (getCurrentPosition() != 0) resumeVideo();
        else restartVideo();
        else startNewVideo(video_url);
    }

    @Override
    public void onTogglePlayPause() {
        if (wantEXO) {
            if (mvPlayer.isPlaying()) mvPlayer.pause();
            else mvPlayer.start();
        } else super.onTogglePlayPause();
    }

    /**
     * Replays fileURL from the start; on the VideoView path the URI is set again, which reloads
     * the source.
     */
    public void restartVideo() {
        if (wantEXO) mvPlayer.play(fileURL, 0, this);
        else {
            mVideoView.setVideoURI(Uri.parse(fileURL));
            mVideoView.start();
        }
        H.log(TAG, "RESTARTED url = " + fileURL);
        showProgressBar();
    }

    @Override
    public void resumeVideo() {
        if (wantEXO) mvPlayer.start();
        else super.resumeVideo();
        H.log(TAG, "RESUMED");
    }

    @Override
    public void onPause() {
        // mvPlayer is only stopped here; releasing and nulling happen in onStop.
        if (wantEXO) mvPlayer.stop();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mvPlayer == null && mVideoSurfaceView != null) mvPlayer = new MyVideoPlayer(this, mVideoSurfaceView);
    }

    @Override
    public void onStop() {
        if (wantEXO) {
            mvPlayer.stop();
            mvPlayer.getPlayer().release();
            // Nulled on stop and rebuilt in onStart. Calls guarded only by wantEXO would throw
            // until then, which is why getDuration and getCurrentPosition check for null.
            mvPlayer = null;
        }
        super.onStop();
    }

    public void switchLanguage(String url) {
        debugText("switchLanguage = " + url, "FF3700");
        showProgressBar();
        // The position is taken before the old stream stops, so the new URL continues from it,
        // e.g. 125000 in the old track plays the new one from 125000.
        int currentPos = getCurrentPosition();
        if (wantEXO) {
            mvPlayer.stop();
            mvPlayer.play(url, currentPos, this);
        } else {
            mVideoView.stopPlayback();
            mVideoView.setVideoPath(url);
            mVideoView.seekTo(currentPos);
            mVideoView.start();
        }
        H.log(TAG, "RESTARTED");
        // Progress updates stop here; on the EXO path onPlayWhenReadyCommitted starts them again.
        stopProgressUpdater();
    }

    private void startNewVideo(String video_url) {
        if (wantEXO) mvPlayer.play(video_url, 0, this);
        else {
            mVideoView.setVideoURI(Uri.parse(video_url));
            mVideoView.start();
        }
        // fileURL is stored after playback starts, so a later onPlayVideo with the same URL
        // resumes or restarts instead of reloading.
        fileURL = video_url;
        H.log(TAG, "STARTED NEW");
        // Callbacks are set up only for new videos, not on resume or restart.
        setupCallbacks();
    }

    @Override
    public int getDuration() {
        if (wantEXO) {
            // Returns 0 while mvPlayer is null between onStop and onStart; getCurrentPosition does
            // the same.
            return mvPlayer != null ? mvPlayer.getDuration() : 0;
        }
        return mVideoView != null ? mVideoView.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        if (wantEXO) {
            return mvPlayer != null ? mvPlayer.getCurrentPosition() : 0;
        }
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    @Override
    public void onFragmentFfwRwd(int position) {
        if (wantEXO) {
            // A positive target while playing just seeks. Otherwise the player also seeks, and if
            // it is still not playing, the fragment is told the video completed.
            if (mvPlayer.isPlaying() && position > 0) mvPlayer.seekTo(position);
            else {
                mvPlayer.seekTo(position);
                if (!mvPlayer.isPlaying()) videoPlayerFragment.onComplete();
            }
        } else super.onFragmentFfwRwd(position);
    }

    @Override
    public void onPauseVideo() {
        if (wantEXO) {
            hideProgressBar();
            mvPlayer.pause();
            // pausePos is read after the pause, so it holds the stopped position.
            pausePos = getCurrentPosition();
        } else super.onPauseVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgressUpdater();
    }


    // ==============================================================================================
    // PLAYER LISTENERS
    // ==============================================================================================
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        H.log(TAG, "playWhenReady = [" + playWhenReady + "], playbackState = [" + playbackState + "]");
        // Any state other than ready shows the progress bar.
        if (playbackState == ExoPlayer.STATE_READY) {
            hideProgressBar();
            H.log(TAG, "mvPlayer.getmVideoRatio() = " + mvPlayer.getmVideoRatio());
            H.log(TAG, "mvPlayer.getmVideoWidth() = " + mvPlayer.getmVideoWidth());
            H.log(TAG, "mvPlayer.getmVideoHeight() = " + mvPlayer.getmVideoHeight());
            // First ready state only: fit the surface to the video ratio, hide mVideoView, start
            // progress updates and give the fragment the total duration.
            if (!hasAspectSwitcher) {
                mvPlayer.getmVideoRatio();
                setOriginalRatio();
                hasAspectSwitcher = true;
                mVideoView.setVisibility(View.GONE);
                hideProgressBar();
                startProgressUpdater();
                getFragment().setTotalTime(mvPlayer.getDuration());
            }
            // On each ready event the control mirrors whether mvPlayer is actually playing.
            if (mvPlayer.isPlaying()) setControlPlaying();
            else setControlPaused();
        } else showProgressBar();
    }

    @Override
    public void onPlayWhenReadyCommitted() {
        H.log(TAG, "MoviePlayerActivityPrototype.onPlayWhenReadyCommitted");
        startProgressUpdater();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        H.log(TAG, "error = [" + error + "]");
        hideProgressBar();
        // On error the control is shown paused; playback is not retried.
        setControlPaused();


    }

    // ==============================================================================================
    // END OF PLAYER LISTENERS
    // ==============================================================================================


    // ==============================================================================================
    // ASPECT RATIO METHODS
    // ==============================================================================================
    private void setVideoSize(int videoWidth, int videoHeight) {
        // Fits the surface inside the display while keeping videoRatio. A video wider than the
        // display fills the width, otherwise it fills the height. On 1920x1080 (1.78), a 2.0 video
        // gets 1920x960 and a 1.33 video gets 1440x1080.
        float videoRatio = (float) videoWidth / videoHeight;
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        float newWidth = (float) width;
        float newHeight = (float) height;
        ViewGroup.LayoutParams lp = mVideoSurfaceView.getLayoutParams();
        if (videoRatio > newWidth / newHeight) {
            lp.width = width;
            lp.height = (int) (newWidth / videoRatio);
        } else {
            lp.width = (int) (videoRatio * newHeight);
            lp.height = height;
        }
        mVideoSurfaceView.setLayoutParams(lp);
    }

    @Override
    public void setOriginalRatio() {
        if (wantEXO) {
            // The width is derived from the video ratio, so setVideoSize sees the video's own
            // ratio, e.g. screenHeight 1080 at ratio 1.5 passes 1620x1080.
            int width = Math.round(screenHeight * mvPlayer.getmVideoRatio());
            setVideoSize(width, screenHeight);
            videoIsStretched = false;
        } else super.setOriginalRatio();
    }

    @Override
    public void setStretched() {
        if (wantEXO) {
            // Passing screenWidth and screenHeight sizes the surface to the screen's ratio rather
            // than the video's.
            int width = screenWidth;
            setVideoSize(width, screenHeight);
            videoIsStretched = true;
        } else super.setStretched();
    }

    // ==============================================================================================
    // END OF ASPECT RATIO METHODS
    // ==============================================================================================


}
