/*
 * Full-screen live TV screen. onCreate looks up the layout views and wires TvPlayerManager,
 * TvCategoryManager, TvChannelManager and TvManager together, creating the player first because
 * the others receive it. The category manager and the back menu get their back-references only
 * after every manager exists. Key, motion and media-control events go to TvManager, whose result
 * (-1 not processed, 1 processed, 0 denied) decides whether base handling runs. Lifecycle calls
 * are passed on to the player, and static startActivity helpers open the screen plainly or with a
 * featured program's extras.
 */
package ge.myvideo.tv.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.FeaturedProgram;
import ge.myvideo.tv.library.interfaces.RemoteControlerListener;
import ge.myvideo.tv.library.util.Utils;
import ge.myvideo.tv.television.TvBackMenu;
import ge.myvideo.tv.television.TvCategoryManager;
import ge.myvideo.tv.television.TvChannelManager;
import ge.myvideo.tv.television.TvManager;
import ge.myvideo.tv.television.TvPlayerManager;

import java.util.Timer;
import java.util.TimerTask;

public class TvTvActivity extends TvBaseActivity implements RemoteControlerListener {

    private View mRoot;
    private View mBuffering;
    private TvManager mTvManager;
    private TvPlayerManager mTvPlayer;
    /**
     * Created in onCreate and cancelled in onPause. It only gets a task when isTest is true.
     */
    Timer timer;
    /**
     * Created when the activity is constructed on the main thread, so the runnables the timer
     * posts through it run on the UI thread.
     */
    final Handler handler = new Handler();
    boolean isTest = false;

