/*
 * Plays one movie video through VideoPlayer and lets a TV remote, touch, joystick or pointer
 * control it. The static currentMovie and currentVideo are set through the setters before the
 * screen opens. initScreen starts an AdPlayer, sends a tracker request and queues the stream URL
 * request. The player's f_ callback marks it ready, fills the title and progress range and moves
 * state from STATE_INITIAL to STATE_NORMAL. Until then the key and motion handlers do nothing
 * special. Key presses then switch between normal and seek mode, and the hide tasks are posted on
 * the player's own handler.
 */
package ge.myvideo.tv.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.u;
import com.google.android.exoplayer.VideoSurfaceView;
import com.google.android.exoplayer.d_2;
import com.google.android.exoplayer.h;

import ge.myvideo.tv.AppConfig;
import ge.myvideo.tv.R;
import ge.myvideo.tv.player.VideoPlayer;
import ge.myvideo.tv.core.AppUtils;
import ge.myvideo.tv.core.LoadCallback;
import ge.myvideo.tv.core.StringHelper;
import ge.myvideo.tv.core.util.AlertDialogFactory;
import ge.myvideo.tv.core.util.AppConstants;
import ge.myvideo.tv.core.util.Toaster;
import ge.myvideo.tv.model.MovieInfo;
import ge.myvideo.tv.model.Session;
import ge.myvideo.tv.model.Video;
import ge.myvideo.tv.helpers.AdPlayer;
import ge.myvideo.tv.helpers.PlayerListener;
import ge.myvideo.tv.helpers.RemoteKeyHelper;
import ge.myvideo.tv.helpers.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MoviePlayerActivityExo extends BaseActivity implements View.OnClickListener, View.OnTouchListener, h,
        LoadCallback, PlayerListener {
    /**
     * Holds the seek amount built by showSeekHint from the key-down repeat count, in seconds. The
     * next left, right, rewind or fast-forward key-up uses it. Each key down overwrites it, and
     * the first press has repeat count 0, so a quick tap falls back to the 60-second default.
     */
    private int pendingSeekSeconds;
    /**
     * Static, so it is shared by every instance and must be set with setCurrentMovie before the
     * activity runs. updateMetadata, onKeyUp and f_ dereference it.
     */
    private static MovieInfo currentMovie;
    /**
     * Must be set with setCurrentVideo before initScreen, because fetchStreamUrl reads its id
     * straight away.
     */
    static Video currentVideo;

    ImageButton playPauseButton;
    View rootView;
    private View bufferingView;

    RelativeLayout detailsLayout;
    private NetworkImageView thumbView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView timeView;
    private TextView seekHintView;
    private SeekBar progressBar;
    private long lastTouchTime;
    /**
     * The three state values start at STATE_INITIAL. Only f_ moves it to STATE_NORMAL, and after
     * that only enterSeekMode and returnToNormalMode switch it between normal and seek.
     */
    private int STATE_NORMAL = 1;
    private int STATE_SEEK = 2;

    int STATE_INITIAL = 3;
    int state = STATE_INITIAL;
    VideoPlayer player;
    /**
     * Stays false until f_ runs. The resume paths (onRestart, onResume, resumePlayback) only call
     * play once it is true, so they cannot start the player before it has prepared.
     */
    private Boolean playerReady = false;

    AdPlayer playbackHelper;

    /**
     * Both tasks are posted on player.getHandler() by scheduleHideControls. They are removed again
     * in enterSeekMode and onStop.
     */
    Runnable hideControlsTask = new HideControlsTask(this);

    Runnable hideSeekTask = new HideSeekTask(this);

    /**
     * Sets the inherited layout, internet requirement and screen name that BaseActivity reads when
     * it builds the screen.
     */
    public MoviePlayerActivityExo() {
        layoutId = R.layout.activity_movies_player;
        requiresInternet = true;
        screenName = "MoviePlayer Activity";
    }

    @Override
    protected final void onContentReady() {
        // register layout items
        detailsLayout = (RelativeLayout) findViewById(R.id.rlVideoDetails);
        thumbView = (NetworkImageView) findViewById(R.id.ivVideoThumb);
        titleView = (TextView) findViewById(R.id.tvVideoTitleMain);
        subtitleView = (TextView) findViewById(R.id.tvVideoTitleSub);
        // set fonts 4 items
        titleView.setTypeface(AppUtils.getTypeface(0));
        subtitleView.setTypeface(AppUtils.getTypeface(0));
        timeView = (TextView) findViewById(R.id.tvVideoProgress);
        progressBar = (SeekBar) findViewById(R.id.sbVideoProgress);
        seekHintView = (TextView) findViewById(R.id.tvEventCount);
        rootView = findViewById(R.id.Root);
        bufferingView = findViewById(R.id.llFullBuffering);
        playPauseButton = (ImageButton) findViewById(R.id.playpause);

        // The player is created here but released and set to null in onDestroy. Methods that use
        // player without a null check (onPause, seekBy, togglePlayPause) assume the activity has
        // not been destroyed.
        player = new VideoPlayer(this, (VideoSurfaceView) findViewById(R.id.mvVideoPlayer));

    }

    /**
     * Wires the touch, click and seek-bar listeners and registers this activity as the playback
     * controller. It then starts the ad helper and fires the tracker request before it asks for
     * the stream URL.
     */
    @Override
    protected final void initScreen() {
        rootView.setOnTouchListener(this);
        playPauseButton.setOnClickListener(this);
        playbackController = this;
        progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        Toaster.show(getResources().getString(R.string.please_wait));
        playbackHelper = AdPlayer.create(this, rootView, 6);
        playbackHelper.prepare();
        playbackHelper.start();
        // The callback is attached after prepare and start have already been called on the helper.
        playbackHelper.setCallback(new PlaybackCallback(this));

        Tracker.create(this, this).request(AppConstants.getUrl(2));

        fetchStreamUrl(currentVideo);

    }

    @Override
    public final void onBufferingStart() {
        super.onBufferingStart();
        bufferingView.setVisibility(View.VISIBLE);

    }

    /**
     * Besides hiding the spinner, this also makes rootView visible. onStop and f_ call it for that
     * reason.
     */
    @Override
    public final void onBufferingEnd() {
        super.onBufferingEnd();
        bufferingView.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the request URL as the base URL, then the video id, then "&ses_key=" and the session
     * key. For id 42 that gives base + "42&ses_key=<key>". The request goes onto the shared Volley
     * queue, and FetchUrlListener handles the reply.
     */
    private void fetchStreamUrl(Video currentVideo) {

        new StringBuilder("fetchUrl:").append(AppUtils.getUrl(14)).append(currentVideo.id);
        RequestQueue queue = AppUtils.getRequestQueue();
        String baseUrl = AppUtils.getUrl(14);
        int videoId = currentVideo.id;
        AppUtils.getSession();
        String url = baseUrl + videoId + "&ses_key=" + Session.getSessionKey();
        FetchUrlListener fetchUrlListener = new FetchUrlListener(this, this);
        u request = new u(url, fetchUrlListener, null, (byte) 0);
        queue.add(request);

    }

    /**
     * Only handles events in STATE_NORMAL on API 12 and up. A joystick move, or a pointer hover or
     * scroll, while the video plays reschedules the hide tasks and consumes the event. Any other
     * event goes to super.
     */
    @Override
    @TargetApi(12)
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean handled = false;
        if (state != STATE_NORMAL || Build.VERSION.SDK_INT <= 11) {
            return false;
        }

        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (player != null) {
                    if (player.isPlaying()) {
                        scheduleHideControls(0);
                        handled = true;
                    }
                }
            }

        }

        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_MOVE:
                case MotionEvent.ACTION_SCROLL:
                    if (player != null) {
                        if (player.isPlaying()) {
                            scheduleHideControls(0);
                            handled = true;
                        }
                    }
            }
        }
        if (!handled) {
            handled = super.onGenericMotionEvent(event);
        }

        return handled;
    }

    /**
     * Returns false so the touch still reaches the other handlers after the hide tasks are
     * rescheduled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        long now = new Date().getTime();
        if (player != null) {
            scheduleHideControls(0);
        }
        lastTouchTime = now;
        return false;
    }

    /**
     * The offset is added in milliseconds to the current position. A result of zero or less is
     * clamped to 1. For example, at 30,000 ms a seekBy(-60) gives -30,000, which becomes 1.
     */
    private void seekBy(int seconds) {
        int destTime = player.getCurrentPosition() + (seconds * 1000);
        if (destTime <= 0) {
            destTime = 1;
        }
        seekTo(destTime);
    }

    /**
     * Takes milliseconds, matching the progress bar's scale. It always drops back to normal mode,
     * so committing a seek-mode position also ends seek mode.
     */
    final void seekTo(int newTime) {
        player.seekTo((long) newTime);
        returnToNormalMode();
    }

    /**
     * Repeated key-ups are ignored. In normal mode, back asks for confirmation before exit, and
     * next or previous offers a quality switch. The arrow, rewind and fast-forward keys seek, and
     * select enters seek mode. In seek mode, select commits the bar's position and back cancels.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;

        if (event.getRepeatCount() != 0) {
            return false;
        }

        if (state == STATE_NORMAL) {
            DialogCancelListener cancelListener = new DialogCancelListener(this);
            DialogKeyListener keyListener = new DialogKeyListener(this);
            if (RemoteKeyHelper.isBackKey(keyCode)) {
                AlertDialog exitDialog = AlertDialogFactory.createBuilder(this, R.string.alert_really_exit)
                        .setPositiveButton(R.string.yes, new DialogExitConfirmListener(this))
                        .setNegativeButton(R.string.no, cancelListener).setOnKeyListener(keyListener).create();

                exitDialog.setOnShowListener(new ExitDialogShowListener(this, exitDialog));

                exitDialog.show();

                handled = true;
            } else if (RemoteKeyHelper.isNextKey(keyCode)
                    || RemoteKeyHelper.isPreviousKey(keyCode)) {
                ArrayList<Video> qualities = currentMovie.getQualityGroup(currentVideo).videos;
                // size is the index of the last entry in the quality group. A group with exactly
                // one video gives 0, and then no dialog is shown.
                final int size = qualities.size() - 1;
                if (size != 0) {
                    final AlertDialog sizeDialog = AlertDialogFactory.createBuilder(this,
                            StringHelper.getText(22))
                            .setPositiveButton("yes", new DialogSelectListener(this, qualities, keyCode, size))
                            .setNegativeButton("no", cancelListener).setOnKeyListener(keyListener).create();
                    sizeDialog.setOnShowListener(new SelectDialogShowListener(this, sizeDialog));
                    sizeDialog.show();
                }

                handled = true;
            } else if (RemoteKeyHelper.isLeftKey(keyCode) || RemoteKeyHelper.isRewindKey(keyCode)
                    || RemoteKeyHelper.isRightKey(keyCode) || RemoteKeyHelper.isFastForwardKey(keyCode)) {
                // Left and rewind give -1 and right and fast-forward give +1. For example, holding
                // fast-forward until the repeat count reaches 5 stores 45 seconds, and the release
                // then seeks +45.
                int direction = 1;
                if (RemoteKeyHelper.isLeftKey(keyCode) || RemoteKeyHelper.isRewindKey(keyCode)) {
                    direction = -1;
                }

                if (pendingSeekSeconds > 0) {
                    seekBy(direction * pendingSeekSeconds);
                    Toaster.show("rewind " + direction * pendingSeekSeconds + " Seconds");
                } else {
                    seekBy(direction * 60);
                    Toaster.show("rewind " + direction * 60 + " Seconds");
                }
                scheduleHideControls(0);
                seekHintView.setVisibility(View.INVISIBLE);
                handled = true;
            } else if (RemoteKeyHelper.isBlockedKey(keyCode)) {
                handled = true;
            } else if (RemoteKeyHelper.isIgnoredKey(keyCode) && event.getRepeatCount() == 0) {

                handled = true;
            } else if (RemoteKeyHelper.isSelectKey(keyCode) && event.getRepeatCount() == 0) {
                enterSeekMode();
                handled = true;
            } else {
                handled = super.onKeyUp(keyCode, event);
            }
        } else if (state == STATE_SEEK) {
            if (RemoteKeyHelper.isSelectKey(keyCode) && event.getRepeatCount() == 0) {
                seekTo(progressBar.getProgress());
                handled = true;
            } else if (RemoteKeyHelper.isBackKey(keyCode) && event.getRepeatCount() == 0) {
                returnToNormalMode();
                handled = true;
            } else {
                handled = super.onKeyUp(keyCode, event);
            }
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    private void returnToNormalMode() {
        state = STATE_NORMAL;
        progressBar.clearFocus();
        scheduleHideControls(0);
    }

    /**
     * In normal mode, play/pause toggles only on the first press. Arrow keys turn the repeat count
     * into hint seconds, while fast-forward and rewind multiply it by 9. In seek mode the time
     * label is refreshed, then super handles the key so the focused SeekBar can move.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        if (state == STATE_NORMAL) {
            if (RemoteKeyHelper.isPlayPauseKey(keyCode) && event.getRepeatCount() == 0) {

                togglePlayPause();

                handled = true;
            } else if (RemoteKeyHelper.isRightKey(keyCode) || RemoteKeyHelper.isLeftKey(keyCode)) {
                showSeekHint(event.getRepeatCount(), keyCode);
                handled = true;
            } else if (RemoteKeyHelper.isFastForwardKey(keyCode) || RemoteKeyHelper.isRewindKey(keyCode)) {
                showSeekHint(event.getRepeatCount() * 9, keyCode);

                handled = true;
            } else if (RemoteKeyHelper.isShowInfoKey(keyCode) && event.getRepeatCount() == 0) {
                scheduleHideControls(0);
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else if (state == STATE_SEEK) {
            updateSeekTime();
            handled = super.onKeyDown(keyCode, event);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Formats the seconds as mm:ss. For example, 125 becomes "02:05" and 3600 becomes "60:00",
     * since minutes are not capped. A value of zero or less is stored but leaves the hint view
     * unchanged. Key codes other than the four listed keep the previous background and gravity.
     */
    private void showSeekHint(int seconds, int keyCode) {
        pendingSeekSeconds = seconds;
        if (pendingSeekSeconds > 0) {
            seekHintView.setVisibility(View.VISIBLE);
            int showingSecond = seconds % 60;
            // Integer division already rounds down for non-negative seconds, so floor does not
            // change the result.
            int showingMunute = (int) Math.floor(seconds / 60);
            String showingMun;
            String showingSec;
            if (showingMunute < 10) {
                showingMun = "0" + String.valueOf(showingMunute);
            } else {
                showingMun = String.valueOf(showingMunute);
            }
            showingMun += ":";
            if (showingSecond < 10) {
                showingSec = "0" + String.valueOf(showingSecond);
            } else {
                showingSec = String.valueOf(showingSecond);
            }
            String seekTime = showingMun + showingSec;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    seekHintView.setBackgroundResource(R.drawable.dpad_right);
                    seekHintView.setGravity(Gravity.RIGHT);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    seekHintView.setBackgroundResource(R.drawable.dpad_left);
                    seekHintView.setGravity(Gravity.LEFT);
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    seekHintView.setBackgroundResource(R.drawable.media_revind);
                    seekHintView.setGravity(Gravity.LEFT);
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    seekHintView.setBackgroundResource(R.drawable.media_fast_forward);
                    seekHintView.setGravity(Gravity.RIGHT);
                    break;
            }
            seekHintView.setText(seekTime);
        }
    }

    /**
     * The button icon shows the next action: play after pausing and pause after resuming. From API
     * 16 it uses setBackground, and below that setBackgroundDrawable.
     */
    private void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();

            if (Build.VERSION.SDK_INT >= 16) {
                playPauseButton.setBackground(AppUtils.getContext().getResources().getDrawable(R.drawable.button_rw_play));
            } else {
                playPauseButton.setBackgroundDrawable(AppUtils.getContext().getResources()
                        .getDrawable(R.drawable.button_rw_play));
            }
        } else {
            player.play();

            if (Build.VERSION.SDK_INT >= 16) {
                playPauseButton.setBackground(AppUtils.getContext().getResources().getDrawable(R.drawable.button_rw_pause));
            } else {
                playPauseButton.setBackgroundDrawable(AppUtils.getContext().getResources()
                        .getDrawable(R.drawable.button_rw_pause));
            }
        }
    }

    /**
     * The movie's subtitle is shown only when the movie title matches the video name, ignoring
     * case and surrounding whitespace. Otherwise the video name itself is shown.
     */
    private void updateMetadata() {
        thumbView.setImageUrl(currentMovie.getImageUrl(), AppUtils.getImageLoader());

        titleView.setText(Html.fromHtml(currentMovie.getTitle()));

        if (currentMovie.getTitle().trim().toLowerCase(Locale.US)
                .equalsIgnoreCase(currentVideo.name.toLowerCase(Locale.US).trim())) {
            subtitleView.setText(Html.fromHtml(currentMovie.getSubtitle()));
        } else {
            subtitleView.setText(Html.fromHtml(currentVideo.name));
        }

        int duration = player.getDuration();
        // The bar's maximum is the duration in milliseconds, so its progress can be passed
        // straight to seekTo.
        progressBar.setMax(duration);
    }

    /**
     * Runs hideSeekTask at once and focuses the progress bar so the D-pad moves it. It then
     * cancels the pending hide tasks so the controls stay up while the user picks a position.
     */
    final void enterSeekMode() {
        hideSeekTask.run();
        progressBar.requestFocus();
        player.getHandler().removeCallbacks(hideControlsTask);
        player.getHandler().removeCallbacks(hideSeekTask);

        state = STATE_SEEK;
    }

    /**
     * hideControlsTask is always posted 3000 ms ahead, whatever the argument. delayMillis only
     * sets when hideSeekTask runs. Only the earlier posting of hideControlsTask is removed first.
     */
    private void scheduleHideControls(int delayMillis) {
        if (player != null) {
            player.getHandler().removeCallbacks(hideControlsTask);
            player.getHandler().postDelayed(hideControlsTask, 3000L);
            player.getHandler().postDelayed(hideSeekTask, delayMillis);
            if (AppConfig.showPlayButton) {
                playPauseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * In normal mode the time comes from the player, in seek mode from the bar, and otherwise it
     * is 0. Formatting in UTC makes a millisecond count read as elapsed time, so 3,725,000 becomes
     * "01:02:05".
     */
    final void updateSeekTime() {
        int currentTime = 0;
        if (state == STATE_NORMAL) {
            currentTime = player.getCurrentPosition();
        } else if (state == STATE_SEEK) {
            currentTime = progressBar.getProgress();
        }
        int totalTime = player.getDuration();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        timeView.setText(timeFormat.format(currentTime) + " - " + timeFormat.format(totalTime));

        progressBar.setProgress(currentTime);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        scheduleHideControls(500);
        if (player != null && playerReady && !player.isPlaying()) {
            player.play();
        }
    }

    /**
     * Playback restarts before super.onResume, and only once the player has reported ready.
     */
    @Override
    protected void onResume() {
        if (player != null && playerReady && !player.isPlaying()) {
            player.play();
        }

        scheduleHideControls(500);
        super.onResume();
    }

    @Override
    protected void onPause() {
        player.pause();
        super.onPause();
    }

    /**
     * Also reached during teardown, before onDestroy clears player.
     */
    @Override
    public void onStop() {
        // Pending hide tasks are removed because they are posted on the player's
        // handler. onBufferingEnd clears the spinner so it is not showing on return.
        player.getHandler().removeCallbacks(hideControlsTask);
        player.getHandler().removeCallbacks(hideSeekTask);
        onBufferingEnd();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        player.release();
        player = null;
        super.onDestroy();
    }

    public static void setCurrentVideo(Video currentVideo) {
        MoviePlayerActivityExo.currentVideo = currentVideo;
    }

    public static void setCurrentMovie(MovieInfo currentMovie) {
        MoviePlayerActivityExo.currentMovie = currentMovie;
    }

    /**
     * Called by both load callbacks once the ad step has ended. It restarts playback if the player
     * is ready and paused, and reschedules the hide tasks in every case.
     */
    private void resumePlayback() {

        if (player != null && playerReady) {
            if (!player.isPlaying()) {
                player.play();
            }
        }
        scheduleHideControls(500);

    }

    @Override
    public void onClick(View arg0) {
        togglePlayPause();
    }

    @Override
    public final void onLoadSuccess() {
        System.out.println("MoviePlayerActivity.onSuccess");

        resumePlayback();

    }

    /**
     * A cancelled load resumes exactly as a successful one does.
     */
    @Override
    public final void onLoadCancel(String message) {
        System.out.println("MoviePlayerActivity.onCancel");

        resumePlayback();

    }

    /**
     * Refreshes the title and progress range only when the reported state equals 4. Every other
     * state is ignored.
     */
    @Override
    public final void a(boolean playWhenReady, int playbackState) {
        if (playbackState == 4) {
            updateMetadata();
        }

    }

    /**
     * Marks the player ready and enables key handling by entering STATE_NORMAL. It hides the
     * spinner and sends an analytics label built as "subtitle : video name".
     */
    @Override
    public final void f_() {
        playerReady = true;
        updateMetadata();
        onBufferingEnd();
        state = STATE_NORMAL;

        scheduleHideControls(500);
        sendAnalytics(currentMovie.getSubtitle() + " : "
                + currentVideo.name);

    }

    @Override
    public final void a(d_2 error) {

    }

    /**
     * The jump is always 180 seconds back, whatever value is passed in. onForwardLong likewise
     * always jumps 180 seconds forward.
     */
    @Override
    public final void onRewindLong(int longRewindSeconds) {
        seekBy(-180);

    }

    @Override
    public final void onRewind() {
        seekBy(-60);
    }

    @Override
    public final void onForwardLong(int longForwardSeconds) {
        seekBy(180);
    }

    @Override
    public final void onForward() {
        seekBy(60);
    }

    @Override
    public final void onPlayPause() {
        togglePlayPause();

    }

}
