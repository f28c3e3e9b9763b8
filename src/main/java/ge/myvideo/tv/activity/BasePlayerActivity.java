/*
 * Full-screen video player that plays the MovieItem stored by the static setMovie and is driven by
 * remote keys, joystick, mouse and touch. onContentReady binds the views, and initScreen, which
 * needs them, sets the video path, starts an AdPlayer and wires up the listeners. playState moves
 * from initial to playing in showVideoInfo, to seeking in enterSeekMode or showRewindDialog, and
 * back to playing through resumePlayback. Controls are shown and hidden by two Runnables posted on
 * videoView, and positions are in milliseconds throughout, matching VideoView.
 */
package ge.myvideo.tv.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.toolbox.NetworkImageView;

import ge.myvideo.tv.AppConfig;
import ge.myvideo.tv.R;
import ge.myvideo.tv.core.AppUtils;
import ge.myvideo.tv.core.StringHelper;
import ge.myvideo.tv.core.ui.AlertDialogFactory;
import ge.myvideo.tv.core.ui.Toaster;
import ge.myvideo.tv.model.MovieItem;
import ge.myvideo.tv.util.AdPlayer;
import ge.myvideo.tv.util.RemoteKeyHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BasePlayerActivity extends BaseActivity
        implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnTouchListener {

    /**
     * Static, so it is shared by every instance; it must be set through setMovie before initScreen
     * reads its URL, or initScreen fails on null.
     */
    private static MovieItem movie;
    /**
     * Seconds to jump on the next left, right, rewind or fast-forward key-up; showSeekHint sets it
     * from the key-down repeat count, and 0 means the default 60-second jump.
     */
    private int seekSeconds;
    NumberPicker.OnValueChangeListener hoursListener;
    NumberPicker.OnValueChangeListener minutesListener;
    VideoView videoView;
    RelativeLayout detailsLayout;
    private NetworkImageView thumbView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView progressView;
    private TextView eventCountView;
    private SeekBar progressBar;
    private View bufferingView;
    NumberPicker activePicker;
    View rootView;
    AdPlayer adPlayer;

    /**
     * State codes for playState; only equality is ever tested, so the values just need to differ.
     */
    int statePlaying = 1;
    private int stateSeeking = 2, stateInitial = 3;
    int playState = stateInitial;
    /**
     * Set once onPrepared has run; onResume and onRestart only restart playback when it is true.
     */
    private Boolean prepared = false;
    AlertDialog alertDialog;
    Runnable hideControlsTask = new HideControlsTask(this);
    Runnable showControlsTask = new ShowControlsTask(this);
    /**
     * Time of the previous touch in epoch milliseconds; it is 0 until the first touch, so the
     * first touch can never count as a double tap.
     */
    private long lastTouchTime;

    // Marks the given picker as the one currently being edited.
    static void activatePicker(BasePlayerActivity activity, NumberPicker picker) {
        activity.activePicker = picker;
        activity.activePicker.setActivated(true);
    }

    public BasePlayerActivity() {

        layoutId = R.layout.activity_movies_player;
        requiresInternet = true;
        screenName = "MoviePlayer Activity";
    }

    @Override
    protected final void onContentReady() {

        videoView           = (VideoView)       findViewById(R.id.vvVideoPlayer);
        detailsLayout       = (RelativeLayout)  findViewById(R.id.rlVideoDetails);
        thumbView           = (NetworkImageView)       findViewById(R.id.ivVideoThumb);
        titleView           = (TextView)        findViewById(R.id.tvVideoTitleMain);
        subtitleView        = (TextView)        findViewById(R.id.tvVideoTitleSub);
        titleView.setTypeface(AppUtils.getTypeface(0));
        subtitleView.setTypeface(AppUtils.getTypeface(0));
        progressView        = (TextView)        findViewById(R.id.tvVideoProgress);
        progressBar         = (SeekBar)         findViewById(R.id.sbVideoProgress);
        eventCountView      = (TextView)        findViewById(R.id.tvEventCount);
        rootView            =                   findViewById(R.id.Root);
        bufferingView       =                   findViewById(R.id.llFullBuffering);
    }

    @Override
    protected final void initScreen() {

        // Relies on onContentReady having bound these views; movie must already be set, or getUrl
        // throws.
        rootView.setOnTouchListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        Toaster.show(getResources().getString(R.string.please_wait));
        new StringBuilder().append("fetchUrl ").append(movie.getUrl());
        videoView.setVideoPath(movie.getUrl());
        adPlayer = AdPlayer.create(this, rootView, 6);
        adPlayer.prepare();
        adPlayer.play();
        adPlayer.setListener(new AdPlayerListener(this));

    }

    @Override
    public final void onBufferingStart() {

        super.onBufferingStart();
        bufferingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBufferingEnd() {

        super.onBufferingEnd();
        bufferingView.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {

        // Generic motion is only handled while playing and on API levels above 11; otherwise false
        // is returned without calling super.
        if (playState != statePlaying || Build.VERSION.SDK_INT <= 11)
            return false;

        // A joystick move during playback only brings the controls back and restarts their hide
        // timer.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0
                && event.getAction() == MotionEvent.ACTION_MOVE
                && videoView != null
                && videoView.isPlaying()) {

            scheduleHideControls(0);
            return true;

        } else if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {

            switch (event.getAction()) {

                // There is no break, so a hover move while not playing falls into the scroll case,
                // whose identical check also fails, and the event reaches super.
                case MotionEvent.ACTION_HOVER_MOVE:
                    if (videoView != null && videoView.isPlaying()) {
                        scheduleHideControls(0);
                        return true;
                    }

                case MotionEvent.ACTION_SCROLL:

                    if (videoView != null && videoView.isPlaying()) {
                        scheduleHideControls(0);
                        return true;
                    }
            }
        }

        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Two touches less than 250 ms apart toggle play and pause; e.g. touches at 10,000 and
        // 10,200 ms give 200 < 250 and toggle, while a third at 10,600 ms gives 400 and does not.
        long thisTouchTime = new Date().getTime();
        if (videoView != null) {
            if (lastTouchTime != 0 && thisTouchTime - lastTouchTime < 250) {
                togglePlayPause();
            }
            scheduleHideControls(0);
        }
        lastTouchTime = thisTouchTime;
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.setOnCompletionListener(new CompletionListener(this));

        player.setOnSeekCompleteListener(new SeekCompleteListener(this));

        player.setOnInfoListener(new InfoListener(this));

        // An intent action means the player was opened to seek: "seekToKey" opens the rewind
        // dialog for keys, "seekToTouch" opens it for touch, and any other action neither opens it
        // nor starts playback; with no action, playback starts at once.
        if (getIntent().getAction() != null) {
            if ("seekToKey".equals(getIntent().getAction())) {
                showRewindDialog(false);
            } else if ("seekToTouch".equals(getIntent().getAction())) {
                showRewindDialog(true);
            }
        } else {
            player.start();
        }

        // Set even when playback was left paused for the dialog, so a later onResume or onRestart
        // will start the video.
        this.prepared = true;
        // When the helper asks to wait for the video size, showVideoInfo is deferred to the
        // size-change listener; otherwise it runs now.
        if (RemoteKeyHelper.shouldWaitForVideoSize()) {
            player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        } else {
            showVideoInfo();
        }
    }

    final void showVideoInfo() {
        thumbView.setImageUrl(this.movie.getThumbnailUrl(), AppUtils.getImageLoader());
        subtitleView.setText(Html.fromHtml(this.movie.getTitle()));
        titleView.setText(Html.fromHtml(this.movie.getTitle()));
        // The bar's maximum is the duration in ms, so its progress is a position in ms that seekTo
        // can use directly.
        int duration = videoView.getDuration();
        progressBar.setMax(duration);
        // Hides the buffering overlay and makes the root visible before the controls are shown 500
        // ms later.
        onBufferingEnd();
        playState = statePlaying;
        scheduleHideControls(500);
        setPageTitle(this.movie.getTitle());
    }

    /**
     * Gives picker the range 0 to i - 1, so i is the count of values: i = 60 gives 0-59, and i = 1
     * leaves only 0, in which case the picker is hidden. A current value above the new maximum is
     * lowered to it first.
     */
    static void setupPicker(NumberPicker picker, int i) {

        int rightRange = i - 1;
        int progress = picker.getValue();
        new StringBuilder().append("minVal0|maxValue").append(rightRange).append("|value").append(progress);
        picker.setMinValue(0);
        if (rightRange < progress) {
            picker.setValue(rightRange);
        }
        if (rightRange == 0) {
            picker.setVisibility(View.GONE);
        } else {
            picker.setVisibility(View.VISIBLE);
        }

        picker.setMaxValue(rightRange);
    }

    private void showRewindDialog(boolean touch) {

        // Seeking is set first, so onKeyUp and onKeyDown follow their seeking branch until
        // playback resumes.
        playState = stateSeeking;
        int duration      = videoView.getDuration();
        int currentPostion = videoView.getCurrentPosition();
        // Splits the current position into hours, minutes and seconds; e.g. 3,725,000 ms gives 1,
        // 2 and 5, since integer division already floors.
        int hoursPosition = (int) Math.floor(currentPostion / 3600000);
        int minutesPosition = (int) Math.floor((currentPostion % 3600000) / 60000);
        int secondsPosition = (int) Math.floor(((currentPostion % 3600000) % 60000) / 1000);
        // Each duration part plus one is the number of values its picker offers; e.g. 5,400,000 ms
        // (1 h 30 min) gives hours 2, minutes 31 and seconds 1, so the hour picker spans 0-1.
        int hours = ((int) Math.floor((duration / 3600000))) + 1;
        int minutes = ((int) Math.floor(((duration % 3600000)) / 60000)) + 1;
        int seconds = ((int) Math.floor((((duration % 3600000)) % 60000) / 1000)) + 1;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final View rewindLayout = getLayoutInflater().inflate(R.layout.rewind_touch, null);
        assert rewindLayout != null;
        NumberPicker leftPicker = (NumberPicker) rewindLayout.findViewById(R.id.npRewindDialogLeft);
        NumberPicker centerPicker = (NumberPicker) rewindLayout.findViewById(R.id.npRewindDialogCenter);
        NumberPicker rightPicker = (NumberPicker) rewindLayout.findViewById(R.id.npRewindDialogRight);
        Button rewindButton = (Button) rewindLayout.findViewById(R.id.bRewindDialogRewind);
        LinearLayout helpLayout = (LinearLayout) rewindLayout.findViewById(R.id.rw_helpid);

        // In touch mode the button is labelled and given a listener holding all three pickers;
        // otherwise it is hidden and the help layout is shown instead.
        if (AppConfig.touchMode) {

            rewindButton.setTypeface(AppUtils.getTypeface(1));
            rewindButton.setText(StringHelper.getString(18));
            rewindButton.setOnClickListener(
                    new RewindButtonListener(this, leftPicker, centerPicker, rightPicker));

        } else {

            rewindButton.setVisibility(View.GONE);
            helpLayout.setVisibility(View.VISIBLE);
        }

        RewindFocusHandler focusHandler =
                new RewindFocusHandler(this, leftPicker, centerPicker, rightPicker);

        // One LayoutParams object with weight 1 is shared by all three pickers, so they get equal
        // weight in the row.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                leftPicker.getLayoutParams();
        assert layoutParams != null;

        layoutParams.weight = 1;
        leftPicker.setLayoutParams(layoutParams);
        centerPicker.setLayoutParams(layoutParams);
        rightPicker.setLayoutParams(layoutParams);
        // Blocking descendant focus keeps focus on each picker itself rather than on its child
        // views.
        rightPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        centerPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        leftPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Wrapping is off, so scrolling past either end stops there instead of jumping from the
        // maximum back to 0.
        leftPicker.setWrapSelectorWheel(false);
        centerPicker.setWrapSelectorWheel(false);
        rightPicker.setWrapSelectorWheel(false);

        hoursListener =
                new HoursPickerListener(this, centerPicker, minutes, rightPicker, seconds);

        minutesListener =
                new MinutesPickerListener(this, leftPicker, rightPicker, seconds);

        BasePlayerActivity.setupPicker(leftPicker, hours);

        // hours == 1 means the video is shorter than an hour: the hour picker, with range 0-0, is
        // hidden, and the minute picker offers only the video's minutes; under a minute the
        // seconds picker is limited too, e.g. 45 s gives seconds 46 and a range of 0-45.
        if (hours == 1) {
            BasePlayerActivity.setupPicker(centerPicker, minutes);
            if (minutes == 1) {
                BasePlayerActivity.setupPicker(rightPicker, seconds);
            } else {
                BasePlayerActivity.setupPicker(rightPicker, 60);
            }
        } else {
            // For an hour or longer, minutes and seconds span 0-59, and the hour picker alone is
            // set to the current hour and given hoursListener.
            BasePlayerActivity.setupPicker(centerPicker, 60);
            BasePlayerActivity.setupPicker(rightPicker, 60);
            leftPicker.setValue(hoursPosition);
            leftPicker.setOnValueChangedListener(hoursListener);
        }
        centerPicker.setValue(minutesPosition);
        rightPicker.setValue(secondsPosition);
        centerPicker.setOnValueChangedListener(minutesListener);

        if (videoView.isPlaying()) videoView.pause();

        // The touch dialog has no key listener; the key dialog routes keys through
        // RewindKeyListener together with focusHandler.
        if (touch) {
            this.alertDialog = builder.setView(rewindLayout).create();

        } else {
            this.alertDialog = builder
                    .setView(rewindLayout)
                    .setOnKeyListener(
                            new RewindKeyListener(this,
                                    leftPicker, centerPicker, focusHandler, rightPicker))
                    .create();
        }

        this.alertDialog.show();

        this.alertDialog.setOnDismissListener(new DismissListener(this));

        // Posted to the UI thread's queue, so the task runs after the dialog has been shown.
        rewindLayout.post(
                new ViewPostTask(this, touch, leftPicker, centerPicker, rightPicker, rewindLayout));
    }

    private void seekBy(int before) {

        // The argument is in seconds and positions are in ms; e.g. at 30,000 ms, seekBy(-60) gives
        // -30,000, which becomes 1.
        int duration = videoView.getCurrentPosition() + (1000 * before);
        if (duration <= 0) { // the target position must stay positive
            duration = 1;
        }
        seekTo(duration);
    }

    private void seekTo(int pos) {

        // resumePlayback right after the seek sets the state back to playing and shows the
        // controls, which also ends seeking mode when the target came from the progress bar.
        videoView.seekTo(pos);
        resumePlayback();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Only the first key-up is handled; repeats return false without reaching super.
        if (event.getRepeatCount() != 0) {
            return false;
        }

        if (playState == statePlaying) {

            DialogInterface.OnClickListener exitCancelListener = new ExitCancelListener(this);
            DialogInterface.OnKeyListener exitKeyListener = new ExitKeyListener(this);

            // Back while playing asks for confirmation instead of leaving at once.
            if (RemoteKeyHelper.isBack(keyCode)) {

                AlertDialog dialog = AlertDialogFactory.createBuilder(this, R.string.alert_really_exit)
                        .setPositiveButton(R.string.yes, new ExitConfirmListener(this))
                        .setNegativeButton(R.string.no, exitCancelListener)
                        .setOnKeyListener(exitKeyListener)
                        .create();

                dialog.setOnShowListener(new ExitShowListener(this, dialog));
                dialog.show();
                return true;
            }

            if (RemoteKeyHelper.isLeft(keyCode) || RemoteKeyHelper.isRewind(keyCode) || RemoteKeyHelper.isRight(keyCode) || RemoteKeyHelper.isFastForward(keyCode)) {

                // The direction is -1 for left or rewind and +1 for right or fast-forward.
                int duration = RemoteKeyHelper.isLeft(keyCode) || RemoteKeyHelper.isRewind(keyCode) ? -1 : 1;

                // seekSeconds comes from the preceding key-downs: a single press has repeat count
                // 0, so it jumps 60 s; holding right until repeat 5 jumps 5 s; holding
                // fast-forward until repeat 4 jumps 36 s.
                if (seekSeconds > 0) {
                    seekBy(duration * seekSeconds);
                    Toaster.show("rewind " + (duration * seekSeconds) + " Seconds");
                } else {
                    seekBy(duration * 60);
                    Toaster.show("rewind " + (duration * 60) + " Seconds");
                }

                scheduleHideControls(0);
                // The hint shown by showSeekHint is hidden once the jump has been made.
                eventCountView.setVisibility(View.INVISIBLE);
                return true;
            }

            if (RemoteKeyHelper.isSeekDialogKey(keyCode)
                    || (RemoteKeyHelper.isSecondarySeekDialogKey(keyCode)
                    && event.getRepeatCount() == 0)) {

                showRewindDialog(false);
                return true;
            }

            // Select enters seeking on the progress bar; in seeking state, a second select commits
            // the bar position and back cancels it.
            if (RemoteKeyHelper.isSelect(keyCode)
                    && event.getRepeatCount() == 0) {

                enterSeekMode();
                return true;
            }
        }
        else if (playState == stateSeeking) {

            if (RemoteKeyHelper.isSelect(keyCode)
                    && event.getRepeatCount() == 0) {

                // Commits the position chosen on the progress bar.
                seekTo(progressBar.getProgress());
                return true;
            }

            if (RemoteKeyHelper.isBack(keyCode)
                    && event.getRepeatCount() == 0) {

                // Back leaves seeking without moving, since only the state, focus and controls are
                // reset.
                resumePlayback();
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    private void resumePlayback() {

        playState = statePlaying;
        // Focus leaves the bar, and the controls are shown and then hidden again 3 s later.
        progressBar.clearFocus();
        scheduleHideControls(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (playState == statePlaying) {

            // Play/pause, seek hints and show-controls act on key-down, while the jump itself
            // waits for key-up.
            if (RemoteKeyHelper.isPlayPause(keyCode) && event.getRepeatCount() == 0) {
                togglePlayPause();
                return true;
            } else if (RemoteKeyHelper.isRight(keyCode) || RemoteKeyHelper.isLeft(keyCode)) {
                // Left and right count one second per repeat; rewind and fast-forward count nine.
                showSeekHint(event.getRepeatCount(), keyCode);
                return true;
            } else if (RemoteKeyHelper.isFastForward(keyCode) || RemoteKeyHelper.isRewind(keyCode)) {
                showSeekHint(event.getRepeatCount() * 9, keyCode);
                return true;
            } else if (RemoteKeyHelper.isShowControlsKey(keyCode) && event.getRepeatCount() == 0) {
                scheduleHideControls(0);
                return true;
            }
        } else if (playState == stateSeeking) {
            // While seeking, the text is refreshed from the progress bar before the key is passed
            // on to super.
            updateProgressText();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showSeekHint(int repeatCount, int keyCode) {

        // Formats the count as mm:ss, e.g. 75 gives "01:15"; at 0 nothing changes, so a single
        // press leaves the hint view as it was.
        this.seekSeconds = repeatCount;
        if (this.seekSeconds > 0) {
            eventCountView.setVisibility(View.VISIBLE);
            int sec = this.seekSeconds % 60;
            int min = (int) Math.floor(this.seekSeconds / 60);
            String dx = min < 10 ? "0" + min : String.valueOf(min);
            dx += ":";
            dx += sec < 10 ? "0" + sec : String.valueOf(sec);
            // Background and alignment show the direction; keys other than these four leave them
            // unchanged.
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    eventCountView.setBackgroundResource(R.drawable.media_revind);
                    eventCountView.setGravity(Gravity.LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    eventCountView.setBackgroundResource(R.drawable.dpad_left);
                    eventCountView.setGravity(Gravity.LEFT);
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    eventCountView.setBackgroundResource(R.drawable.media_fast_forward);
                    eventCountView.setGravity(Gravity.RIGHT);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    eventCountView.setBackgroundResource(R.drawable.dpad_right);
                    eventCountView.setGravity(Gravity.RIGHT);
                    break;
                default:
                    break;
            }
            eventCountView.setText(dx);
        }
    }

    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    final void enterSeekMode() {

        // The controls are shown at once and both pending tasks cancelled, so they stay up for as
        // long as seeking lasts.
        showControlsTask.run();
        progressBar.requestFocus();
        videoView.removeCallbacks(hideControlsTask);
        videoView.removeCallbacks(showControlsTask);
        playState = stateSeeking;
    }

    /**
     * Each call cancels the pending hide and posts a fresh one 3 s out, so repeated input keeps
     * the controls visible; showing is posted after toShow ms, e.g. 500 shows them at 0.5 s and
     * hides them at 3 s.
     */
    private void scheduleHideControls(int toShow) {

        if (videoView != null) {
            videoView.removeCallbacks(hideControlsTask);
            videoView.postDelayed(hideControlsTask, 3000);
            videoView.postDelayed(showControlsTask, toShow);
        }
    }

    final void updateProgressText() {

        // Stays 0 in the initial state.
        int currentPosition = 0;

        if (playState == statePlaying) {
            currentPosition = videoView.getCurrentPosition();
        } else if (playState == stateSeeking) {
            currentPosition = progressBar.getProgress();
        }

        int duration = videoView.getDuration();
        StringBuilder progressText = new StringBuilder();
        // Positions are ms counts formatted as a UTC time of day, so no time zone offset shifts
        // them; e.g. 3,725,000 gives 01:02:05.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        progressText.append(time.format(currentPosition));
        progressText.append(" - ");
        progressText.append(time.format(duration));
        progressView.setText(progressText.toString());
        // While seeking this sets the bar to the value just read from it, so it only matters
        // during playback.
        progressBar.setProgress(currentPosition);
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        scheduleHideControls(500);
        if (videoView != null) {
            // Only a prepared player that is not already playing is restarted.
            if (prepared) {
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
            }
        }
    }

    @Override
    protected void onResume() {

        if (videoView != null) {
            if (prepared) {
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
            }
        }

        scheduleHideControls(500);
        super.onResume();
    }

    @Override
    protected void onPause() {

        videoView.pause();
        super.onPause();
    }

    @Override
    public void onStop() {

        // Pending show and hide tasks are removed so they do not run while stopped, and the
        // buffering overlay is hidden.
        videoView.removeCallbacks(hideControlsTask);
        videoView.removeCallbacks(showControlsTask);
        onBufferingEnd();
        super.onStop();
    }

    public static void setMovie(MovieItem inpMovie) {

        // Must be called before the activity starts; a null argument throws NullPointerException
        // at toString before the field is written.
        inpMovie.toString();
        BasePlayerActivity.movie = inpMovie;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

        // These what/extra combinations end the player: it is reset, RESULT_OK is returned with
        // the extra "error" set to 4, and the activity finishes; returning true marks the error as
        // handled.
        if (what == Integer.MIN_VALUE || extra == Integer.MIN_VALUE
                || (what == 0 && extra == 0)
                || what == 100
                || (what == 1 && extra == -1)
                || (what == 1 && extra == 1001)
                || (what == 1 && extra == -1004)
                || what == 200) {

            new StringBuilder().append("catched error what").append(what).append("extra").append(extra);
            mediaPlayer.reset();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("error", 4);
            setResult(RESULT_OK, returnIntent);
            finish();
            return true;
        }

        new StringBuilder().append("error what").append(what).append("extra").append(extra);
        // Any other error returns false, leaving it unhandled here.
        return false;
    }
}
