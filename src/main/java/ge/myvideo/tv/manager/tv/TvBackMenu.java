/*
 * Overlay menu for the TV player with two panels: a main bar of navigation buttons, and a rewind
 * bar with play, pause and other playback buttons. Both panels share one click listener and one
 * focus listener built on this view. setup must be called before any show or hide, because those
 * call into the TvPlayerController it stores, and setup also hooks a PlayerStateListener into that
 * controller. Showing either panel sets menuVisible, notifies the controller and restarts a 10
 * second timer on the view's Handler that runs hideRunnable.
 */
package ge.myvideo.tv.manager.tv;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.core.AppUtils;
import ge.myvideo.tv.model.ProgramInfo;

public class TvBackMenu extends FrameLayout {
    private LayoutInflater inflater;
    Context context;
    private LinearLayout menuWrapper;
    private ImageButton rewindToStartButton, channelsButton, backButton, liveButton, scaleButton;
    TextView titleView;
    /**
     * True while either panel is showing; updateButtons does nothing while it is false.
     */
    public boolean menuVisible = false;
    private RelativeLayout rwWrapper;
    private ImageButton rwCalButton, rwMinus1Button, rwMinus5Button, plus1Button, plus5Button, rwLiveButton;
    ImageButton playButton, pauseButton;
    ImageButton pinButton, pinRemoveButton;
    private RelativeLayout userChannelLayout;
    private NetworkImageView userChannelAvatar;

    ProgramInfo currentItem;
    TvPlayerController menuController;
    TvKeyHandler menuCallback;

    // handle timeout
    int hideDelayMillis = 10000;
    Handler handler = new Handler();
    Runnable hideRunnable = new HideRunnable(this);
    private OnFocusChangeListener focusListener;
    private OnClickListener clickListener;

    private TvChannelListManager menuItem;

    public TvBackMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // create layout inflater
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaches the back_menu layout directly as children of this FrameLayout, so the
        // findViewById calls in onFinishInflate find its buttons.
        inflater.inflate(R.layout.back_menu, this,
                true);

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        rewindToStartButton = (ImageButton) findViewById(R.id.ibRewindToStart);
        channelsButton = (ImageButton) findViewById(R.id.ibChannels);
        backButton = (ImageButton) findViewById(R.id.ibBack);
        liveButton = (ImageButton) findViewById(R.id.ibLive);
        scaleButton = (ImageButton) findViewById(R.id.ibScale);

        pinButton = (ImageButton) findViewById(R.id.ibPin);
        pinRemoveButton = (ImageButton) findViewById(R.id.ibPinRemove);

        userChannelLayout = (RelativeLayout) findViewById(R.id.ibUserChannel);
        userChannelAvatar = (NetworkImageView) findViewById(R.id.ibUserChannelAvatar);

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setTypeface(AppUtils.getTypeface(2));

        menuWrapper = (LinearLayout) findViewById(R.id.llbMenuWrapper);

        rwWrapper = (RelativeLayout) findViewById(R.id.llRWWrapper);
        rwCalButton = (ImageButton) findViewById(R.id.ibRWCal);

        rwMinus1Button = (ImageButton) findViewById(R.id.ibRWm1);
        rwMinus5Button = (ImageButton) findViewById(R.id.ibRWm5);
        playButton = (ImageButton) findViewById(R.id.ibRWPlay);
        plus1Button = (ImageButton) findViewById(R.id.ibRWp1);
        plus5Button = (ImageButton) findViewById(R.id.ibRWp5);
        rwLiveButton = (ImageButton) findViewById(R.id.ibRWLive);
        pauseButton = (ImageButton) findViewById(R.id.ibRwPause);

        // Pin and unpin buttons are hidden below API 19; they still receive listeners below but
        // cannot be seen.
        if(Build.VERSION.SDK_INT < 19) {
            pinButton.setVisibility(GONE);
            pinRemoveButton.setVisibility(GONE);
        }

        // One click listener and one focus listener are shared by every button wired below.
        clickListener = new MenuClickListener(this);

        focusListener = new MenuFocusListener(this);

        rewindToStartButton.setOnClickListener(clickListener);
        rewindToStartButton.setOnFocusChangeListener(focusListener);

        backButton.setOnClickListener(clickListener);
        backButton.setOnFocusChangeListener(focusListener);

        channelsButton.setOnClickListener(clickListener);
        channelsButton.setOnFocusChangeListener(focusListener);

        liveButton.setOnClickListener(clickListener);
        liveButton.setOnFocusChangeListener(focusListener);

        userChannelLayout.setOnClickListener(clickListener);
        userChannelLayout.setOnFocusChangeListener(focusListener);

        scaleButton.setOnClickListener(clickListener);
        scaleButton.setOnFocusChangeListener(focusListener);

        pinButton.setOnClickListener(clickListener);
        pinButton.setOnFocusChangeListener(focusListener);