    /**
     * Sets inherited configuration: an internet connection is required, the layout resource, and
     * the tracker label.
     */
    public TvTvActivity() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_tv;
        trackerText = "TV Activity";
    }

    @Override
    public void setVariables() {
    }

    @Override
    public void onCreateInit() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRoot = findViewById(R.id.Root);
        mBuffering = findViewById(R.id.llFullBuffering);

        final TvBackMenu backMenu = (TvBackMenu) findViewById(R.id.flBackMenu);



        // Create and get all required layout elements into constructor of TvPlayerManager
        mTvPlayer = new TvPlayerManager(
                this,
                (TextView) findViewById(R.id.tvInfoProgramStartEndTime),
                (TextView) findViewById(R.id.tvInfoProgramTitle),
                (VideoView) findViewById(R.id.videoview),
                (RelativeLayout) findViewById(R.id.rlChannelDetails),
                (TextView) findViewById(R.id.tvChannelName),
                (TextView) findViewById(R.id.tvChannelNumber),
                (ImageView) findViewById(R.id.ivChannelLogo),
                (ImageView) findViewById(R.id.ivChannelLive),
                (TextView) findViewById(R.id.tvChannelTime),
                (LinearLayout) findViewById(R.id.llMenuContent),
                (SeekBar) findViewById(R.id.sbProgress),
                backMenu,
                (FrameLayout) findViewById(R.id.ad_container),
                (ImageView) findViewById(R.id.ivRewindIcon)) ;

        // Hides the category holder, but the category spinner inside it is still handed to
        // TvCategoryManager below.
        findViewById(R.id.llCatsHolder).setVisibility(View.GONE);

        final TvCategoryManager mTvCategoryManager = new TvCategoryManager(
                (Spinner) findViewById(R.id.rlCats)
        );

        final TvChannelManager mTvChannelManager = new TvChannelManager(
                this,
                (ListView) findViewById(R.id.lvChannelList),
                (RelativeLayout) findViewById(R.id.rlProgramContainer),
                mTvPlayer,
                mTvCategoryManager
        );

        // Completes the two-way link. The category manager is built before the channel manager
        // exists, so it cannot get the channel manager in its constructor.
        mTvCategoryManager.setTvChannelManager(mTvChannelManager);

        mTvManager = new TvManager(
                this,
                mTvPlayer,
                mTvChannelManager,
                (TextView) findViewById(R.id.tvChannelTemp),
                (TextView) findViewById(R.id.tvEventCountText),
                backMenu,
                mTvCategoryManager
        );

        // The back menu is built from the layout, so it gets its player, TV and channel managers
        // only after all three exist.
        backMenu.setParents(mTvPlayer, mTvManager, mTvChannelManager);

        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // Exceptions are swallowed so a failure in the repeating test task
                            // never reaches the UI thread.
                            mTvChannelManager.goToChannel(-2);
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                });
            }
        };
        // Runs only when isTest is true: first immediately, then every 10 seconds. With the
        // default false the timer stays idle.
        if (isTest) timer.schedule(doAsynchronousTask, 0, 10000); //execute in every 10000 ms

        // Makes this activity the target for the media-control and power broadcasts that
        // ScreenReceiver dispatches.
        setMediaControlsListener(this);

    }

	@Override
	public void onResume() {
        H.log("timer", "onResume");
        // Starts the player's timer for the currently playing channel before the base onResume,
        // which may restart the app.
        mTvPlayer.startTimerThread(mTvPlayer.getPlayingChannel());
        super.onResume();
        mTvPlayer.onResume();
	}

    @Override
    public void onPause() {
        super.onPause();

        // A cancelled Timer cannot be scheduled again, and onResume does not create a new one.
        timer.cancel();

        // Removes picture-in-picture and pauses the player after the base class has closed the
        // drawer and dropped the receiver.
        mTvPlayer.removePictureInPicture();

        mTvPlayer.onPause();
    }

    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key releases that arrive before onCreate has built the managers are reported as
        // unhandled.
        if (mTvManager == null) return false;

        // TV keys are consumed here so the base onKeyUp never opens another TvTvActivity on top of
        // this one.
        if (Utils.isKeyCodeTV(keyCode)) {
            return true;
        }
        int mTvManagerKeyUpState = mTvManager.onKeyUp(keyCode, event);

        // -1: not processed, 1: processed, 0: denied
        if (mTvManagerKeyUpState == -1) {
            return super.onKeyUp(keyCode, event);
        } else if (mTvManagerKeyUpState == 1) {
            return true;
        } else if (mTvManagerKeyUpState == 0) {
            return false;
        }

		return false;
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Menu only toggles the drawer and returns false. TvManager never sees it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            onMenuClicked();
            return false;
        }

        // Back closes an open drawer first. Otherwise, unless mTvPlayer.is(3) holds, it toggles
        // the back menu between forced hide and show. It always returns false.
        if (Utils.isKeyCodeBack(keyCode)) {

            if ( mDrawer != null && mDrawer.isDrawerOpen() ) {
                mDrawer.closeDrawer();
                return false;
            }

            if ( ! mTvPlayer.is(3) ) {
                if ( mTvManager.mBackMenu.IS_ON ) {
                    mTvManager.mBackMenu.hideForced();
                } else {
                    mTvManager.mBackMenu.show();
                }
            }

            return false;

        }

        // After switching the video size, zoom-in still falls through to TvManager.
        if (keyCode == KeyEvent.KEYCODE_ZOOM_IN) {
            mTvPlayer.switchVideoSize();
        }

        if (mTvManager == null) return false;

        // Same tri-state as in onKeyUp: -1 passes the key to the base class, 1 consumes it, and 0
        // reports it as not handled.
        int mTvManagerKeyDownState = mTvManager.onKeyDown(keyCode, event);

        if (mTvManagerKeyDownState == -1) {
            return super.onKeyDown(keyCode, event);

        } else if (mTvManagerKeyDownState == 1) {
            return true;

        } else if (mTvManagerKeyDownState == 0) {
            return false;

        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Motion events follow the same -1/1/0 contract as key events.
        int mTvManagerMotionEventState = mTvManager.onGenericMotionEvent(event);

        if (mTvManagerMotionEventState == -1) {
            return super.onGenericMotionEvent(event);
        } else if (mTvManagerMotionEventState == 1) {
            return true;
        } else if (mTvManagerMotionEventState == 0) {
            return false;
        }

        return false;

    }

    @Override
    public void startBuffering() {
        super.startBuffering();

        // Shows the full-screen buffering overlay; endBuffering hides it and makes the root
        // visible.
        mBuffering.setVisibility(View.VISIBLE);
    }

    @Override
    public void endBuffering() {
        super.endBuffering();

        mBuffering.setVisibility(View.GONE);
        mRoot.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TvTvActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds the program's start time (epoch milliseconds from getStart), its live flag, its channel
     * name and featured=true to the intent before launching.
     */
    public static void startActivity(Context context, FeaturedProgram featuredProgram) {
        Intent FPintent = new Intent(context, TvTvActivity.class);
        boolean is_live = featuredProgram.is_live;
        long startDate = featuredProgram.getStart().getTime();
        String chanName = featuredProgram.getChannelName();
        H.log("FPROG", chanName);
        H.log("FPROG", startDate);
        H.log("FPROG", is_live);
        FPintent.putExtra("startDate", startDate);
        FPintent.putExtra("is_live", is_live);
        FPintent.putExtra("chanName", chanName);
        FPintent.putExtra("featured", true);
        context.startActivity(FPintent);
    }

    @Override
    public void onPrevious(int repeatCount) {
        // Previous and next both open the rewind dialog with false, and repeatCount is not used.
        mTvManager.showRewindDialogTouch(false);
    }

    @Override
    public void onBackWard(int repeatCount) {
        // Do nothing
    }

    @Override
    public void onNext(int repeatCount) {
        mTvManager.showRewindDialogTouch(false);
    }

    @Override
    public void onForward(int repeatCount) {
        // Do nothing
    }

    @Override
    public void onTogglePlayPause() {
        mTvPlayer.playPause();
        // Toggles playback and then shows the rewind controls.
        mTvManager.showRWControls();
    }

    @Override
    public void onPowerPressed() {
        // Opens the launcher and finishes this screen, so back does not return to the TV screen.
        LauncherActivity.startActivity(this);
        finish();
    }

    public TvPlayerManager getmTvPlayer(){
        return mTvPlayer;
    }

}
