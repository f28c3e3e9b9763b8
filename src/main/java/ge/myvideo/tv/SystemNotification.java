/*
 * Shows a full-screen overlay announcing a content notification, with its title, a 10-second
 * countdown with a tick sound, and play and discard buttons. The constructor reads the content
 * type, title and id from the notification object, and then init and setUp build and fill the
 * views. show() attaches the overlay and starts the countdown. When the countdown finishes, either
 * on its own or forced by a button, it plays a closing sound and hide() detaches the overlay. The
 * play button opens a player activity chosen by the content type string.
 */
package ge.myvideo.tv;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ge.myvideo.tv.Leanback.activities.VideoPlayerActivity;
import ge.myvideo.tv.Leanback.activities.YoutubePlayerActivity;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemMovieNotification;
import ge.myvideo.tv.library.models.ItemVideoNotification;

public class SystemNotification extends View implements View.OnClickListener {
    private Context mContext;
    private ViewGroup mPopupLayout,mParentView;
    private String type;
    private String mTitle;

    private String mContentID;
    WindowManager.LayoutParams params;
    WindowManager mWinManager;
    Button ib_play_notification, bt_discard_notification;
    TextView tv_counter, tv_title;
    MediaPlayer tickSound;
    /**
     * Holds either an ItemMovieNotification or an ItemVideoNotification.
     */
    Object mNotification;

    public SystemNotification(Context mContext,Object mNotification) {
        super(mContext);
        this.mContext = mContext;
        this.mNotification = mNotification;

        // Any object that is not an ItemMovieNotification is cast to ItemVideoNotification, so a
        // third type throws ClassCastException here.
        if(mNotification instanceof ItemMovieNotification){
            type = ((ItemMovieNotification) mNotification).getContentType();
            mTitle = ((ItemMovieNotification) mNotification).getTitle();
            mContentID = ((ItemMovieNotification) mNotification).getContentId();
        }else{
            type = ((ItemVideoNotification) mNotification).getContentType();
            mTitle = ((ItemVideoNotification) mNotification).getTitle();
            mContentID = ((ItemVideoNotification) mNotification).getContentId();
        }
        // init must run before setUp, because setUp writes into the views that init finds.
        init();
        setUp();
    }

    private void init() {
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LOCAL_FOCUS_MODE, PixelFormat.TRANSLUCENT);
        mWinManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopupLayout = (RelativeLayout) inflater.inflate(R.layout.notification_recieve, null);

        tv_counter = (TextView) mPopupLayout.findViewById(R.id.tv_counter);
        tv_title = (TextView) mPopupLayout.findViewById(R.id.tv_title);
        ib_play_notification = (Button) mPopupLayout.findViewById(R.id.ib_play_notification);
        bt_discard_notification = (Button) mPopupLayout.findViewById(R.id.bt_discard_notification);
        // Created once and replayed on every tick.
        tickSound = MediaPlayer.create(getContext(), R.raw.camera_focus);
        // 10 s with 1 s ticks; the counter shows whole seconds left, e.g. 7400 ms gives "7".
        timer = new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {
                if (Math.round(10f) != millisUntilFinished) {
                    tv_counter.setText(millisUntilFinished / 1000 + "");
                    tickSound.start();
                }

            }

            // Every close path goes through here, including both buttons, which call it directly.
            public void onFinish() {
                MediaPlayer.create(getContext(), R.raw.unlock).start();
                hide();
            }
        };
        bt_discard_notification.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs the finish logic now to close at once, then cancels so the timer cannot
                // fire onFinish again and try to remove a window that is already gone.
                timer.onFinish();
                timer.cancel();

            }
        });
        ib_play_notification.setOnClickListener(this);

        // Hidden until show() makes it visible.
        mPopupLayout.setVisibility(View.GONE);
        mParentView = new FrameLayout(mContext);
        mParentView.addView(mPopupLayout);
        mPopupLayout.setVisibility(View.GONE);
    }
    /**
     * Assigned in init and used by show and by both buttons.
     */
    CountDownTimer timer;

    private void setUp() {
        tv_title.setText(mTitle);
        tv_title.setTypeface(A.getFont(2));
        ib_play_notification.setTypeface(A.getFont(2));
        bt_discard_notification.setTypeface(A.getFont(2));
    }

    public void show() {

        mWinManager.addView(mParentView, params);
        // A new MediaPlayer is created on each show.
        MediaPlayer.create(getContext(), R.raw.ceres).start();
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.activity_open_enter);
        anim.setDuration(500);
        mPopupLayout.setVisibility(View.VISIBLE);
        mPopupLayout.startAnimation(anim);
        timer.start();
    }

    public void hide() {
        // Detaches the wrapper before the exit animation is started on the layout.
        mWinManager.removeView(mParentView);
        tickSound.stop();
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.activity_close_exit);
        mPopupLayout.startAnimation(anim);
        anim.setDuration(500);
        mPopupLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        // Switches on the type string; a null type throws NullPointerException, and unlisted types
        // open nothing.
        switch (type){
            case "mv_video":
                VideoPlayerActivity.startActivity(mContext,mContentID);
                break;
            case "mv_movie":

                break;
            case "yt_video":
                YoutubePlayerActivity.startActivity(mContext,mContentID);

                break;

        }
        // Whatever the type, clicking play closes the popup the same way the discard button does.
        timer.onFinish();
        timer.cancel();
    }
}
