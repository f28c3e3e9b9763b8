/*
 * Plays one video of a movie in a VideoView and lets the user control it with remote keys, touch,
 * joystick or pointer motion, and an hours/minutes/seconds seek dialog. The static currentVideo
 * and currentMovie must be set through setVideo and setMovie before the activity starts, because
 * initScreen at once requests the stream URL for currentVideo and the later steps read both. When
 * onPrepared fires, the activity either hands off to MoviePlayerActivityExo or starts playback and
 * binds the movie details, which moves mode from modeInitial to modeView. The mode field decides
 * how keys are handled. Controls and the progress text are driven by hideTask and progressTask,
 * both posted on videoView.
 */
package ge.myvideo.tv.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.toolbox.NetworkImageView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.AppConfig;
import ge.myvideo.tv.core.AppUtils;
import ge.myvideo.tv.core.LoadCallback;
import ge.myvideo.tv.core.StringHelper;
import ge.myvideo.tv.core.utils.AlertDialogFactory;
import ge.myvideo.tv.core.utils.AppConstants;
import ge.myvideo.tv.core.utils.Toaster;
import ge.myvideo.tv.model.MovieInfo;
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

/**
 * Acts as the listener for its own video errors, preparation, clicks, touches, load results and
 * player callbacks, so all of these events reach the same mode and view fields.
 */
@SuppressWarnings("all")
public class MoviePlayerActivity extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener, LoadCallback, PlayerListener {
    /**
     * Static, so it is shared by every instance and read again when playback moves to
     * MoviePlayerActivityExo; it must be non-null before initScreen runs.
     */
    static Video currentVideo;
    /**
     * Static movie that owns currentVideo; it supplies the title, thumbnail, subtitle and
     * playlist.
     */
    private static MovieInfo currentMovie;
    /**
     * Holds the seek dialog most recently built by showSeekDialog.
     */
    AlertDialog dialog;
    /**
     * Last picker passed to setActivePicker.
     */
    NumberPicker activePicker;
    VideoView videoView;
    RelativeLayout detailsLayout;
    View rootView;
    ImageButton playPauseButton;
    /**
     * Created, prepared and shown in initScreen; its listener is attached only after show.
     */
    AdPlayer playerHelper;
    private NetworkImageView thumbView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView progressView;
    private TextView eventCountView;
    private SeekBar progressBar;
    /**
     * Time of the last touch on the screen.
     */
    private long lastTouchTime;
    /**
     * Number of seconds to rewind, counted from held rewind keys.
     */
    private int rewindStep;
    /**
     * Viewing mode, when user simply views movie
     */
    int modeView = 1;
    /**
     * Seeking mode. When user selects progressBar using dPad, and may move with left-right keys
     */
    private int modeSeek = 2;
    /**
     * Start mode, used until the video is prepared.
     */
    int modeInitial = 3;
    /**
     * Current player mode. One of {@link #modeView}, {@link #modeSeek} or {@link #modeInitial}
     */
    int mode = modeInitial;
    /**
     * Becomes true only in the non-Exo branch of onPrepared; onRestart, onResume and
     * resumePlayback call start only when it is true, so playback never starts before the source
     * is ready.
     */
    private Boolean prepared = false;
    /**
     * Overlay that stays visible while buffering and is hidden by onBufferingEnd.
     */
    private View bufferingView;

    /**
     * Sets the inherited layout resource, internet requirement and screen name, which the base
     * activity reads.
     */
    public MoviePlayerActivity() {
        layoutId = R.layout.activity_movies_player;
        requiresInternet = true;
        screenName = "MoviePlayer Activity";
    }

