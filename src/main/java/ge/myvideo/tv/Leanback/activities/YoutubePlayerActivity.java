/*
 * Plays one YouTube video, whose ID comes from the intent, in a chromeless YouTubePlayer with a
 * custom PlayerControlBar. onCreate starts player initialization; on success the listeners are
 * attached and the video is cued. When the video loads, the state listener starts playback, hides
 * the loading view and sets the total time. It also starts a one-second Handler loop that pushes
 * the current time to the bar. Control-bar callbacks map to play/pause and relative seeks, keys
 * toggle the bar, and the activity closes when the video ends or on exit.
 */
package ge.myvideo.tv.Leanback.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import ge.myvideo.tv.Leanback.CustomClasses.OnPlayPauseClickedListener;
import ge.myvideo.tv.PlayerControlBar;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.H;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener , OnPlayPauseClickedListener, PlayerControlBar.CLisetener{
    /**
     * Matched in onActivityResult to retry initialization after the recovery dialog closes.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private static final String YOUTUBE_VIDEO_ID = "youtube_video_id";
    /**
     * Null when the launching intent lacks the YOUTUBE_VIDEO_ID extra.
     */
    String mYoutubeVideoID;
    public View contentLoading;
    private MyPlaybackEventListener playbackEventListener;
    private YouTubePlayerView youTubePlayerView;
    private MyPlayerStateChangeListener playerStateChangeListener;
    /**
     * Set in onInitializationSuccess and cleared on service disconnection; only finish and
     * onPlayPauseClicked check it for null.
     */
    private YouTubePlayer player;
    private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    PlayerControlBar playerControlBar;
    Handler mHandler1;
    /**
     * Records whether show or hide ran last; onBackPressed asks the control bar directly instead.
     */
    boolean isShown = false;
    public YoutubePlayerActivity() {
        // Built during construction, so the Handler is tied to the thread creating the activity,
        // normally the main thread.
        mHandler1 = new Handler();
    }

    /**
     * Reposts itself every 1000 ms once onLoaded first posts it. It is removed in onPause, in
     * onExit and on service disconnection.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            playerControlBar.setCurrentTime(player.getCurrentTimeMillis());
            mHandler1.postDelayed(this, 1000);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_youtube_player);
        Intent intent = getIntent();
        if (intent != null) {
            mYoutubeVideoID = intent.getStringExtra(YOUTUBE_VIDEO_ID);
        }
        contentLoading = findViewById(R.id.contentLoading);
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youTubePlayerView);
        // Initialization is asynchronous; the result arrives in onInitializationSuccess or
        // onInitializationFailure.
        youTubePlayerView.initialize(DEVELOPER_KEY, this);
        playerStateChangeListener = new MyPlayerStateChangeListener();
        playbackEventListener = new MyPlaybackEventListener();
        playerControlBar = new PlayerControlBar(this,this);
    }

    private void show() {
        playerControlBar.show();
        isShown = true;
    }

    private void hide(){
        playerControlBar.hideWithAnim();
        isShown = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes straight to the superclass onBackPressed, skipping the control-bar check in
        // the override below. Every other key toggles the bar.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onBackPressed();
            return super.onKeyDown(keyCode, event);
        }
        if (!isShown) {
            show();
        } else {
            hide();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // While the bar is visible, back only hides it; otherwise finish runs and releases the
        // player.
        if(playerControlBar.isVisible()){
            playerControlBar.hideWithAnim();
        }else {
            finish();
            super.onBackPressed();
        }


    }

    @Override
    public void finish() {
        // player is null if initialization never succeeded or the service disconnected.
        if (player!=null) {
            player.release();
        }
        super.finish();
    }

    @Override
    public void onPlayVideo(String seekTime) {
        H.log("YOUTUBE", "mYoutubeVideoID = " + mYoutubeVideoID);
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        // cueVideo loads without starting; onLoaded in MyPlayerStateChangeListener calls play.
        player.cueVideo(mYoutubeVideoID);
    }


    @Override
    public void onPauseVideo() {
        player.pause();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors show the library's dialog, whose result comes back through
        // onActivityResult; other errors show a toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format("Error", errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(DEVELOPER_KEY, this);
        }
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // The field is stored first because onPlayVideo reads it rather than the parameter.
        this.player = player;
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);
        onPlayVideo("yt");
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubePlayerView;
    }

    /**
     * Keeps playback and buffering state strings, which are used only in log lines.
     */
    final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {
        String playbackState = "NOT_PLAYING";
        String bufferingState = "";

        private MyPlaybackEventListener() {
        }

        @Override
        public void onPlaying() {
            playbackState = "PLAYING";
            H.log("YOUTUBE_PLAYER_STATE", "\tPLAYING " + getTimesText());
        }

        @Override
        public void onBuffering(boolean b) {
            bufferingState = (b) ? "(BUFFERING)" : "";
            H.log("YOUTUBE_PLAYER_STATE", "\t\t" + ((b) ? "BUFFERING " : "NOT BUFFERING ") + getTimesText());
        }

        @Override
        public void onStopped() {
            playbackState = "STOPPED";
            H.log("YOUTUBE_PLAYER_STATE", "\tSTOPPED");
        }

        @Override
        public void onPaused() {
            playbackState = "PAUSED";
            H.log("YOUTUBE_PLAYER_STATE", "\tPAUSED " + getTimesText());
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
            // The duration is read from the shared player field at the moment of the seek.
            H.log("YOUTUBE_PLAYER_STATE", String.format("\tSEEKTO: (%s/%s)",
                    formatTime(newPositionMillis),
                    formatTime(player.getDurationMillis())));
        }
    }

    final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
        String playerState = "UNINITIALIZED";

        private MyPlayerStateChangeListener() {
        }

        @Override
        public void onLoading() {
            playerState = "LOADING";
            H.log("YOUTUBE_PLAYER_STATE", playerState);
        }

        @Override
        public void onLoaded(String videoId) {
            playerState = String.format("LOADED %s", videoId);
            H.log("YOUTUBE_PLAYER_STATE", playerState);
            // Playback first starts here. The time loop is posted here too, so the bar only
            // updates after a video has loaded.
            player.play();
            hideProgressBar();
            playerControlBar.setTotalTime(player.getDurationMillis());
            mHandler1.post(mRunnable);
        }

        @Override
        public void onAdStarted() {
            playerState = "AD_STARTED";
            H.log("YOUTUBE_PLAYER_STATE", playerState);
        }

        @Override
        public void onVideoStarted() {
            playerState = "VIDEO_STARTED";
            H.log("YOUTUBE_PLAYER_STATE", playerState);
        }

        @Override
        public void onVideoEnded() {
            playerState = "VIDEO_ENDED";
            H.log("YOUTUBE_PLAYER_STATE", playerState);
            // Ending playback closes the activity, and finish releases the player.
            finish();
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
            // Only a service disconnection drops the player and stops the time loop; other reasons
            // are just recorded and logged.
            if (reason == YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION) {
                player = null;
                mHandler1.removeCallbacks(mRunnable);
            }
            playerState = "ERROR (" + reason + ")";
            H.log("YOUTUBE_PLAYER_STATE", playerState);
        }
    }

    private String getTimesText() {
        int currentTimeMillis = player.getCurrentTimeMillis();
        int durationMillis = player.getDurationMillis();
        return String.format("(%s/%s)",
                formatTime(currentTimeMillis),
                formatTime(durationMillis));
    }

    /**
     * 3725000 ms gives 3725 s, 62 min and 1 h, formatted "1:02:05". 65000 ms has zero hours and
     * gives "01:05".
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        return ((hours == 0) ? "" : hours + ":") + String.format("%02d:%02d", minutes %
                60, seconds % 60);
    }


    public static void startActivity(Context context, String youtubeID) {
        Intent intent = new Intent(context, YoutubePlayerActivity.class);
        // The key must match the one onCreate reads the ID from.
        intent.putExtra(YOUTUBE_VIDEO_ID, youtubeID);
        intent.putExtra("title", "TODO");
        H.log("GCM", "mYoutubeVideoID = [" + youtubeID + "]");
        context.startActivity(intent);
    }

    public void hideProgressBar() {
        contentLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFragmentFfwRwd(int seconds) {
    }

    @Override
    public void switchRatios() {
    }

    @Override
    public void onRewind30() {
        // Seeks 30 seconds back through fastFR, which stops at zero.
        fastFR(-30);
    }

    @Override
    public void onRewind5() {
        fastFR(-5);
    }

    @Override
    public void onPlayPauseClicked() {
        // Toggles playback and sets the bar's button to the opposite action. Before initialization
        // it does nothing.
        if(player!=null) {
            if (player.isPlaying()) {
                player.pause();
                playerControlBar.setToPlay();
            } else {
                player.play();
                playerControlBar.setToPause();
            }
        }
    }

    @Override
    public void onForward5() {
        fastFR(5);
    }

    @Override
    public void onForward30() {
        fastFR(30);
    }

    @Override
    public void onExit() {
        // The time loop is stopped before the bar hides and the activity finishes.
        mHandler1.removeCallbacks(mRunnable);
        playerControlBar.hideWithAnim();
        finish();
    }

    /**
     * With duration 100000 and current 95000, +30 gives 125000, clamped to 100000. With current
     * 3000, -5 gives -2000, clamped to 0.
     */
    public void fastFR(int seconds) {
        int duration = player.getDurationMillis();
        int current = player.getCurrentTimeMillis();
        int newPosition = current + seconds * 1000;
        if (seconds > 0) {
            if (newPosition > duration) {
                newPosition = Integer.parseInt(String.valueOf(duration));
            }
        } else {
            if (newPosition < 0) {
                newPosition = 0;
            }
        }
        player.seekToMillis(newPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume does not repost the runnable, so time updates stay stopped until another
        // onLoaded.
        mHandler1.removeCallbacks(mRunnable);
    }
}
