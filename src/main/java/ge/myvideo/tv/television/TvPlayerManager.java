/*
 * Drives TV playback in a VideoView around a preroll ad step. A channel switch, a rewind and each
 * silent error retry all go through requestAds. When the IMA ad flow completes or fails,
 * reactAferAdFinished builds a live or rewind request URL. startVideoFileUrlTask then fetches a
 * JSON stream descriptor with Volley and gives the chosen stream URL to the VideoView. Playback
 * state is shared through _channel, mIsLive, mSeek, mVideoFile, mIsPrepared and PLAYER_ERROR. The
 * same object also runs the info bar, the channel menu, the free-preview countdown, a debug
 * overlay, timed auto-switching and a muted picture-in-picture player.
 */
package ge.myvideo.tv.television;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer.VideoSurfaceView;

import ge.myvideo.tv.Leanback.activities.BalanceBrowserActivity;
import ge.myvideo.tv.R;
import ge.myvideo.tv.datatype.TvChannel;
import ge.myvideo.tv.datatype.TvHistory;
import ge.myvideo.tv.library.bases.BaseActivity;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.core.T;
import ge.myvideo.tv.library.datatype.Channel;
import ge.myvideo.tv.library.datatype.Program;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.datatype.VidSeek;
import ge.myvideo.tv.library.helpers.AlertDialogBuilder;
import ge.myvideo.tv.library.helpers.DialogHelper;
import ge.myvideo.tv.library.helpers.TimeHelper;
import ge.myvideo.tv.library.helpers.ToastHelper;
import ge.myvideo.tv.library.helpers.VastHelper;
import ge.myvideo.tv.library.util.ServerLog;
import ge.myvideo.tv.library.util.Utils;
import ge.myvideo.tv.myVideoPlayer.MyVideoPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Takes playback errors from the VideoView and the IMA ad-loading, ad-error and ad-event callbacks
 * in one object. Ad completion and playback errors can therefore both lead back into the same
 * reload path.
 */