    /**
     * Binds every view field; initScreen dereferences these, so this must run first.
     */
    @Override
    protected final void onContentReady() {
        videoView = (VideoView) findViewById(R.id.vvVideoPlayer);
        detailsLayout = (RelativeLayout) findViewById(R.id.rlVideoDetails);
        thumbView = (NetworkImageView) findViewById(R.id.ivVideoThumb);
        titleView = (TextView) findViewById(R.id.tvVideoTitleMain);
        subtitleView = (TextView) findViewById(R.id.tvVideoTitleSub);
        titleView.setTypeface(AppUtils.getTypeface(Typeface.NORMAL));
        subtitleView.setTypeface(AppUtils.getTypeface(Typeface.NORMAL));
        progressView = (TextView) findViewById(R.id.tvVideoProgress);
        progressBar = (SeekBar) findViewById(R.id.sbVideoProgress);
        eventCountView = (TextView) findViewById(R.id.tvEventCount);
        rootView = findViewById(R.id.Root);
        bufferingView = findViewById(R.id.llFullBuffering);
        playPauseButton = (ImageButton) findViewById(R.id.playpause);
    }

    /**
     * Wires the listeners, registers this activity as playbackController, starts the ad helper and
     * tracking, then requests the stream URL last, after all listeners are in place.
     */
    @Override
    protected final void initScreen() {
        rootView.setOnTouchListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        playPauseButton.setOnClickListener(this);
        playbackController = this;
        Toaster.show("WE ARE DOOMED");
        progressBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
        Toaster.show(getResources().getString(R.string.please_wait));
        // The helper is attached to rootView; prepare and show run before its listener is set.
        playerHelper = AdPlayer.create(this, rootView, 6);
        playerHelper.prepare();
        playerHelper.show();
        playerHelper.setListener(new AdPlayerListener(this));
        Tracker.create(this, this).track(AppConstants.getKey(2));
        loadStreamUrl(currentVideo);
    }

    /**
     * Both runnables keep a reference to this activity and are only ever posted on or removed from
     * videoView.
     */
    Runnable hideTask = new HideControlsRunnable(this);
    Runnable progressTask = new ProgressRunnable(this);

    /**
     * Shows the full-screen buffering overlay once the base class has handled the event.
     */
    @Override
    public final void onBufferingStart() {
        super.onBufferingStart();
        bufferingView.setVisibility(View.VISIBLE);
    }