        pinRemoveButton.setOnClickListener(clickListener);
        pinRemoveButton.setOnFocusChangeListener(focusListener);

        rwMinus1Button.setOnFocusChangeListener(focusListener);
        rwMinus5Button.setOnFocusChangeListener(focusListener);
        plus1Button.setOnFocusChangeListener(focusListener);
        plus5Button.setOnFocusChangeListener(focusListener);
        rwLiveButton.setOnFocusChangeListener(focusListener);
        rwCalButton.setOnFocusChangeListener(focusListener);
        pauseButton.setOnFocusChangeListener(focusListener);
        playButton.setOnFocusChangeListener(focusListener);

        rwMinus1Button.setOnClickListener(clickListener);
        rwMinus5Button.setOnClickListener(clickListener);
        plus1Button.setOnClickListener(clickListener);
        plus5Button.setOnClickListener(clickListener);
        rwLiveButton.setOnClickListener(clickListener);
        rwCalButton.setOnClickListener(clickListener);
        pauseButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
    }


    /**
     * Hides both panels and the live button, clears menuVisible and notifies the controller; setup
     * must have run first, since menuController is used without a null check.
     */
    public final void hideMenu() {
        menuWrapper.setVisibility(INVISIBLE);
        menuVisible = false;
        menuController.onMenuHidden();
        liveButton.setVisibility(View.GONE);

        rwWrapper.setVisibility(INVISIBLE);

    }

    public final void showMenu() {
        menuWrapper.setVisibility(VISIBLE);
        // Moves focus into the menu when it opens.
        this.requestFocus();
        menuVisible = true;

        menuController.onMenuShown();

        // The current program decides the optional buttons. With no program, rewind-to-start and
        // the user channel are hidden. A program without a user channel shows only
        // rewind-to-start. A program with one also shows the avatar, loaded through the shared
        // ImageLoader.
        currentItem = menuController.getCurrentProgram();

        if (currentItem != null) {
            rewindToStartButton.setVisibility(VISIBLE);

            if (currentItem.getUserChannel() != null) {
                userChannelLayout.setVisibility(VISIBLE);
                userChannelAvatar.setImageUrl(currentItem.getUserAvatarUrl(), AppUtils.getImageLoader());
            } else {
                userChannelLayout.setVisibility(GONE);
            }

        } else {
            rewindToStartButton.setVisibility(GONE);
            userChannelLayout.setVisibility(GONE);
        }


        // The live button is shown only when playback is not live; showMenu never hides it, and
        // hideMenu sets it back to GONE.
        if (!menuController.isLive()) {
            liveButton.setVisibility(View.VISIBLE);
        }

        scheduleHide(hideDelayMillis);
    }

    public final void showRewindMenu() {
        rwWrapper.setVisibility(VISIBLE);

        menuVisible = true;

        menuController.onMenuShown();
        // Buttons are refreshed after menuVisible is set, because updateButtons returns early
        // while it is false.
        updateButtons();
        focusDefault();
        scheduleHide(hideDelayMillis);
    }

    /**
     * Must run before any show, hide or updateButtons call. It replaces the controller's
     * stateListener, so a second menu set up on the same controller takes over its notifications.
     */
    public final void setup(TvPlayerController menuController, TvKeyHandler menuCallback, TvChannelListManager menuItem) {
        this.menuController = menuController;
        this.menuCallback = menuCallback;
        this.menuItem = menuItem;
        // let the player notify this menu about state changes
        this.menuController.stateListener = new PlayerStateListener(this);
    }

    final void updateButtons() {

        if (!menuVisible) return;

        // Exactly one of play and pause is visible: pause while playing and play otherwise, which
        // focusDefault relies on.
        if (menuController.isPlaying()) {
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        } else {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }

        // When live, the plus buttons and the rewind live button are disabled and made
        // unfocusable, and focus moves to play or pause in case one of them had it.
        if (menuController.isLive()) {
            plus1Button.setEnabled(false);
            plus1Button.setFocusable(false);
            plus5Button.setEnabled(false);
            plus5Button.setFocusable(false);
            rwLiveButton.setEnabled(false);
            rwLiveButton.setFocusable(false);
            focusDefault();
        } else {
            plus1Button.setEnabled(true);
            plus1Button.setFocusable(true);
            plus5Button.setEnabled(true);
            plus5Button.setFocusable(true);
            rwLiveButton.setEnabled(true);
            rwLiveButton.setFocusable(true);
        }
    }

    final void scheduleHide(int miliseconds) {
        // Removing the pending runnable first keeps at most one hide queued. For example, showMenu
        // at 0 s followed by another scheduleHide at 4 s hides the menu at 14 s, not at 10 s.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, miliseconds);
    }

    private void focusDefault() {
        // isShown also checks the ancestors, so play gets focus only while the rewind panel and
        // play are both visible; otherwise pause is asked to take focus.
        if (playButton.isShown()) {
            playButton.requestFocus();
        } else {
            pauseButton.requestFocus();
        }
    }

}
