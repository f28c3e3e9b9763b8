/*
 * Shows a full-screen overlay with playback controls: a progress bar, current and total time
 * labels, and six buttons. The inflated layout sits inside a FrameLayout wrapper. show() adds that
 * wrapper to the WindowManager and slides the bar in, and hideWithAnim() slides it out and removes
 * the wrapper. Each button click goes to the matching CLisetener method and restarts a 5-second
 * countdown that hides the bar when it runs out. The caller passes times in milliseconds to
 * setTotalTime and setCurrentTime, and those two methods share the same unit for the progress
 * bar's max and progress.
 */
package ge.myvideo.tv;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ge.myvideo.tv.library.core.A;

/**
 * The instance is never attached to a window itself; it acts as the click and key listener and
 * supplies getResources() for the overlay it manages.
 */
public class PlayerControlBar extends View implements View.OnClickListener ,View.OnKeyListener {
    private Context mContext;
    TextView mTotalTime,mCurrentTime;
    private ViewGroup mPopupLayout,mParentView;
    private String mJson,mTitle,mFollowURL,mYoutubeVideoID;
    ProgressBar mProgressBar;
    WindowManager.LayoutParams params;
    ImageButton forward30,forward5,rewind30,rewind5,playpause,exit;
    /**
     * Reused by formatTime on every update, so no new builder is created for each time change.
     */
    StringBuilder mTotalTimeStringBuilder = new StringBuilder(),mCurrentTimeStringBuilder = new StringBuilder();
    /**
     * Last whole second written to mCurrentTime; starts at 0.
     */
    int mCurrentTimeInSeconds;
    CLisetener cLisetener;
    WindowManager mWinManager;
    ControlBar controlBar;
    CountDownTimer showhideTimer;



    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves the key event unconsumed, so the buttons still get their default
        // key handling and click dispatch.
        return false;
    }

    /**
     * One callback per button, each called from onClick.
     */
    public interface CLisetener{
        void onExit();
        void onForward30();
        void onForward5();
        void onPlayPauseClicked();
        void onRewind30();
        void onRewind5();
    }
    public PlayerControlBar(Context mContext,CLisetener cLisetener) {
        super(mContext);
        this.mContext = mContext;
        this.cLisetener = cLisetener;
        // init must run first, because setUp uses the views that init looks up.
        init();
        setUp();
    }

    private void init() {
        // Full-screen translucent window of system-alert type, which needs the platform's overlay
        // permission to be added.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LOCAL_FOCUS_MODE, PixelFormat.TRANSLUCENT);
        mWinManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopupLayout = (RelativeLayout) inflater.inflate(R.layout.player_control_bar, null);
        controlBar = (ControlBar) mPopupLayout.findViewById(R.id.control_bar);
        mProgressBar = (ProgressBar) mPopupLayout.findViewById(R.id.playback_progress);
        mCurrentTime = (TextView) mPopupLayout.findViewById(R.id.current_time);
        mTotalTime = (TextView) mPopupLayout.findViewById(R.id.total_time);
        rewind30 = (ImageButton) mPopupLayout.findViewById(R.id.rewind30);
        rewind5 = (ImageButton) mPopupLayout.findViewById(R.id.rewind5);
        playpause = (ImageButton) mPopupLayout.findViewById(R.id.playpause);
        forward5 = (ImageButton) mPopupLayout.findViewById(R.id.forward5);
        forward30 = (ImageButton) mPopupLayout.findViewById(R.id.forward30);
        exit = (ImageButton) mPopupLayout.findViewById(R.id.exit);
        // Only onFinish matters; show() and onClick start the countdown again, so the bar hides 5
        // s after the last one of them.
        showhideTimer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                hideWithAnim();
            }
        };
        mPopupLayout.setVisibility(View.INVISIBLE);
        // The wrapper, not the inflated layout, is what the WindowManager receives; the layout
        // stays invisible until show() animates it in.
        mParentView = new FrameLayout(mContext);
        mParentView.addView(mPopupLayout);
        mPopupLayout.setVisibility(View.INVISIBLE);
    }

    public void setTotalTime(int timeInMillis) {

        // A zero or negative duration hides both the total label and the progress bar.
        if (timeInMillis <= 0) {
            mTotalTime.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);

        } else {
            mTotalTime.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);

            // Integer division truncates, e.g. 125999 ms gives 125 s, shown as "2:05".
            int seconds = timeInMillis / 1000;

            formatTime(seconds, mTotalTimeStringBuilder);
            mTotalTime.setText(mTotalTimeStringBuilder.toString());
            // The max is in milliseconds, matching the raw value that setCurrentTime passes to
            // setProgress.
            mProgressBar.setMax(timeInMillis);

        }
    }
    public void setCurrentTime(int currentTimeInMillis) {
        // Values under one second are ignored entirely, so 999 ms leaves both the label and the
        // progress bar as they were.
        if (currentTimeInMillis < 1000) return;

        int seconds = currentTimeInMillis / 1000;

        // this code avoids unnecessary string generation
        if (seconds != mCurrentTimeInSeconds) {
            mCurrentTimeInSeconds = seconds;
            formatTime(mCurrentTimeInSeconds, mCurrentTimeStringBuilder);
            mCurrentTime.setText(mCurrentTimeStringBuilder.toString());
        }
        // Progress moves on every call, even when the displayed second is unchanged.
        mProgressBar.setProgress(currentTimeInMillis);

    }
    /**
     * Splits seconds into h:mm:ss, or m:ss when under an hour; 3725 gives minutes 62 and hours 1,
     * then seconds 5 and minutes 2, so "1:02:05", while 65 gives "1:05".
     */
    private static void formatTime(int seconds, StringBuilder formatBuilder) {
        int minutes = seconds / 60;
        int hours = minutes / 60;

        seconds -= minutes * 60;
        minutes -= hours * 60;

        // Clears the reused builder before writing the new text.
        formatBuilder.setLength(0);

        if (hours > 0) {
            formatBuilder.append(hours);
            formatBuilder.append(':');
            if (minutes < 10)
                formatBuilder.append('0');
        }

        formatBuilder.append(minutes);
        formatBuilder.append(':');
        if (seconds < 10)
            formatBuilder.append('0');
        formatBuilder.append(seconds);
    }
    /**
     * Replaces the progress layer with a solid-colour ClipDrawable clipped from the left, which
     * the ProgressBar reveals as the level rises; the progress drawable must be a LayerDrawable,
     * or the cast throws ClassCastException.
     */
    private void setProgressColor(int color) {
        Drawable progressDrawable = mProgressBar.getProgressDrawable();
        ClipDrawable progress = new ClipDrawable(new ColorDrawable(color), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        ((LayerDrawable) progressDrawable).setDrawableByLayerId(android.R.id.progress, progress);
    }

    private void setUp() {


        mTotalTime.setTypeface(A.getFont(3));
        mCurrentTime.setTypeface(A.getFont(3));
        setProgressColor(getResources().getColor(R.color.text_red));
        rewind30.setOnClickListener(this);
        rewind5.setOnClickListener(this);
        playpause.setOnClickListener(this);
        forward5.setOnClickListener(this);
        forward30.setOnClickListener(this);
        exit.setOnClickListener(this);
        rewind30.setOnKeyListener(this);
        rewind5.setOnKeyListener(this);
        playpause.setOnKeyListener(this);
        forward5.setOnKeyListener(this);
        forward30.setOnKeyListener(this);
        exit.setOnKeyListener(this);
    }
    public void show() {

        // Attaching the wrapper must be balanced by hideWithAnim, which detaches it.
        mWinManager.addView(mParentView, params);
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.abc_slide_in_bottom);
        anim.setDuration(500);
        mPopupLayout.setVisibility(View.VISIBLE);
        mPopupLayout.startAnimation(anim);
        // Starts the 5 s auto-hide countdown.
        showhideTimer.start();
        isVisible = true;
    }
    /**
     * Set true by show and false by hideWithAnim.
     */
    boolean isVisible = false;
    public boolean isVisible() {
        return isVisible;
    }
    public void hideWithAnim() {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.abc_slide_out_bottom);
        anim.setDuration(1000);
        mPopupLayout.startAnimation(anim);
        isVisible = false;
        // Stops a pending countdown so it does not call hideWithAnim again later.
        showhideTimer.cancel();
        try {
            // Throws IllegalArgumentException when the wrapper is not attached; catching it means
            // an extra hide does nothing.
            mWinManager.removeViewImmediate(mParentView);
        } catch (IllegalArgumentException iae) {

        }
    }

    @Override
    public void onClick(View view) {
        // IDs not listed here fire no callback, but they still restart the countdown.
        switch (view.getId()){
            case R.id.playpause:
                cLisetener.onPlayPauseClicked();
                break;
            case R.id.forward5:
                cLisetener.onForward5();
                break;
            case R.id.forward30:
                cLisetener.onForward30();
                break;
            case R.id.rewind5:
                cLisetener.onRewind5();
                break;
            case R.id.rewind30:
                cLisetener.onRewind30();
                break;
            case R.id.exit:
                cLisetener.onExit();
                break;
        }
        // Restarts the full 5 s, so the bar stays up while the user keeps pressing buttons.
        showhideTimer.start();
    }

    /**
     * Only swaps the icon; the caller decides which state applies.
     */
    public void setToPlay() {
        playpause.setImageDrawable(getResources().getDrawable(R.drawable.c_play));
    }
    public void setToPause() {
        playpause.setImageDrawable(getResources().getDrawable(R.drawable.c_pause));
    }
}
