/*
 * Builds the live-TV screen. initScreen creates a TvPlayerController over the video and info
 * views, a category spinner and a channel list manager linked to each other, and a TvKeyHandler
 * over all of them, then binds the back menu to these three. Key and motion events go to the key
 * handler: a result of -1 falls back to the superclass, 1 consumes the event, and any other value
 * reports it unhandled. As the LoadCallback, the activity relays menu open and close to the key
 * handler, and when the player is ready it refreshes the info and resets the handler. onPause
 * stops the refresh timer and releases the player.
 */
package ge.myvideo.tv.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.core.ActivityHelper;
import ge.myvideo.tv.core.LoadCallback;
import ge.myvideo.tv.manager.tv.TvBackMenu;
import ge.myvideo.tv.manager.tv.TvCategorySpinner;
import ge.myvideo.tv.manager.tv.TvChannelListManager;
import ge.myvideo.tv.manager.tv.TvKeyHandler;
import ge.myvideo.tv.manager.tv.TvPlayerController;
import ge.myvideo.tv.util.RemoteKeyHelper;

import java.util.Timer;

public class TvActivity extends BaseActivity implements LoadCallback {

    private View rootView;
    private View bufferingView;
    private TvPlayerController tvPlayerController;
    private TvKeyHandler tvKeyHandler;

    public TvActivity() {
        requiresInternet = true;
        layoutId = R.layout.activity_tv;
        screenName = "TV Activity";
    }

    /**
     * Must run before any buffering callback, since those use both views.
     */
    @Override
    protected final void onContentReady() {
        rootView = findViewById(R.id.Root);
        bufferingView = findViewById(R.id.llFullBuffering);
    }

    @Override
    protected final void initScreen() {

        TvBackMenu backMenu = (TvBackMenu) findViewById(R.id.flBackMenu);

        TextView tvProgramTime = (TextView) findViewById(R.id.tvInfoProgramStartEndTime);
        TextView tvProgramTitle = (TextView) findViewById(R.id.tvInfoProgramTitle);
        VideoView vvVideoView = (VideoView) findViewById(R.id.videoview);
        RelativeLayout chInfo = (RelativeLayout) findViewById(R.id.rlChannelDetails);
        TextView chName = (TextView) findViewById(R.id.tvChannelName);
        TextView chNumber = (TextView) findViewById(R.id.tvChannelNumber);
        ImageView chLogo = (ImageView) findViewById(R.id.ivChannelLogo);
        ImageView chIsLive = (ImageView) findViewById(R.id.ivChannelLive);
        TextView chTime = (TextView) findViewById(R.id.tvChannelTime);
        LinearLayout llMenuContent = (LinearLayout) findViewById(R.id.llMenuContent);

        // Keeps the screen awake and hides the system UI while this screen shows.
        ActivityHelper.keepScreenOn(this);
        ActivityHelper.hideSystemUi(this);


        // Item views
        SeekBar seekBar = (SeekBar) findViewById(R.id.sbProgress);
        LinearLayout controlsView = (LinearLayout) findViewById(R.id.llControls);
        Button goLive = (Button) findViewById(R.id.ivGoLive);

        this.tvPlayerController = new TvPlayerController(
                this,
                tvProgramTime,
                tvProgramTitle,
                vvVideoView,
                chInfo,
                chName,
                chNumber,
                chLogo,
                chIsLive,
                chTime,
                llMenuContent,
                seekBar,
                controlsView,
                goLive, backMenu);


        // Category
        findViewById(R.id.llCatsHolder).setVisibility(View.GONE);
        // The category holder is hidden just above, but the spinner is still created because both
        // the channel list and the key handler take it.
        TvCategorySpinner tvCategorySpinnerManager = new TvCategorySpinner(
                (Spinner) findViewById(R.id.rlCats));

        // Channels
        TvChannelListManager tvChannelListManager = new TvChannelListManager(
                this,
                (ListView) findViewById(R.id.lvChannelList),
                (RelativeLayout) findViewById(R.id.rlProgramContainer),
                this.tvPlayerController,
                tvCategorySpinnerManager);
        // Set after construction because the channel list manager already needs the spinner in its
        // constructor; this closes the loop by giving the spinner the manager as its listener.
        tvCategorySpinnerManager.setListener(tvChannelListManager);

        TvPlayerController player = this.tvPlayerController;
        ImageButton menuButton = (ImageButton) findViewById(R.id.bMenu);
        ImageView rewindButton = (ImageView) findViewById(R.id.ivRewind);
        Button goLiveButton = (Button) findViewById(R.id.ivGoLive);

        TextView channelTempInfo = (TextView) findViewById(R.id.tvChannelTemp);
        TextView eventCount = (TextView) findViewById(R.id.tvEventCountText);

        // Built last among the managers because it takes the player, channel list, spinner and
        // back menu.
        tvKeyHandler = new TvKeyHandler(this, player, tvChannelListManager,
                menuButton, rewindButton, goLiveButton, channelTempInfo, eventCount, backMenu, tvCategorySpinnerManager);

        // bind runs after the key handler exists, since the handler is one of the bound objects.
        backMenu.bind(
                tvPlayerController,
                tvKeyHandler,
                tvChannelListManager
        );


        // A new Timer is created on each initScreen. The task starts only if timerEnabled (false
        // as declared) is true here, and then fires with no initial delay.
        refreshTimer = new Timer();
        ChannelRefreshTask refreshTask = new ChannelRefreshTask(this, tvChannelListManager);

        if (timerEnabled)
            // repeats every 10 seconds
            refreshTimer.schedule(refreshTask, 0, 10000);


        playbackController = this;

    }