    /**
     * Also called from bindMovieDetails and onStop, so the overlay is cleared both when playback
     * is ready and when the screen leaves.
     */
    @Override
    public final void onBufferingEnd() {
        super.onBufferingEnd();
        bufferingView.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * loads stream url for currently playing video.
     *
     * @param video video to fetch url for
     */
    private void loadStreamUrl(Video video) {
        new StringBuilder("fetchUrl:").append(AppUtils.getConfigString(14)).append(video.path);
        // The request URL is a configuration string followed by video.path; the response goes to
        // StreamUrlListener. A null video throws here.
        AppUtils.getRequestQueue().add(new com.android.volley.toolbox.u(AppUtils.getConfigString(14) + video.path, new StreamUrlListener(this), null, (byte) 0));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean result = false;
        if (mode == modeView && Build.VERSION.SDK_INT > 11) {
            if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0 && event.getAction() == MotionEvent.ACTION_MOVE && videoView != null && videoView.isPlaying()) {
                scheduleHideControls(0);
                result = true;
            } else if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_SCROLL:
                    case MotionEvent.ACTION_HOVER_MOVE:
                        if (videoView != null && videoView.isPlaying()) {
                            scheduleHideControls(0);
                            result = true;
                        } else {
                            result = super.onGenericMotionEvent(event);
                        }
                        break;
                    default:
                        result = super.onGenericMotionEvent(event);
                        break;
                }
            } else {
                result = super.onGenericMotionEvent(event);
            }
        }
        return result;
    }

    /**
     * Any touch on the root view shows the controls again and records the time. Returning false
     * lets other touch handling go on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        long currentTime = new Date().getTime();
        if (videoView != null) {
            scheduleHideControls(0);
        }
        lastTouchTime = currentTime;
        return false;
    }

    /**
     * Runs once the VideoView source is ready. From here either playback moves to another activity
     * or this one finishes its setup.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // On API 19 a reported duration of 0 hands the same movie and video to
        // MoviePlayerActivityExo, using MoviesSingleActivity's request code.
        if (Build.VERSION.SDK_INT == 19 && mp.getDuration() == 0) {
            MoviePlayerActivityExo.setCurrentMovie(currentMovie);
            MoviePlayerActivityExo.setCurrentVideo(currentVideo);
            startActivityForResult(new Intent(this, MoviePlayerActivityExo.class), MoviesSingleActivity.playerRequestCode);
        } else {
            mp.setOnCompletionListener(new PlaybackCompletionListener(this));
            mp.setOnSeekCompleteListener(new SeekCompleteListener(this));
            mp.setOnInfoListener(new PlayerInfoListener(this));
            // Playback starts here only when the intent has no action. The "seekToKey" action
            // opens the seek dialog without its button, for keys, and "seekToTouch" opens it with
            // a rewind button, for touch.
            if (this.getIntent().getAction() != null) {
                if ("seekToKey".equals(this.getIntent().getAction())) {
                    showSeekDialog(false);
                } else if ("seekToTouch".equals(this.getIntent().getAction())) {
                    showSeekDialog(true);
                }
            } else {
                mp.start();
            }
            // Set before the details are bound, so lifecycle resumes can restart the video from
            // now on.
            prepared = true;
            // When video size changes are supported, a VideoSizeChangedListener is registered;
            // otherwise the details are bound at once.
            if (RemoteKeyHelper.supportsVideoSizeChange()) {
                mp.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
            } else {
                bindMovieDetails();
            }
        }
    }

    /**
     * Fills the thumbnail, title and subtitle, sizes the progress bar and ends buffering. It then
     * enters modeView, shows the controls and reports what is now playing.
     */
    final void bindMovieDetails() {
        thumbView.setImageUrl(currentMovie.getThumbUrl(), AppUtils.getImageLoader());
        titleView.setText(Html.fromHtml(currentMovie.getTitle()));
        // Compares the titles ignoring case and outer spaces. For example, a movie title "Heroes "
        // and a video title "heroes" match, so the movie subtitle is shown; otherwise the video
        // title serves as the subtitle.
        if (currentMovie.getTitle().trim().toLowerCase(Locale.US).equalsIgnoreCase(currentVideo.title.toLowerCase(Locale.US).trim())) {
            subtitleView.setText(Html.fromHtml(currentMovie.getSubtitle()));
        } else {
            subtitleView.setText(Html.fromHtml(currentVideo.title));
        }

        int duration = videoView.getDuration();
        // The bar's maximum is the duration in milliseconds, so updateProgress can pass positions
        // straight to setProgress.
        progressBar.setMax(duration);
        onBufferingEnd();
        mode = modeView;
        scheduleHideControls(500);
        setNowPlaying(currentMovie.getSubtitle() + " : " + currentVideo.title);
    }

    /**
     * Switches to modeSeek and builds three pickers for hours, minutes and seconds, starting at
     * the current position. Playback is paused while the dialog is open.
     */
    @SuppressWarnings("unused")
    private void showSeekDialog(boolean talk) {
        mode = modeSeek;
        int duration = (videoView.getDuration()), progress = (videoView.getCurrentPosition());
        // Splits the position in milliseconds. For example, 4,000,000 gives 1 hour, 6 minutes and
        // 40 seconds.
        int progHours = (int) Math.floor(progress / 3600000);
        int progMinutes = (int) Math.floor((progress % 3600000) / 60000);
        int progSeconds = (int) Math.floor((progress % 60000) / 1000);
        // Each count is one more than the duration's part, so the last value can be picked. For
        // example, 5,400,000 ms (1h30m) gives maxHours 2, maxMinutes 31 and maxSeconds 1.
        int maxHours = 1 + (int) Math.floor(duration / 3600000);
        int maxMinutes = 1 + (int) Math.floor((duration % 3600000) / 60000);
        int maxSeconds = 1 + (int) Math.floor((duration % 60000) / 1000);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.rewind_touch, null);
        assert view != null;
        NumberPicker left = (NumberPicker) view.findViewById(R.id.npRewindDialogLeft), middle = (NumberPicker) view.findViewById(R.id.npRewindDialogCenter), third = (NumberPicker) view.findViewById(R.id.npRewindDialogRight);
        Button exec = (Button) view.findViewById(R.id.bRewindDialogRewind);
        // In touch mode a visible button commits the chosen time through RewindButtonListener; in
        // key mode the button is hidden and SeekDialogKeyListener handles keys with the arrowKeys
        // helper.
        if (talk) {
            exec.setTypeface(AppUtils.getTypeface(Typeface.BOLD));
            exec.setText(StringHelper.getString(18));
            exec.setOnClickListener(new RewindButtonListener(this, left, middle, third));
        } else {
            exec.setVisibility(View.GONE);
        }
        PickerKeyListener arrowKeys = new PickerKeyListener(this, left, middle, third);
        // One LayoutParams object with weight 1 is given to all three pickers, so they share the
        // width evenly.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) left.getLayoutParams();
        assert params != null;
        params.weight = 1;
        left.setLayoutParams(params);
        middle.setLayoutParams(params);
        third.setLayoutParams(params);
        // Keeps focus on each picker itself rather than on its inner text field, so D-pad keys
        // change the values.
        third.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        middle.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        left.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With no wrapping, values stop at 0 and at the maximum instead of rolling over.
        left.setWrapSelectorWheel(false);
        middle.setWrapSelectorWheel(false);
        third.setWrapSelectorWheel(false);
        // The hours and minutes listeners are given the lower pickers and their limits, so that
        // changing a higher unit can adjust the ones below it.
        leftPickerListener = new HoursPickerListener(this, middle, maxMinutes, third, maxSeconds);
        centerPickerListener = new MinutesPickerListener(this, left, third, maxSeconds);
        // If the video is under an hour, maxHours is 1, so the hours picker is hidden and minutes
        // are limited to the real length; seconds are limited the same way when it is also under a
        // minute. Otherwise minutes and seconds run from 0 to 59, and the hours picker gets its
        // value and listener.
        setupPicker(left, maxHours);
        if (maxHours == 1) {
            setupPicker(middle, maxMinutes);
            if (maxMinutes == 1) {
                setupPicker(third, maxSeconds);
            } else {
                setupPicker(third, 60);
            }
        } else {
            setupPicker(middle, 60);
            setupPicker(third, 60);
            left.setValue(progHours);
            left.setOnValueChangedListener(leftPickerListener);
        }
        // Values are set after the ranges so they fall inside them; the minutes listener is
        // attached in both branches.
        middle.setValue(progMinutes);
        third.setValue(progSeconds);
        middle.setOnValueChangedListener(centerPickerListener);
        // Pausing keeps the position fixed while the user picks a time.
        if (videoView.isPlaying()) {
            videoView.pause();
        }

        if (talk) {
            builder.setView(view);
            dialog = builder.create();
        } else {
            builder.setView(view).setOnKeyListener(new SeekDialogKeyListener(this, left, middle, arrowKeys, third));
            dialog = builder.create();
        }
        dialog.show();
        // Attached after show; the dismiss listener takes over when the dialog closes.
        dialog.setOnDismissListener(new SeekDialogDismissListener(this));
        final boolean canTalk = talk;
        final View rootView = view;
        // Posted on the dialog's view so focus is set after the view has been laid out.
        view.post(new SeekDialogFocusRunnable(this, canTalk, left, middle, third, rootView));
    }

    /**
     * Recreated on each showSeekDialog call with that dialog's pickers and limits.
     */
    NumberPicker.OnValueChangeListener leftPickerListener, centerPickerListener;

    /**
     * Marks the given picker as the active one.
     *
     * @param picker picker that becomes active
     */
    void setActivePicker(NumberPicker picker) {
        // Only the new picker is marked activated here; the one before it keeps its state.
        activePicker = picker;
        activePicker.setActivated(true);
    }

    /**
     * Sets a picker's range to 0..(maxHours - 1), clamps its value to that range and hides the picker when only one value fits.
     *
     * @param left     picker to set up
     * @param maxHours number of selectable values
     */
    static void setupPicker(NumberPicker left, int maxHours) {
        int minVal = 0, maxValue = maxHours - 1, value = left.getValue();
        new StringBuilder("minVal").append(minVal).append("|maxValue").append(maxValue).append("|value").append(value);
        left.setMinValue(minVal);
        if (maxValue < value)
            left.setValue(maxValue);
        // A maxValue of 0 leaves only one choice, so the picker is hidden, as for the hours of a
        // video under an hour.
        if (maxValue == 0)
            left.setVisibility(View.GONE);
        else
            left.setVisibility(View.VISIBLE);
        left.setMaxValue(maxValue);
    }

    /**
     * Relative seek in seconds. A result at or below zero becomes 1 ms; for example, at 30,000 ms
     * with -60 the target is -30,000, so it seeks to 1.
     */
    private void seekBy(int seconds) {
        int timeToSeek = videoView.getCurrentPosition() + (seconds * 1000);
        seekTo(timeToSeek > 0 ? timeToSeek : 1);
    }

    /**
     * Takes an absolute time in milliseconds and always returns to modeView afterwards.
     */
    final void seekTo(int timeToSeek) {
        videoView.seekTo(timeToSeek);
        resetMode();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        if (event.getRepeatCount() != 0) {
            return false;
        }
        if (mode == modeView) {
            DialogInterface.OnClickListener negativeListener = new DialogCancelListener(this);
            DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);
            AlertDialog tmpDialog;
            if (RemoteKeyHelper.isBackKey(keyCode)) {
                // Back asks before leaving; the show listener gets the dialog itself.
                tmpDialog = AlertDialogFactory.createBuilder(this, R.string.alert_really_exit).setPositiveButton(R.string.yes, new ExitConfirmListener(this)).setNegativeButton(R.string.no, negativeListener).setOnKeyListener(keyListener).create();
                tmpDialog.setOnShowListener(new ExitDialogShowListener(this, tmpDialog));

                tmpDialog.show();
                return true;
            } else if (RemoteKeyHelper.isNextItemKey(keyCode) || RemoteKeyHelper.isPreviousItemKey(keyCode)) {
                // The playlist that holds currentVideo; with one item (maxIndex 0) the key is
                // consumed and no dialog appears.
                ArrayList<Video> params = currentMovie.getPlaylist(currentVideo).items;
                int maxIndex = params.size() - 1;
                if (maxIndex != 0) {
                    // SkipConfirmListener gets the list, the key and the last index to pick the
                    // neighbouring video.
                    tmpDialog = AlertDialogFactory.createBuilder(this, StringHelper.getString(22)).setPositiveButton("yes", new SkipConfirmListener(this, params, keyCode, maxIndex)).setNegativeButton("no", negativeListener).setOnKeyListener(keyListener).create();
                    tmpDialog.setOnShowListener(new SkipDialogShowListener(this, tmpDialog));

                    tmpDialog.show();
                    return true;
                }
                return true;
            } else if (RemoteKeyHelper.isLeftKey(keyCode) || RemoteKeyHelper.isRewindKey(keyCode) || RemoteKeyHelper.isRightKey(keyCode) || RemoteKeyHelper.isFastForwardKey(keyCode)) {
                // Left and rewind seek backward, right and fast-forward seek forward.
                int multiplier = (RemoteKeyHelper.isLeftKey(keyCode) || RemoteKeyHelper.isRewindKey(keyCode)) ? -1 : 1;
                // rewindStep comes from the last key-down. Holding right for 15 repeats seeks 15 s
                // forward; fast-forward with 3 repeats gives 27 s. A plain press leaves it at 0,
                // so the step is 60 s.
                if (rewindStep > 0) {
                    seekBy(rewindStep * multiplier);
                    Toaster.show("rewind " + (rewindStep * multiplier) + " Seconds");
                } else {
                    seekBy(60 * multiplier);
                    Toaster.show("rewind " + (60 * multiplier) + " Seconds");
                }
                scheduleHideControls(0);
                // Hides the counter that showRewindOverlay displayed while the key was held.
                eventCountView.setVisibility(View.INVISIBLE);
                return true;
            } else if (RemoteKeyHelper.isSeekDialogKey(keyCode) || (RemoteKeyHelper.isAltSeekDialogKey(keyCode) && event.getRepeatCount() == 0)) {
                showSeekDialog(false);
                return true;
            } else if (RemoteKeyHelper.isSelectKey(keyCode) && event.getRepeatCount() == 0) {
                enterSeekMode();
                return true;
            }
        } else if (mode == modeSeek) {
            if (RemoteKeyHelper.isSelectKey(keyCode) && event.getRepeatCount() == 0) {
                // The bar holds milliseconds, the same unit seekTo takes.
                seekTo(progressBar.getProgress());
                return true;
            } else if (RemoteKeyHelper.isBackKey(keyCode) && event.getRepeatCount() == 0) {
                resetMode();
                return true;
            }
        }

        result = super.onKeyUp(keyCode, event);

        return result;
    }

    /**
     * Reset current player's state to {@link #modeView} and clear {@link #progressBar} focus
     */
    private void resetMode() {
        // Restores modeView; key handling in onKeyUp and onKeyDown switches back with it.
        mode = modeView;
        progressBar.clearFocus();
        scheduleHideControls(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (mode == modeView) {
            if (RemoteKeyHelper.isPlayPauseKey(keyCode) && event.getRepeatCount() == 0) {
                togglePlayPause();
                return true;
            } else if (RemoteKeyHelper.isRightKey(keyCode) || RemoteKeyHelper.isLeftKey(keyCode)) {
                // Each repeat of a D-pad key counts as one second.
                int keypressCount = event.getRepeatCount();
                showRewindOverlay(keypressCount, keyCode);
                return true;
            } else if (RemoteKeyHelper.isFastForwardKey(keyCode) || RemoteKeyHelper.isRewindKey(keyCode)) {
                // Media rewind and fast-forward count 9 seconds per repeat.
                int keypressCount = 9 * event.getRepeatCount();
                showRewindOverlay(keypressCount, keyCode);
                return true;
            } else if (RemoteKeyHelper.isShowControlsKey(keyCode) && event.getRepeatCount() == 0) {
                scheduleHideControls(0);
                return true;
            }
        } else if (mode == modeSeek) {
            updateProgress();
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    private void showRewindOverlay(int keypressCount, final int keyCode) {
        // Set on every key-down, so a fresh press (repeat 0) clears the previous step.
        rewindStep = keypressCount;
        if (keypressCount > 0) {
            eventCountView.setVisibility(View.VISIBLE);
            // Formats the seconds as mm:ss; for example, 75 becomes "01:15". A count of 0 leaves
            // the overlay unchanged.
            int seconds = keypressCount % 60, minutes = (int) Math.floor(keypressCount / 60);
            String finalText = ((minutes < 10) ? "0" + minutes : String.valueOf(minutes)) + ":";
            finalText = seconds < 10 ? (finalText + "0" + seconds) : (finalText + seconds);
            // These are KeyEvent codes: 89 media rewind, 90 media fast-forward, 21 D-pad left and
            // 22 D-pad right. The overlay sits on the side of the seek direction.
            switch (keyCode) {
                case 89:
                    eventCountView.setBackgroundResource(R.drawable.media_revind);
                    eventCountView.setGravity(Gravity.LEFT);
                    break;
                case 90:
                    eventCountView.setBackgroundResource(R.drawable.media_fast_forward);
                    eventCountView.setGravity(Gravity.RIGHT);
                    break;
                case 21:
                    eventCountView.setBackgroundResource(R.drawable.dpad_left);
                    eventCountView.setGravity(Gravity.LEFT);
                    break;
                case 22:
                    eventCountView.setBackgroundResource(R.drawable.dpad_right);
                    eventCountView.setGravity(Gravity.RIGHT);
                    break;
                default:
                    break;
            }
            eventCountView.setText(finalText);
        }
    }

    /**
     * The button icon shows the next action: a play icon once paused and a pause icon once
     * started. setBackground exists only from API 16, so older versions use setBackgroundDrawable.
     */
    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (Build.VERSION.SDK_INT >= 16) {
                playPauseButton.setBackground(AppUtils.getContext().getResources().getDrawable(R.drawable.button_rw_play));
            } else {
                playPauseButton.setBackgroundDrawable(AppUtils.getContext().getResources().getDrawable(R.drawable.button_rw_play));
            }
        } else {
            videoView.start();
            if (Build.VERSION.SDK_INT >= 16) {
                playPauseButton.setBackground(AppUtils.getContext().getResources().getDrawable(R.drawable.button_rw_pause));
            } else {
                playPauseButton.setBackgroundDrawable(AppUtils.getContext().getResources().getDrawable(R.drawable.button_rw_pause));
            }
        }
    }

    final void enterSeekMode() {
        // Runs the progress update at once so the bar starts at the playing position, then focuses
        // it and removes the pending hideTask and progressTask posts before entering modeSeek.
        progressTask.run();
        progressBar.requestFocus();
        videoView.removeCallbacks(hideTask);
        videoView.removeCallbacks(progressTask);
        mode = modeSeek;
    }

    /**
     * The delay applies only to progressTask. hideTask is always re-posted 3000 ms after the
     * latest call, and the pending one is removed first, so each call pushes hiding back.
     */
    private void scheduleHideControls(int delay) {
        if (videoView != null) {
            videoView.removeCallbacks(hideTask);
            videoView.postDelayed(hideTask, 3000);
            videoView.postDelayed(progressTask, delay);
            if (AppConfig.showPlayPauseButton) {
                playPauseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    final void updateProgress() {
        int progressTime = 0;
        if (mode == modeView) {
            progressTime = videoView.getCurrentPosition();
        } else if (mode == modeSeek) {
            progressTime = progressBar.getProgress();
        }
        int fullTime = videoView.getDuration();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        progressView.setText(sdf.format(progressTime) + " - " + sdf.format(fullTime));
        progressBar.setProgress(progressTime);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        scheduleHideControls(500);
        if (videoView != null) {
            if (prepared && !videoView.isPlaying()) {
                videoView.start();
            }
        }
    }

    @Override
    protected void onResume() {
        if (videoView != null) {
            if (prepared && !videoView.isPlaying()) {
                videoView.start();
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

    /**
     * Removes both posted runnables so none fire after the screen stops, and clears the buffering
     * overlay.
     */
    @Override
    public void onStop() {
        videoView.removeCallbacks(hideTask);
        videoView.removeCallbacks(progressTask);
        onBufferingEnd();
        super.onStop();
    }

    /**
     * Must be called before the activity starts, since initScreen reads the value at once.
     */
    public static void setVideo(Video v) {
        currentVideo = v;
    }

    public static void setMovie(MovieInfo m) {
        currentMovie = m;
    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        // Known playback errors close the player and report an error result
        if (what == Integer.MIN_VALUE || extra == Integer.MIN_VALUE || (what == 0 && extra == 0) || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || (what == 1 && extra == -1) || (what == 1 && extra == 1001) || (what == 1 && extra == -1004) || what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            new StringBuilder("catched error what").append(what).append("extra").append(extra);
            // Resets the player before the activity finishes.
            mp.reset();
            final Intent resultData = new Intent();
            resultData.putExtra("error", 4);
            setResult(RESULT_OK, resultData);
            finish();
            return true;
        } else {
            new StringBuilder("error what").append(what).append("extra").append(extra);
            return false;
        }
    }

    /**
     * Shared by both LoadCallback results: restarts a prepared video and shows the controls.
     */
    private void resumePlayback() {
        if (videoView != null) {
            if (prepared && !videoView.isPlaying()) {
                videoView.start();
            }
        }
        scheduleHideControls(500);
    }

    @Override
    public void onClick(View v) {
        togglePlayPause();
    }

    @Override
    public final void onSuccess() {
        System.out.println("MoviePlayerActivity.onSuccess");
        resumePlayback();
    }

    @Override
    public final void onLoadCancel(String reason) {
        System.out.println("MoviePlayerActivity.onCancel");
        resumePlayback();
    }

    /**
     * Called on a long rewind press; rewinds by three minutes.
     *
     * @param keyCode pressed key
     */
    @Override
    public final void onRewindLong(int keyCode) {
        // Fixed steps through seekBy, which also returns to modeView; the key code is not used.
        seekBy(-180);
    }

    @Override
    public final void onRewind() {
        seekBy(-60);
    }

    @Override
    public final void onForwardLong(int keyCode) {
        seekBy(180);
    }

    @Override
    public final void onForward() {
        seekBy(60);
    }

    @Override
    public final void onPlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }


}