public class TvPlayerManager implements MediaPlayer.OnErrorListener,
        AdErrorEvent.AdErrorListener, AdEvent.AdEventListener,
        AdsLoader.AdsLoadedListener {
    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 10000;
    private static final int HIDER_FLAGS = 6;
    public static final int IS_IN_MENU = 3;
    private static final String TAG = "TvPlayerManager";

    /**
     * Query codes for is(). IS_IN_MENU above belongs to the same set, and each code maps to one
     * check in the switch there.
     */
    static final int IS_WATCHING = 1;
    private static final int IS_PLAYING = 2;
    static final int IS_STARTED = 4;
    static final int IS_PREPARED = 7;
    private static final int IS_ERROR = 5;
    private static final int IS_FETCHING_FILE_URL = 6;
    /**
     * Base URL for live playback; reactAferAdFinished appends the channel's url name to it.
     */
    private static final String LIVE_URL = A.getUrl(UrlConfig.URL_VIDEO_LIVE);

    /**
     * While a switch is pending, switchInfo has already set this to the newly selected channel.
     * The delayed switch restores the previous channel just before setVideoPlayer, so history
     * records the channel being left.
     */
    TvChannel _channel;
    /**
     * Source dimensions that setVideoSize divides to get the aspect ratio in real-size mode.
     */
    int videoHeight;
    int videoWidth;
    /**
     * Stream URL last handed to the VideoView; pictureInPicture replays it in the small player.
     */
    String actualURL = "";
    /**
     * Descriptor request URL built by reactAferAdFinished; the retry dialog in
     * startVideoFileUrlTask resends this same value.
     */
    String url = "";
    /**
     * True while playing the live edge, false while playing from a seek date. setLive keeps the
     * rewind icon in step with it.
     */
    Boolean mIsLive;
    /**
     * Set by onError for errors it recovers by reloading. While it is set, is() answers false for
     * every code. reactAferAdFinished clears it before the next request.
     */
    Boolean PLAYER_ERROR = false;
    /**
     * Descriptor of the current stream. It converts the player's millisecond offset to wall-clock
     * time and tells live chunks from archive files.
     */
    VidSeek mVideoFile;
    VideoView mVideoPlayer;
    /**
     * Used by switchLang for audio track selection; while it is null, switchLang does nothing.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Wall-clock start for archive playback, null for live. mSeekToReset refreshes it every second
     * once prepared, so a reload after an error resumes near the point where playback stopped.
     */
    private Date mSeek;
    private RelativeLayout _rlChannelDetails;
    private TextView _tvChannelName, _tvChannelTime;
    private ImageView _ivChannelLogo;
    private ImageView _ivChannelLive;
    private TextView _channelNum;
    private TextView _tvProgramStartEndTime, _tvProgramTitle;
    private LinearLayout _menuView;
    private SeekBar _ProgressBar;
    private TvBackMenu mBackMenu;
    private MyPlayerListeners myPlayerListener;
    private boolean mAutoSwitchTimerRunning = false;
    private TvChannelManager mChannelManager;
    private Handler mHideHandler;
    private Runnable mHideRunnableFromKey;
    private Handler mClockHandler;
    private TextView mTimerTV;
    private Runnable mClockRunnable;
    /**
     * Remaining free-preview seconds. startTimerThread sets it to 60 only when null, so the
     * countdown carries on across channel switches instead of restarting.
     */
    private Integer mTimerCurrentPos;
    /**
     * Two size modes plus the current one, which starts stretched; switchVideoSize toggles between
     * them.
     */
    int VIDEO_SIZE_REAL = 1, VIDEO_SIZE_STRETCHED = 2, VIDEO_SIZE = VIDEO_SIZE_STRETCHED;
    private RelativeLayout mVideoHolder;
    /**
     * Counts silent reloads in onError. After three, a dialog is shown, and each of its choices
     * resets the count to zero.
     */
    private int mErrorCounter = 0;
    /**
     * Cleared whenever a new stream starts loading or an error occurs; hideMenu and mSeekToReset
     * check it through is(IS_PREPARED).
     */
    boolean mIsPrepared = false;
    private boolean mIsStarted;
    private TextView mDebugTV;
    private boolean ENABLE_DEBUGER = false;
    private SimpleDateFormat mSDateFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Periodic task that copies the playing position into mSeek; see the constructor.
     */
    private Runnable mSeekToReset;
    private TextView mAlertText;
    /**
     * Number of lines appended to the debug overlay; used to decide how far to scroll it.
     */
    private int mDebugLineCount = 0;
    private ImageView mRewindIcon;
    private CountDownTimer mAutoSwitchTimer;
    private Handler switchRunnableHandler;
    /**
     * True from sending the descriptor request until its response or error arrives; it is what
     * is(IS_FETCHING_FILE_URL) reports.
     */
    private boolean mIsExecuting;
    /**
     * Channel that was playing when a burst of switchInfo calls began. Only the first call of a
     * burst records it, guarded by mSwitchPending.
     */
    private TvChannel mSwitchFrom;
    private boolean mSwitchPending = false;

    // Ads
    private ImaSdkFactory mSdkFactory;
    /**
     * Set in onAdsManagerLoaded and destroyed and nulled by stopAds after all ads complete.
     */
    public AdsManager mAdsManager;
    private AdsLoader mAdsLoader;

    FrameLayout ad_container;
    /**
     * True between CONTENT_PAUSE_REQUESTED and CONTENT_RESUME_REQUESTED. In that window onPause
     * and onResume forward to the ad manager, and the content progress provider reports not ready.
     */
    boolean mIsAdDisplayed = false;
    /**
     * Base URL for archive playback; reactAferAdFinished appends the formatted seek date and a
     * chan parameter.
     */
    private static final String REWIND_URL = A.getUrl(UrlConfig.URL_VIDEO_REWIND);
    static final String NEXT_FILE_URL = A.getUrl(UrlConfig.URL_VIDEO_NEXT);
    public BaseActivity mActivity;

    /**
     * Created on the first pictureInPicture call and reused after that.
     */
    private MyVideoPlayer pinPlayer;

    /**
     * Stores the activity's views, applies fonts and registers this object as the VideoView error
     * listener and as the ads loader's listener. Nothing plays until one of the setVideoPlayer
     * overloads is called.
     */
    public TvPlayerManager(BaseActivity activity, TextView channelTimeTV,
                           TextView programTitleTV, VideoView videoView,
                           RelativeLayout channelDetails,
                           TextView channelNameTextView, TextView channelNumTextView,
                           ImageView channelLogoImageView, ImageView channelLiveImageView,
                           TextView tvChannelTime, LinearLayout menuTvChannel,
                           SeekBar progressbarTvProgram,
                           TvBackMenu tvBackMenu,
                           FrameLayout ad_container,
                           ImageView i_rewind) {
        mActivity = activity;
        mHideHandler = new Handler();
        // Kept in a field so delayedHide and showMenu can cancel a pending hide before scheduling
        // or suppressing a new one.
        mHideRunnableFromKey = new Runnable() {
            @Override
            public void run() {
                hideInfo();
            }
        };
        mVideoPlayer = videoView;
        switchRunnableHandler = new Handler();
        mVideoHolder = (RelativeLayout) mActivity
                .findViewById(R.id.videoHolder);

        mRewindIcon = i_rewind;

        _tvProgramStartEndTime = channelTimeTV;
        _tvProgramStartEndTime.setTypeface(A.getFont(1));
        _tvProgramTitle = programTitleTV;
        _tvProgramTitle.setTypeface(A.getFont(2));
        // Must come after mRewindIcon is assigned, because setLive changes that icon's visibility.
        setLive(true);

        mVideoPlayer.setFocusable(false);
        mVideoPlayer.clearFocus();
        _rlChannelDetails = channelDetails;

        _tvChannelName = channelNameTextView;
        _tvChannelName.setTypeface(A.getFont(1));

        _ivChannelLogo = channelLogoImageView;

        _ivChannelLive = channelLiveImageView;

        _channelNum = channelNumTextView;
        _channelNum.setTypeface(A.getFont(3));

        _tvChannelTime = tvChannelTime;
        _tvChannelTime.setTypeface(A.getFont(1));

        _menuView = menuTvChannel;
        _menuView.setVisibility(View.GONE);
        _ProgressBar = progressbarTvProgram;
        mBackMenu = tvBackMenu;
        mTimerTV = (TextView) mActivity.findViewById(R.id.tvTimer);
        mDebugTV = (TextView) mActivity.findViewById(R.id.tvDebug);
        mClockHandler = new Handler();

        // The prepared listener is attached only when Utils.isJellyBean() is true; otherwise
        // nothing in this constructor sets one.
        if (Utils.isJellyBean()) {
            mVideoPlayer.setOnPreparedListener(new JellyBeanOnPrepared(this));
        }
        mVideoPlayer.setOnErrorListener(this);
        mAlertText = (TextView) mActivity.findViewById(R.id.tvTopAlertText);
        mAlertText.setTypeface(A.getFont(1));

        this.ad_container = ad_container;
        mSdkFactory = ImaSdkFactory.getInstance();
        mAdsLoader = mSdkFactory.createAdsLoader(activity);
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);
        // Each second, while prepared, records the wall-clock position into mSeek, then always
        // posts itself again. onError removes it, and reactAferAdFinished posts it again for the
        // next stream.
        mSeekToReset = new Runnable() {
            @Override
            public void run() {
                if (is(IS_PREPARED)) {
                    mSeek = getCurrentPosition();
                }
                mVideoPlayer.postDelayed(mSeekToReset, 1000);
            }
        };
    }

    /**
     * Updates the live flag and shows the rewind icon only for archive playback.
     */
    private void setLive(Boolean live) {
        mIsLive = live;
        if (live) {
            mRewindIcon.setVisibility(View.GONE);
        } else {
            mRewindIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the free-preview countdown. It returns early, leaving the timer hidden and stopped, for
     * a pack-allowed channel playing live or a rewind-allowed channel playing archive. Any earlier
     * tick chain is removed first, so only one chain decrements the counter. The runnable is
     * called at once, so a playing stream drops from 60 to 59 right away.
     */
    public void startTimerThread(final Channel channel) {
        if (channel == null) return;
        mClockHandler.removeCallbacks(mClockRunnable);
        if (channel.packAllowed() && isLive()) {
            mTimerTV.setVisibility(View.GONE);
            return;
        }
        if (channel.rewindAllowed() && !isLive()) {
            mTimerTV.setVisibility(View.GONE);
            return;
        }
        if (mTimerCurrentPos == null)
            mTimerCurrentPos = 60;

        mTimerTV.setVisibility(View.VISIBLE);
        mClockRunnable = new Runnable() {
            @Override
            public void run() {
                // While paused the runnable polls each second without decrementing, so free time
                // is spent only during playback.
                if (!TvPlayerManager.this.isPlaying()) {
                    mClockHandler.postDelayed(mClockRunnable, 1000);
                    return;
                }
                // At zero it stops playback a second later and shows the trial dialog. Dismissing
                // the dialog restarts the timer with the count still at zero, so this branch is
                // reached again on the next playing tick.
                if (mTimerCurrentPos <= 0) {
                    mVideoPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideoPlayer.stopPlayback();
                        }
                    }, 1000);
                    mClockHandler.removeCallbacks(mClockRunnable);
                    showTrialAlert();
                    return;
                }
                mTimerCurrentPos--;

                // Integer division already truncates, so the floor changes nothing. Example: a
                // count of 75 gives min "1" and sec 75 - 60 = 15, shown as "01:15".
                String min = String.valueOf(mTimerCurrentPos / 60);
                String sec = String.valueOf((int) (mTimerCurrentPos
                        - (Math.floor(mTimerCurrentPos / 60) * 60)));

                if (min.length() == 1) min = "0" + min;
                if (sec.length() == 1) sec = "0" + sec;

                mTimerTV.setText(min + ":" + sec);
                mClockHandler.postDelayed(mClockRunnable, 1000);
            }
        };
        // /// run the timer
        mClockRunnable.run();
    }

    Boolean isLive() {
        return mIsLive;
    }

    static void showNoDVRToast() {
        ToastHelper.toast(A.getContext().getString(R.string.no_archive), 1);
    }

    void switchLang() {
        // Only switch when the channel has languages
        if (_channel.langs == null || _channel.langs.length <= 0) return;
        switchLang(User.getTVPreferedLang());
    }

    /**
     * Waits 2300 ms, then finds the index of the language in _channel.langs. There is no break, so
     * the last match wins, and the index defaults to 0. It selects the player track at that index
     * plus one, but only when the player reports more than two tracks. Example: langs
     * ["geo","rus"] with "rus" gives index 1 and selectTrack(2). An IllegalStateException from the
     * player is logged and ignored.
     */
    void switchLang(final String language) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    H.log("TRACKINFO", "switchLang() called with: language = ["
                            + language
                            + "]");
                    if (mMediaPlayer == null) return;
                    MediaPlayer.TrackInfo[] trackInfo = mMediaPlayer
                            .getTrackInfo();
                    H.log("TRACKINFO", "getTrackInfo.length = "
                            + trackInfo.length);
                    for (MediaPlayer.TrackInfo aTrackInfo : trackInfo) {
                        H.log("TRACKINFO", aTrackInfo.getLanguage() + " "
                                + aTrackInfo.getTrackType());
                    }
                    int defaultSoundTrack = 0;
                    for (int i = 0; i < _channel.langs.length; i++) {
                        String _lang = _channel.langs[i];
                        if (_lang.equals(language)) {
                            defaultSoundTrack = i;
                        }
                    }
                    if (mMediaPlayer != null && trackInfo.length > 2)
                        mMediaPlayer.selectTrack(defaultSoundTrack + 1);
                    mBackMenu.setCurrentLangTitle(language);
                } catch (IllegalStateException ex) {
                    H.log("TRACKINFO", ex.toString());
                }
            }
        }, 2300);

    }

    void setMyPlayerListeners(MyPlayerListeners listener) {
        myPlayerListener = listener;
    }

    /**
     * Forwards the activity pause to the ad manager only while an ad is on screen.
     */
    public void onPause() {
        if (mIsAdDisplayed)
            mAdsManager.pause();
    }

    public void onResume() {
        if (mIsAdDisplayed)
            mAdsManager.resume();
    }

    /**
     * Toggles the on-screen debug overlay; debugText keeps logging either way.
     */
    void switchDebugger() {
        if (ENABLE_DEBUGER) disableDebugger();
        else enableDebugger();
    }

    private void disableDebugger() {
        ENABLE_DEBUGER = false;
        mDebugTV.setVisibility(View.GONE);
    }

    private void enableDebugger() {
        ENABLE_DEBUGER = true;
        mDebugTV.setVisibility(View.VISIBLE);
    }

    /**
     * Replays the current stream URL, muted, in the small surface.
     */
    void pictureInPicture() {
        if (pinPlayer == null) {
            pinPlayer = new MyVideoPlayer(mActivity,
                    (VideoSurfaceView) mActivity.findViewById(R.id.pinVideoview));
        }
        pinPlayer.play(actualURL, 0, null);
        pinPlayer.setMute(true);
    }

    public void removePictureInPicture() {
        if (pinPlayer == null) return;
        pinPlayer.stop();
        pinPlayer.getPlayer().release();
        pinPlayer.hide();
    }

    private void debugClearText() {
        mDebugTV.setText("");
    }

    /**
     * Always passes the tag and text on to H.log. When the overlay is enabled, it also appends an
     * HTML line with a gray timestamp and tag and the text in the given hex color. Past 16 lines
     * it scrolls 25 px for each extra line, so the 20th line scrolls to y = 100.
     */
    void debugText(String tag, String text, String color) {
        if (ENABLE_DEBUGER) {
            String debugText = "<br><font color='#CCCCCC'>" +
                    mSDateFormat.format(Calendar.getInstance().getTime()) +
                    " " + tag + ":</font> " +
                    "<font color='#" + color + "'>" + text + "</font>";
            mDebugTV.append(Html.fromHtml(debugText));
            mDebugLineCount++;
            if (mDebugLineCount > 16) {
                mDebugTV.scrollTo(0, (mDebugLineCount - 16) * 25);
            }
        }
        H.log(tag, text);
    }

    /**
     * The negative button does nothing and the positive one opens BalanceBrowserActivity. Both end
     * in dismissal, which restarts the countdown for _channel.
     */
    private void showTrialAlert() {
        new AlertDialogBuilder(mActivity)
                .setTitle("უფასო ჩვენების დრო ამოიწურა")
                .setNegativeButton("დაბრუნება", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("პაკეტის შეძენა", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mActivity,
                        BalanceBrowserActivity.class);
                mActivity.startActivity(intent);
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startTimerThread(_channel);
            }
        }).show();
    }

    void setChannelManager(TvChannelManager tvChannelManager) {
        mChannelManager = tvChannelManager;
    }

    /**
     * Toggles between the real-proportion and stretched holder sizes.
     */
    public void switchVideoSize() {
        if (VIDEO_SIZE == VIDEO_SIZE_STRETCHED) {
            setVideoSize(VIDEO_SIZE_REAL);
        } else {
            setVideoSize(VIDEO_SIZE_STRETCHED);
        }
    }

    /**
     * In real mode the holder height is the screen height plus 40 px, and the width keeps the
     * video's ratio. Example: a 1280x720 video on a 1080 px screen gives height 1120 and width
     * round(1120 × 1.778) = 1991. Stretched mode fills the parent.
     */
    void setVideoSize(int size) {
        if (size == VIDEO_SIZE_REAL) {
            float videoProportion = (float) videoWidth / (float) videoHeight;
            Point res = new Point();
            mActivity.getWindowManager().getDefaultDisplay().getSize(res);
            int actualHeight = res.y + 40;
            mVideoHolder.getLayoutParams().height = actualHeight;
            mVideoHolder.getLayoutParams().width = Math
                    .round((((float) actualHeight) * videoProportion));
        }
        if (size == VIDEO_SIZE_STRETCHED) {
            mVideoHolder.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            mVideoHolder.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        }

        VIDEO_SIZE = size;
        // The layout params were changed in place without setLayoutParams, so hiding and showing
        // the holder makes it lay out again at the new size.
        mVideoHolder.setVisibility(View.GONE);
        mVideoHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Records the channel being left. Callers run it before _channel changes, so getPlayingChannel
     * is still the old channel. A live entry has no position, and an archive entry carries the
     * current wall-clock position.
     */
    @SuppressLint("SimpleDateFormat")
    private void saveHistory() {
        if (getPlayingChannel() == null) return;
        H.log("History Save:", "========");
        TvHistory newHistory;
        if (mIsLive) {
            H.log("History Save:", "Live");
            newHistory = new TvHistory(getPlayingChannel());
        } else {
            Date d = getCurrentPosition();
            H.log("History Save:", new SimpleDateFormat("HH:mm").format(d));
            newHistory = new TvHistory(getPlayingChannel(), getCurrentPosition());
        }
        TvHistoryManager.addHistory(newHistory);
        H.log("History Save:", newHistory.getTitle());
        H.log("History Save:", "========");
    }

    /**
     * Moves the same channel to archive playback at startDate through the ad step. It does not
     * save history or restart the countdown, and it shows a toast instead when the channel has no
     * DVR.
     */
    void setVideoPlayer(Date startDate) {
        if (getPlayingChannel().getNoDVR()) {
            showNoDVRToast();
            return;
        }
        setLive(false);
        mSeek = startDate;
        requestAds();
    }

    /**
     * Millisecond form used by videoRewind.
     */
    private void setVideoPlayer(Long milliSeconds) {
        if (getPlayingChannel().getNoDVR()) {
            showNoDVRToast();
            return;
        }
        setVideoPlayer(new Date(milliSeconds));
    }

    /**
     * Switches to live on the given channel. setLive(true) runs before startTimerThread, because
     * the countdown rules depend on isLive().
     */
    void setVideoPlayer(TvChannel channel) {
        saveHistory();
        setLive(true);
        mSeek = null;
        startTimerThread(channel);
        _channel = channel;
        requestAds();
    }

    /**
     * Archive counterpart of the live switch. The no-DVR check comes first, so a refused request
     * leaves history, mode and channel untouched.
     */
    void setVideoPlayer(TvChannel channel, Date startDate) {
        if (channel.getNoDVR()) {
            showNoDVRToast();
            return;
        }
        saveHistory();
        setLive(false);
        mSeek = startDate;
        startTimerThread(channel);
        _channel = channel;
        requestAds();
    }

    /**
     * Runs from the descriptor response, after the ad step is already over; it only stores the URL
     * and starts it.
     */
    private void playPrerollAndThenLive(String fileUrl) {
        actualURL = fileUrl;
        playActual();
    }

    /**
     * Clears the key and completion listeners before loading the new path, then resets the debug
     * log so it starts with this URL.
     */
    private void playActual() {
        H.log("TGIO", "TvPlayerManager.playActual(" + actualURL + ")");
        mVideoPlayer.setOnKeyListener(null);
        mVideoPlayer.setOnCompletionListener(null);
        mVideoPlayer.setVideoPath(actualURL);
        debugClearText();
        debugText("play:", actualURL, "FFCC33");
        play();
    }

    /**
     * Shows buffering and marks the fetch as in flight, then sends a GET for the descriptor.
     * Spaces become %20 because the rewind URL contains a date with a space. On success, live
     * chunks play their m3ugen URL and archive files their file URL. A ParseException from VidSeek
     * is only printed, and nothing plays. On failure, buffering ends and a dialog offers to resend
     * the same url.
     */
    void startVideoFileUrlTask() {
        mActivity.startBuffering();
        mIsStarted = true;
        mIsExecuting = true;
        JsonObjectRequest fileUrlRequest;
        H.log("Calling WebService:" + url.replace(" ", "%20"));
        fileUrlRequest = new JsonObjectRequest(url.replace(" ", "%20"), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jovidFile) {
                        mIsExecuting = false;
                        try {
                            mVideoFile = new VidSeek(jovidFile);
                            if (mVideoFile.isLive()) {
                                H.log("is LIVE chunk");
                                String file = mVideoFile.getM3ugen();
                                playPrerollAndThenLive(file);
                            } else {
                                String file = mVideoFile.getFileUrl();
                                playPrerollAndThenLive(file);
                            }
                            // Runs after playback has started, so the alert banner and analytics
                            // reflect the stream just loaded.
                            manageAlertText(mVideoFile);
                            mActivity.sendView((isLive() ? "LIVE" : "DVR") + " - " + _channel.getName());
                            if (isLive())
                                mActivity.sendEvent("TV", "Switch", _channel.getName());
                            else
                                mActivity.sendEvent("TV", "Rewind", _channel.getName());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                H.log("ERHAND", "got error while getting LIVE " + error);
                mIsExecuting = false;
                mActivity.endBuffering();
                DialogHelper.showTryAgainAlert(mActivity,
                        "ვერ ხერხდება სერვერთან კავშირის დამყარება. გთხოვთ სცადოთ მოგვიანებით.",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startVideoFileUrlTask();
                            }
                        }
                ).show();
            }
        });
        A.getRequestQueue().add(fileUrlRequest);
    }

    /**
     * A non-empty alert from the descriptor appears in the top banner; an empty one hides it.
     */
    private void manageAlertText(VidSeek videoFile) {
        if (videoFile.getAlert().length() > 0) {
            mAlertText.setText(videoFile.getAlert());
            mAlertText.setVisibility(View.VISIBLE);
        } else {
            mAlertText.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the channel menu and returns focus to the video. The info bar is scheduled only when
     * the stream is prepared and no fetch is in flight.
     */
    void hideMenu() {
        H.log("hideMenu");
        if (!is(IS_FETCHING_FILE_URL) && is(IS_PREPARED)) {
            delayedHide(10000);
        }
        H.log("mChannelManager.clearFocus(false);");
        mChannelManager.clearFocus(false);
        mChannelManager.mTvCategoryManager.setSelection(0);
        _menuView.setVisibility(View.GONE);
        mVideoPlayer.requestFocus();
    }

    /**
     * Answers state queries for other classes. Every query returns false while PLAYER_ERROR is
     * set.
     */
    public boolean is(int what) {
        if (PLAYER_ERROR) return false;
        switch (what) {
            case IS_WATCHING:
                // Watching means a stream has been started and the channel menu is not visible.
                return (_menuView.getVisibility() != View.VISIBLE && mIsStarted);
            case IS_PLAYING:
                return mVideoPlayer.isPlaying();
            case IS_IN_MENU:
                return (_menuView.getVisibility() == View.VISIBLE);
            case IS_STARTED:
                return mIsStarted;
            case IS_ERROR:
                return PLAYER_ERROR;
            case IS_FETCHING_FILE_URL:
                return mIsStarted && mIsExecuting;
            case IS_PREPARED:
                return mIsPrepared;
            default:
                return false;
        }

    }

    /**
     * Does nothing when paused. Otherwise it shows the info bar and restarts its hide timer, so
     * repeated calls extend the display.
     */
    private void delayedHide(int delayMillis) {
        if (!isPlaying()) return;
        initAndShowInfoBar();
        mHideHandler.removeCallbacks(mHideRunnableFromKey);
        mHideHandler.postDelayed(mHideRunnableFromKey, delayMillis);
    }

    /**
     * Fills the info bar from the current wall-clock position. Live shows HH:mm. Archive prefixes
     * the time with weekday, day of month and month taken from that Date, using java.util.Date's
     * 0-based weekday and month.
     */
    private void initAndShowInfoBar() {
        setupLangs();
        Date currentPos = getCurrentPosition();
        Program program = getCurrentProgramm();
        // The seek bar is updated only when a program with both bounds covers the position;
        // otherwise it keeps its previous values.
        if (program != null && program.getStart() != null && program.getEnd() != null) {
            _tvProgramTitle.setText(program.getName());
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String startEndTime = sdf.format(program.getStart()) + " - "
                    + sdf.format(program.getEnd());
            _tvProgramStartEndTime.setText(startEndTime);
            setSeekBar(currentPos);
        } else {
            _tvProgramTitle.setText("");
            _tvProgramStartEndTime.setText("");
        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(currentPos);

        if (mIsLive) {
            _tvChannelTime.setText(time);
            _ivChannelLive.setVisibility(View.VISIBLE);
        } else {
            _tvChannelTime.setText(T.getDay(currentPos.getDay()) + ", " +
                    currentPos.getDate() + " " + T.getMonth(currentPos.getMonth()) + " " +
                    time);
            _ivChannelLive.setVisibility(View.INVISIBLE);
        }
        if (_rlChannelDetails != null)
            _rlChannelDetails.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the language chips for the playing channel. A chip is highlighted when its first
     * two characters equal those of the preferred language, so "rus" and "ru" count as the same.
     */
    private void setupLangs() {
        // The channel may not be set yet
        if (_channel == null) return;
        H.log("TvPlayerManager", "setupLangs() called with: ");
        LinearLayout langsLL = (LinearLayout) mActivity.findViewById(R.id.detailLangsConainer);
        langsLL.removeAllViews();
        TvChannel mChannel = getPlayingChannel();
        String liveLang = User.getTVPreferedLang().substring(0, 2);
        String[] langs = mChannel.langs;
        if (langs == null || langs.length <= 0) return;
        H.log("TvPlayerManager", "setupLangs() langs.length = " + langs.length);
        for (String l : langs) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.tv_chan_lang_item_background, null);
            TextView tv = (TextView) v;
            l = l.substring(0, 2);
            if (liveLang.equals(l)) {
                tv.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.drawer_circle_focused));
            } else {
                tv.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.drawer_circle));
            }
            tv.setText(l);
            tv.setGravity(Gravity.TOP);
            tv.setFocusable(false);
            tv.setClickable(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.setMargins(mActivity.getResources().getDimensionPixelSize(R.dimen.paddingTen), 0, 0, 0);
            langsLL.addView(v, params);
        }
    }

    /**
     * Falls back to server time before any descriptor exists; otherwise the descriptor maps the
     * player's millisecond offset to epoch milliseconds.
     */
    Date getCurrentPosition() {
        if (mVideoFile == null) {
            return TimeHelper.getServerTime();
        }
        Long pos = mVideoFile.getCurrentPosition(mVideoPlayer.getCurrentPosition());
        return new Date(pos);
    }

    /**
     * Returns null when no channel is set or the program at the current position lacks a start or
     * an end.
     */
    Program getCurrentProgramm() {
        if (_channel == null) return null;
        Date currentPos = getCurrentPosition();
        Program nextProgramm = _channel.getProgramAt(currentPos);
        if (nextProgramm == null || nextProgramm.getStart() == null
                || nextProgramm.getEnd() == null) return null;
        return nextProgramm;
    }

    /**
     * Max is the program length, progress is how far playback has reached, and secondary progress
     * is how far the broadcast has reached when getState() is 2, otherwise the full length.
     * Example: program 20:00–21:00, position 20:15 and server 20:40 give max 3,600,000, progress
     * 900,000 and secondary 2,400,000.
     */
    private void setSeekBar(Date pos) {
        Date serverTime = TimeHelper.getServerTime();
        Program currentProgramm = _channel.getProgramAt(pos);
        int totalDuration = (int) (currentProgramm.getEnd().getTime() -
                currentProgramm.getStart().getTime());
        int playedDuration = (int) (totalDuration -
                (currentProgramm.getEnd().getTime() - pos.getTime()));
        int bufferedDuration = (int) ((totalDuration) -
                (currentProgramm.getEnd().getTime() - serverTime.getTime()));
        _ProgressBar.setVisibility(View.VISIBLE);
        _ProgressBar.setMax(totalDuration);
        _ProgressBar.setProgress(playedDuration);
        if (currentProgramm.getState() == 2) {
            _ProgressBar.setSecondaryProgress(bufferedDuration);
        } else {
            _ProgressBar.setSecondaryProgress(totalDuration);
        }
    }

    public TvChannel getPlayingChannel() {
        return _channel;
    }

    /**
     * Cancels any pending info-bar hide and hides the info bar and back menu before the channel
     * menu takes focus. Subtitles and locks are refreshed except when restoring instance state.
     */
    void showMenu(boolean isInstanceState) {
        H.log("showMenu");
        mHideHandler.removeCallbacks(mHideRunnableFromKey);
        hideInfo();
        mBackMenu.hide();
        mChannelManager.requestFocus(true, isInstanceState);
        _menuView.setVisibility(View.VISIBLE);
        if (!isInstanceState) {
            mChannelManager.updateSubTitlesAndLocks();
        }
    }

    void hideInfo() {
        _rlChannelDetails.setVisibility(View.GONE);
    }

    /**
     * From archive it reloads the same channel live through the ad step; when already live it only
     * ends the buffering indicator.
     */
    void goToLive() {
        if (!mIsLive) {
            setVideoPlayer(_channel);
        } else {
            mActivity.endBuffering();
        }
    }

    /**
     * Toggles playback and then shows the info bar. After a pause, delayedHide sees the stream not
     * playing and shows nothing.
     */
    public void playPause() {
        if (isPlaying()) {
            pause();
            H.log("playPause", "pause");
        } else {
            play();
            H.log("playPause", "play");
        }
        showInfo();
    }

    public Boolean isPlaying() {
        return mVideoPlayer.isPlaying();
    }

    /**
     * Pausing shows the back-menu banner, and play() hides it again.
     */
    public void pause() {
        mVideoPlayer.pause();
        mBackMenu.showBanner();
    }

    /**
     * Also notifies the registered player listener, including when an ad hands control back to
     * content.
     */
    public void play() {
        H.log("TGIO", "TvPlayerManager.play()");
        mBackMenu.hideBanner();
        mVideoPlayer.start();
        triggerOnPlay();
    }

    void showInfo() {
        delayedHide(10000);
    }

    void triggerOnPlay() {
        if (myPlayerListener != null) myPlayerListener.onPlay();
    }

    /**
     * Seconds are converted to milliseconds; negative values go back. Playback is resumed if it
     * was paused.
     */
    void rewind(int seconds) {
        videoRewind(seconds * 1000);
        if (!mVideoPlayer.isPlaying()) {
            play();
        }
    }

    /**
     * Seeks by a relative amount. It is refused with a toast for no-DVR channels and does nothing
     * before a descriptor has loaded. Inside the loaded stream it uses seekTo. Outside that range,
     * and for streams where isFlusSonic() is true, it reloads archive playback at the shifted
     * wall-clock time through the ad step.
     */
    private void videoRewind(int milliSeconds) {
        if (getPlayingChannel().getNoDVR()) {
            showNoDVRToast();
            return;
        }
        // Nothing to seek in until the file is loaded
        if (mVideoFile == null) return;

        H.log("videoRewind", "milliSeconds: " + milliSeconds / 60000);
        H.log("videoRewind", "mIsLive: " + mIsLive);
        H.log("videoRewind", "getCurrentPosition: " + mVideoPlayer.getCurrentPosition() / 60000);
        H.log("videoRewind", "getDuration: " + mVideoPlayer.getDuration() / 60000);
        H.log(mVideoFile);
        // Candidate offset inside the currently loaded stream, in player milliseconds.
        int newPos;
        if (!mIsLive) {
            newPos = mVideoPlayer.getCurrentPosition() + milliSeconds;
            // Archive playback served as an open-ended live chunk with no end time.
            if (mVideoFile.getEnd() == null && mVideoFile.isLive()) {
                // fls seek
                if (mVideoFile.isFlusSonic()) {
                    // Reloads instead of seeking inside the stream: the current wall-clock time
                    // plus the shift becomes the new mSeek.
                    setVideoPlayer(getCurrentPosition().getTime() + milliSeconds);
                    H.log("videoRewind", "2222 - fls seek");
                    return;
                }
                // Normal seek
                if (newPos > 0 && newPos < (TimeHelper.getServerTime().getTime() -
                        getCurrentPosition().getTime())) {
                    // In range means a positive offset smaller than the gap between server time
                    // and the current wall-clock position.
                    mActivity.startBuffering();
                    mVideoPlayer.seekTo(newPos);
                    H.log("videoRewind", "5555");
                } else {
                    setVideoPlayer(getCurrentPosition().getTime() + milliSeconds);
                    H.log("videoRewind", "6666");
                }
                // Restarts the countdown after the seek or reload so it matches the archive rules.
                startTimerThread(_channel);
                return;
            }
            // A finished archive file, where the player's own duration bounds a direct seek.
            if (!mVideoFile.isLive()) {//not live
                // FLS seek
                if (mVideoFile.isFlusSonic()) {
                    setVideoPlayer(getCurrentPosition().getTime() + milliSeconds);
                    H.log("videoRewind", "7777 - fls seek");
                    return;
                }
                // Normal seek
                if (newPos > 0 && newPos < mVideoPlayer.getDuration()) {
                    mActivity.startBuffering();
                    mVideoPlayer.seekTo(newPos);
                    H.log("videoRewind", "8888");
                    return;
                } else {
                    setVideoPlayer(getCurrentPosition().getTime() + milliSeconds);
                    H.log("videoRewind", "9999");
                    return;
                }
            }
            // A live chunk that does have an end time matches neither branch, so the request is
            // ignored.
            return;
        }
        // is Live
        if (milliSeconds >= 0) {//forward do nothing
            // Going forward from live is ignored; there is nothing ahead of the live edge.
            H.log("videoRewind", "1111");
            return;
        }
        // Going back from live switches to archive. Example: rewind(-30) reloads at server time
        // minus 30,000 ms.
        setVideoPlayer(TimeHelper.getServerTime().getTime() + milliSeconds);
        H.log("videoRewind", "22222");

    }

    /**
     * Stops the mSeekToReset refresh so mSeek keeps the last good position, reports the error and
     * marks the stream unprepared. For the listed codes it resets the player, sets PLAYER_ERROR
     * and reloads through requestAds up to three times. The fourth error shows a dialog to retry
     * or move with goToChannel(-2) or goToChannel(-1). Code -1003 is only shown in the debug log.
     * Other codes return false, leaving them to VideoView's default handling.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        debugText("onError", "I:" + what + " W:" + extra, "FF3700");
        mVideoPlayer.removeCallbacks(mSeekToReset);
        ServerLog.log(2, mIsLive, "what:" + what + " extra:" + extra, _channel.getUrlName(),
                mVideoFile.getFileUrl(), mSeek);
        mIsPrepared = false;
        // Errors recovered by reloading the stream
        if (what == Integer.MIN_VALUE
                || what == -22
                || what == -38
                || extra == Integer.MIN_VALUE
                || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED
                || (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == 0)
                || (what == 0 && extra == 0)
                || (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == -1)
                || (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == 1001)
                || (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == MediaPlayer.MEDIA_ERROR_IO)
                || what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            PLAYER_ERROR = true;
            try {
                // A player already in a bad state may reject reset; the reload continues anyway.
                mp.reset();
            } catch (IllegalStateException e) {
                H.log("mp.reset(); IllegalStateException ", e);
            }
            H.log(mVideoFile);
            H.log("catched error what" + what + "extra" + extra);
            if (mErrorCounter < 3) {
                mErrorCounter++;
                // Reloads at mSeek, or at the live edge when live, because reactAferAdFinished
                // rebuilds the URL from current state.
                requestAds();
                return true;
            }
            DialogHelper.showChannelAlert(mActivity,
                    new Runnable() {
                        @Override
                        public void run() {
                            mErrorCounter = 0;
                            requestAds();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            mErrorCounter = 0;
                            mChannelManager.goToChannel(-2);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            mErrorCounter = 0;
                            mChannelManager.goToChannel(-1);
                        }
                    });
            return true;
        }
        // Returning true here consumes the error without reloading.
        if (what == -1003) {
            debugText("HLS CORRUPTED", _channel.getName(), "D50000");
            return true;
        }
        H.log("error what" + what + "extra" + extra);
        return false;
    }

    /**
     * Toggles the timer that changes channel every 15 seconds.
     */
    void toggleAutoSwitching() {
        if (mAutoSwitchTimerRunning) stopAutoSwitching();
        else startAutoSwitching();
    }

    private void stopAutoSwitching() {
        mAutoSwitchTimerRunning = false;
        mAutoSwitchTimer.cancel();
    }

    private void startAutoSwitching() {
        mAutoSwitchTimerRunning = true;
        // Interval equals total, so onTick does nothing useful and onFinish does the work. It
        // sends a DPAD_UP key to the activity as if pressed, then restarts the same timer.
        mAutoSwitchTimer = new CountDownTimer(15000, 15000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                mActivity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
                mAutoSwitchTimer.start();
            }
        }.start();
    }

    /**
     * Shows the info bar without scheduling the automatic hide.
     */
    void showInfoManual() {
        H.log("showInfoManual", "Called");
        initAndShowInfoBar();
    }

    /**
     * Debounces channel browsing. The selected channel's details appear at once and _channel
     * points at it, so the info bar and languages follow the selection. Each call cancels the
     * previous pending switch. Only one second after the last call does the switch run. Example:
     * from channel 5, two quick presses to 7 store 5 as mSwitchFrom; after one second _channel is
     * set back to 5 and setVideoPlayer(7) runs.
     */
    @SuppressLint("SetTextI18n")
    void switchInfo(TvChannel channel) {
        _rlChannelDetails.setVisibility(View.VISIBLE);
        // Positions are zero-based, so the displayed number adds one.
        _channelNum.setText("" + (channel.getPosition() + 1));
        _tvChannelName.setText(channel.getName());
        _tvProgramTitle.setText(channel.getSubtitle());
        _tvProgramStartEndTime.setText("");
        Glide.with(A.getContext()).load(channel.getLogoUrl())
                .into(_ivChannelLogo);
        mChannelManager.setActivated(channel);
        switchRunnableHandler.removeCallbacksAndMessages(null);
        class SwitchRunnable implements Runnable {
            private TvChannel chan;

            SwitchRunnable(TvChannel chan) {
                this.chan = chan;
            }

            @Override
            public void run() {
                mSwitchPending = false;
                _channel = mSwitchFrom;
                setVideoPlayer(chan);
            }
        }
        // Only the first call of a burst records the origin, so intermediate channels are never
        // taken as the one being left.
        if (!mSwitchPending) {
            mSwitchFrom = _channel;
            mSwitchPending = true;
        }
        SwitchRunnable runnable = new SwitchRunnable(channel);
        switchRunnableHandler.postDelayed(runnable, 1000);
        _channel = channel;
        setupLangs();
    }

    /**
     * Releases the ad manager once all ads are done; the next requestAds call gets a new one.
     */
    private void stopAds() {
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
        }
    }

    /**
     * Continues to content after the ad step, whether the ads completed or failed. It stores the
     * channel position, marks the stream unprepared, starts the position refresh and shows
     * buffering. A seek date later than server time is sent to live instead. Otherwise it pauses
     * any playing stream, clears PLAYER_ERROR, refreshes the channel header and builds the live or
     * rewind URL before fetching.
     */
    private void reactAferAdFinished() {
        A.getPreferences().edit().putInt("latestChannel", _channel.mPosition).apply();
        _channel.getProgramManager();
        mIsPrepared = false;
        mVideoPlayer.post(mSeekToReset);
        mChannelManager.setActivated(_channel);
        mActivity.startBuffering();
        if (mVideoPlayer.getVisibility() != View.VISIBLE)
            mVideoPlayer.setVisibility(View.VISIBLE);
        // Happens when a forward seek passes server time; such a date cannot be served from the
        // archive.
        if (mSeek != null && mSeek.after(TimeHelper.getServerTime())) {
            goToLive();
            return;
        }
        _channelNum.setText("" + (_channel.getPosition() + 1));
        // Old playback is paused only when no error is pending, because after an error the player
        // has already been reset.
        if (!PLAYER_ERROR && isPlaying()) {
            H.log("mVideoPlayer.stopPlayback");
            mVideoPlayer.pause();
        }
        PLAYER_ERROR = false;
        _tvChannelName.setText(_channel.getName());
        Glide.with(A.getContext()).load(_channel.getLogoUrl())
                .into(_ivChannelLogo);
        _ivChannelLive.setVisibility(View.VISIBLE);
        _tvChannelTime.setVisibility(View.VISIBLE);
        // START new request URL
        if (mIsLive)
            url = LIVE_URL + _channel.getUrlName();
        else {
            // Rewind requests carry mSeek as "yyyy-MM-dd HH:mm:ss" followed by "&chan=" and the
            // channel's url name. startVideoFileUrlTask later encodes the space.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            url = REWIND_URL + sdf.format(mSeek) + "&chan=" + _channel.getUrlName();
        }
        startVideoFileUrlTask();
    }

    /**
     * An ad error goes straight on to content, so a failed ad does not stop the channel from
     * loading.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        H.log("TV_ADS", "Ad Error: " + adErrorEvent.getError().toString());
        reactAferAdFinished();
    }

    /**
     * Registers this object for the manager's events and errors before init, so the LOADED event
     * reaches onAdEvent, which starts the ads.
     */
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        mAdsManager = adsManagerLoadedEvent.getAdsManager();
        mAdsManager.addAdErrorListener(this);
        mAdsManager.addAdEventListener(this);
        mAdsManager.init();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        H.log("TV_ADS", "Event: " + adEvent.getType());

        switch (adEvent.getType()) {
            case LOADED:
                // Ads are ready, start playing them
                mAdsManager.start();
                break;
            // The ad takes over the screen: content is paused, and lifecycle calls go to the ad
            // manager.
            case CONTENT_PAUSE_REQUESTED:
                mIsAdDisplayed = true;
                pause();
                break;
            case CONTENT_RESUME_REQUESTED:
                mIsAdDisplayed = false;
                play();
                break;
            // Destroys the manager and calls VastHelper.prolongNext() before continuing to
            // content.
            case ALL_ADS_COMPLETED:
                stopAds();
                VastHelper.prolongNext();
                reactAferAdFinished();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the ad step that comes before every content load. Each call builds a new display
     * container over ad_container and an ads request with the tag from VastHelper.getVastURL(1).
     * Content progress is reported as not ready while an ad shows or while the player has no
     * positive duration.
     */
    private void requestAds() {
        H.log("TV_ADS", "requestAds() called");
        // Create the ad display container.
        AdDisplayContainer adDisplayContainer =
                mSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(ad_container);

        // Create the ads request.
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(VastHelper.getVastURL(1));
        request.setAdDisplayContainer(adDisplayContainer);
        request.setContentProgressProvider(new ContentProgressProvider(
        ) {
            @Override
            public VideoProgressUpdate getContentProgress() {
                if (mIsAdDisplayed || mVideoPlayer == null ||
                        mVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(),
                        mVideoPlayer.getDuration());
            }
        });
        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
        mAdsLoader.requestAds(request);
    }
}