    @Override
    protected void onResume() {

        // Hands the controller its own saved state before super.onResume, as the counterpart to
        // release in onPause.
        tvPlayerController.restoreState(tvPlayerController.saveState());

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancels the timer whether or not a task was scheduled, then releases the player.
        refreshTimer.cancel();
        tvPlayerController.release();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // With no key handler yet, every key-up reports unhandled without calling the superclass.
        boolean handled = false;

        if (tvKeyHandler != null) {

            // Remote keys are consumed here on key-up and never reach handleKeyUp.
            if (RemoteKeyHelper.isRemoteKey(keyCode)) {
                return true;
            }

            int key = tvKeyHandler.handleKeyUp(keyCode);

            if (key == -1) {
                handled = super.onKeyUp(keyCode, event);
            } else if (key == 1) {
                handled = true;
            }
        }

        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // key code 168 shows the player controls
        if (keyCode == 168) {
            tvPlayerController.showControls();
        }

        // Key 168 still falls through to the key handler after showing the controls, so both
        // effects happen.
        boolean handled = false;
        if (tvKeyHandler != null) {

            int key = tvKeyHandler.handleKeyDown(keyCode, event);

            if (key == -1) {
                handled = super.onKeyDown(keyCode, event);
            } else if (key == 1) {
                handled = true;
            }

        }

        return handled;
    }

    @TargetApi(12)
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean handled = false;
        // The check matches @TargetApi(12); below API 12 the event is reported unhandled without
        // reaching the key handler or the superclass.
        if (Build.VERSION.SDK_INT > 11) {

            int key = tvKeyHandler.handleMotion(event);

            if (key == -1) {
                handled = super.onGenericMotionEvent(event);
            } else if (key == 1) {
                handled = true;
            }

        }

        return handled;
    }

    /**
     * Start only overlays the buffering view, while End hides it and also makes the root visible.
     */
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPlayerEvent(int event) {

    }

    @Override
    public final void onMenuClosed() {
        tvKeyHandler.setMenuVisible(false);
    }

    @Override
    public final void onPlayerProgress(int progress) {

    }

    /**
     * Sets the menu-visible flag to true; onMenuClosed sets it back to false.
     */
    @Override
    public final void onMenuOpened() {
        tvKeyHandler.setMenuVisible(true);
    }

    @Override
    public final void onPlayerReady() {
        // Refreshes the displayed program info, then resets the key handler's state.
        tvPlayerController.updateInfo();
        tvKeyHandler.reset();
    }

    /**
     * Bound to the looper of the thread that constructs the activity.
     */
    final Handler uiHandler = new Handler();
    Timer refreshTimer;
    /**
     * Defaults to false, so initScreen schedules no refresh task unless this is set before it
     * runs.
     */
    boolean timerEnabled = false;


}
