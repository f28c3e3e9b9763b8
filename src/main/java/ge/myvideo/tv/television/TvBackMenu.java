/*
 * A custom FrameLayout for on-screen TV playback controls. It adds the back_menu layout as its own
 * children, binds every button in onFinishInflate, and shows either a navigation back menu or a
 * rewind panel over the player. All buttons share one click listener and one focus listener, which
 * dispatch by view id to TvPlayerManager or TvManager. Each click or focus change restarts a
 * shared Handler timer that hides the menu when it fires. setParents must be called before show,
 * showRW or hide, because they all read mTvPlayerManager. The IS_ON flag records whether a panel
 * is open, and refreshControls reads it to decide whether to run.
 */
package ge.myvideo.tv.television;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ge.myvideo.tv.Leanback.activities.ChannelSorterActivity;
import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.Leanback.activities.UserChannelGridActivity;
import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvTvActivity;
import ge.myvideo.tv.library.BuildConfig;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Program;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.helpers.AdsManager;
import ge.myvideo.tv.library.models.ads.AdInstance;
import ge.myvideo.tv.library.models.ads.AdProvider;
import ge.myvideo.tv.library.models.ads.AdsResponse;
import ge.myvideo.tv.library.network.myvideo.AdServices;

@Keep
public class TvBackMenu extends FrameLayout {

    /**
     * Container of the back-menu navigation buttons; show makes it visible and hideForced makes it
     * INVISIBLE.
     */
    private LinearLayout llBMWrapper;
    /**
     * Container of the rewind controls, opened by showRW and hidden by hideForced.
     */
    private RelativeLayout llRWWrapper;

    /**
     * The banner views below are looked up inside bannerContainer; showBanner makes at most one of
     * them visible per call.
     */
    private RelativeLayout adContainer;
    private LinearLayout bannerContainer, fbAdContainer;
    private WebView webView;

    private ImageButton ibHistory;
    private ImageButton ibBack;
    private ImageButton ibChannelsList;
    private ImageButton ibSortFavs;
    private ImageButton ibRWCal;
    private ImageButton ibRWm1;
    private ImageButton ibRWm30s;
    private ImageButton ibRWp30s;
    private ImageButton ibRWp1;
    private ImageButton ibRWm5;
    private ImageButton ibRWPlay;
    private Button ibLangs;

    private ImageButton ibRWp5;
    private ImageButton ibRwPause;

    private ImageButton ibRWlive;

    private ImageButton ibLive;

    private ImageButton ibRewindToStart;

    private ImageButton ibScale;
    private ImageButton ibPin;
    private ImageButton ibAdmin;
    private ImageButton ibPinRemove;

    private RelativeLayout ibUserChannel;
    private NetworkImageView ibUserChannelAvatar;

    private TextView tvTitle;

    private View.OnClickListener mOnClickListener;
    private View.OnFocusChangeListener mFocusChangeListener;

    public Context mContext;
    /**
     * Set to true by show and showRW, and to false only by hideForced; refreshControls does
     * nothing while it is false.
     */
    public boolean IS_ON = false;

    /**
     * Passed to postDelayed in milliseconds, so the menu hides about 10 seconds after the last
     * click or focus change.
     */
    private int HIDE_DELAY = 10000;

    private TvManager mTvManager;
    private TvPlayerManager mTvPlayerManager;
    /**
     * Cached by show; the rewind-to-start click and goToUserChannel read this cached program, not
     * a fresh one from the player.
     */
    public Program mCurrentProgramm;


    /**
     * Inflating here attaches the back_menu children before onFinishInflate runs, so the
     * findViewById lookups there can find them.
     */
    public TvBackMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every lookup below assumes the back_menu layout contains these ids; a missing id would
        // give null and fail at the first setter call on it.
        ibHistory = (ImageButton) findViewById(R.id.ibHistory);
        ibLangs = (Button) findViewById(R.id.ibLangs);
        ibRewindToStart = (ImageButton) findViewById(R.id.ibRewindToStart);
        ibChannelsList = (ImageButton) findViewById(R.id.ibChannels);
        ibSortFavs = (ImageButton) findViewById(R.id.ibSortFavs);
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibLive = (ImageButton) findViewById(R.id.ibLive);
        ibScale = (ImageButton) findViewById(R.id.ibScale);
        ibPin = (ImageButton) findViewById(R.id.ibPin);
        ibPinRemove = (ImageButton) findViewById(R.id.ibPinRemove);
        ibAdmin = (ImageButton) findViewById(R.id.ibAdmin);

        ibUserChannel = (RelativeLayout) findViewById(R.id.ibUserChannel);
        ibUserChannelAvatar = (NetworkImageView) findViewById(R.id.ibUserChannelAvatar);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setTypeface(A.getFont(2));


        // Only turns the admin button on; for non-admins it keeps whatever visibility the layout
        // sets.
        if (User.isAdmin()) {
            ibAdmin.setVisibility(View.VISIBLE);
        }


        llBMWrapper = (LinearLayout) findViewById(R.id.llbMenuWrapper);
        llRWWrapper = (RelativeLayout) findViewById(R.id.llRWWrapper);

        ibRWCal = (ImageButton) findViewById(R.id.ibRWCal);
        ibRWm1 = (ImageButton) findViewById(R.id.ibRWm1);
        ibRWm30s = (ImageButton) findViewById(R.id.ibRWm30s);
        ibRWp30s = (ImageButton) findViewById(R.id.ibRWp30s);

        ibRWm5 = (ImageButton) findViewById(R.id.ibRWm5);
        ibRWPlay = (ImageButton) findViewById(R.id.ibRWPlay);

        ibRWp1 = (ImageButton) findViewById(R.id.ibRWp1);
        ibRWp5 = (ImageButton) findViewById(R.id.ibRWp5);

        ibRWlive = (ImageButton) findViewById(R.id.ibRWLive);
        ibRwPause = (ImageButton) findViewById(R.id.ibRwPause);

        bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
        webView = (WebView) bannerContainer.findViewById(R.id.webView);
        adContainer = (RelativeLayout) bannerContainer.findViewById(R.id.adMobView);
        fbAdContainer = (LinearLayout) bannerContainer.findViewById(R.id.fbAdContainer);

        // Both picture-in-picture buttons are removed below KitKat or when A.secondGen() returns
        // true, and they stay GONE because no other code in this class shows them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || A.secondGen()) {
            ibPin.setVisibility(GONE);
            ibPinRemove.setVisibility(GONE);
        }

        // createListeners must run first: the two setter methods pass mOnClickListener and
        // mFocusChangeListener, which would still be null before it.
        createListeners();
        setBackMenuListeners();
        setRewindMenuListeners();



    }

    // Initial WebView scale (percent) so a 728px wide banner fills the screen width
    private int getScale(Context context) {
        Display display = ((WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        // With a 1920 px wide display, 1920 / 728 = 2.637..., times 100 is 263.7, and intValue
        // truncates it to 263.
        Double val = new Double(width) / new Double(728);
        val = val * 100d;
        return val.intValue();
    }


    /**
     * Only hides the three ad views; any ad children stay attached until showBanner clears them.
     */
    public void hideBanner() {
        adContainer.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        fbAdContainer.setVisibility(View.GONE);

    }

    /**
     * Hiding and clearing first means that only the provider chosen on this call ends up visible,
     * and that ad views from earlier calls do not stack up in the containers.
     */
    public void showBanner() {
        hideBanner();
        clearAdViews(adContainer);
        clearAdViews(fbAdContainer);

        Context context = bannerContainer.getContext();

        int scale = getScale(context);
        AdsResponse adx = AdServices.loadAdSettings();

        // The ad instance is read before the enabled check. Every provider branch checks it for
        // null before reading its fields.
        AdInstance ad = adx.banners.getCurrentProviderAdInstance();
        // Both the flag in the loaded settings and AdsManager.getBannersEnabled() must be true;
        // otherwise every banner view stays hidden.
        if (adx.banners.enabled) {

            if (AdsManager.getBannersEnabled()) {

                H.log("ADSQ", "current_provider " + adx.banners.current_provider);



                // The vast branch loads ad.zone as raw HTML into the WebView and scales it with
                // getScale, so a 728 px wide banner spans the display.
                if (adx.banners.current_provider == AdProvider.vast) {

                    if (ad != null) {

                        webView.setVisibility(View.VISIBLE);
                        String q = ad.zone;
                        webView.loadData(q, "text/html", null);
                        webView.setInitialScale(scale);
                    }

                } else if (adx.banners.current_provider == AdProvider.admob && ad != null) {

                    // The admob branch builds a fresh LEADERBOARD AdView with ad.zone as the ad
                    // unit id, and requests an ad only after the view is attached.
                    adContainer.setVisibility(View.VISIBLE);


                    AdView adView = new AdView(context);
                    adView.setAdSize(AdSize.LEADERBOARD);
                    adView.setAdUnitId(ad.zone);
                    adContainer.addView(adView);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);


                } else if (adx.banners.current_provider == AdProvider.facebook && ad != null) {

                    // The facebook branch uses ad.id as the placement with a 90 dp tall banner;
                    // the listener callbacks do nothing. A provider that matches none of the three
                    // branches leaves every banner view hidden.
                    fbAdContainer.setVisibility(View.VISIBLE);
                    com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, ad.id, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }
                    });

                    fbAdContainer.addView(adView);
                    adView.loadAd();

                }
            }
        }


    }

    /**
     * Walking backwards keeps removeViewAt from shifting the children not yet visited. For
     * children [AdView, other, AdView], index 2 is destroyed and removed, index 1 is kept, and
     * index 0 is destroyed and removed.
     */
    private void clearAdViews(ViewGroup container) {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child instanceof AdView) {
                ((AdView) child).destroy();
                container.removeViewAt(i);
            } else if (child instanceof com.facebook.ads.AdView) {
                ((com.facebook.ads.AdView) child).destroy();
                container.removeViewAt(i);
            }
        }
    }

    public void setCurrentLangTitle(String title) {
        ibLangs.setText(title);
    }

    /**
     * Closes both panels and the banner no matter what the player is doing. It also hides the
     * back-to-live button, which show turns on again only when playback is not live.
     */
    public void hideForced() {

        hideBanner();
        llBMWrapper.setVisibility(View.INVISIBLE);
        IS_ON = false;
        mTvPlayerManager.hideInfo();
        ibLive.setVisibility(View.GONE);
        llRWWrapper.setVisibility(View.INVISIBLE);

    }

    /**
     * Does nothing while the player is not playing, so a paused viewer keeps the menu. The
     * auto-hide runnable goes through this check too.
     */
    public void hide() {

        if (!mTvPlayerManager.isPlaying())
            return;

        hideForced();
    }

    public void show() {

        H.log("ERHAND", "TvBackMenu show() called");


        // The language button appears only when a channel is playing and it has at least one
        // language; a null or empty langs array hides it.
        if(mTvPlayerManager.getPlayingChannel() != null && mTvPlayerManager.getPlayingChannel().langs != null && mTvPlayerManager.getPlayingChannel().langs.length > 0) {

            ibLangs.setVisibility(View.VISIBLE);

        } else {

            ibLangs.setVisibility(View.GONE);

        }



        llBMWrapper.setVisibility(View.VISIBLE);
        // Taking focus moves remote key input into the menu as soon as it opens.
        requestFocus();
        IS_ON = true;
        mTvPlayerManager.showInfoManual();

        mCurrentProgramm = mTvPlayerManager.getCurrentProgramm();
        // With no current program, the rewind-to-start and user-channel buttons are hidden, so
        // their click handlers never see a null mCurrentProgramm.
        if (mCurrentProgramm != null) {
            ibRewindToStart.setVisibility(View.VISIBLE);
            if (mCurrentProgramm.getUserID() != null) {
                ibUserChannel.setVisibility(View.VISIBLE);
                ibUserChannelAvatar.setImageUrl(mCurrentProgramm.getUserAvatar(), A.getImageLoader());
            } else
                ibUserChannel.setVisibility(View.GONE);
        } else {
            ibRewindToStart.setVisibility(View.GONE);
            ibUserChannel.setVisibility(View.GONE);
        }

        // The back-to-live button is only ever made visible here, when playback is not live;
        // hideForced hides it again.
        if (!mTvPlayerManager.isLive())
            ibLive.setVisibility(View.VISIBLE);
        // Opening the menu starts the same auto-hide countdown that clicks and focus changes
        // restart.
        hideDelayed(HIDE_DELAY);
    }

    public void showRW() {
        llRWWrapper.setVisibility(View.VISIBLE);
        IS_ON = true;
        // For a channel marked as having no DVR, a toast is shown and every rewind control becomes
        // unfocusable. Otherwise the controls are enabled first and then refreshControls narrows
        // them to the live or playing state.
        if (mTvPlayerManager.getPlayingChannel().getNoDVR()) {
            TvPlayerManager.showNoDVRToast();
            disableControls();
        } else {
            enableControls();
            refreshControls();
        }

        mTvPlayerManager.showInfoManual();
        // Runs after the refresh so that it sees which of the play and pause buttons is now shown.
        focusPlayPause();
        hideDelayed(HIDE_DELAY);
    }

    public void setParents(TvPlayerManager mTvPlayerManager, TvManager mTvManager, TvChannelManager mTvChannelManager) {
        this.mTvPlayerManager = mTvPlayerManager;
        this.mTvManager = mTvManager;
        // When the player reports onPlay, the rewind panel's play/pause and forward buttons follow
        // the player; refreshControls skips this while no panel is open.
        this.mTvPlayerManager.setMyPlayerListeners(new MyPlayerListeners() {
            @Override
            public void onPlay() {

                refreshControls();
            }
        });
    }

    /**
     * The play button is left GONE here; refreshControls decides between play and pause
     * afterwards.
     */
    private void enableControls() {
        ibRWm1.setEnabled(true);
        ibRWm1.setFocusable(true);
        ibRWm30s.setEnabled(true);
        ibRWm30s.setFocusable(true);
        ibRWm5.setEnabled(true);
        ibRWm5.setFocusable(true);
        ibRWCal.setEnabled(true);
        ibRWCal.setFocusable(true);

        ibRWp1.setEnabled(true);
        ibRWp1.setFocusable(true);
        ibRWp30s.setEnabled(true);
        ibRWp30s.setFocusable(true);
        ibRWp5.setEnabled(true);
        ibRWp5.setFocusable(true);
        ibRWlive.setEnabled(true);
        ibRWlive.setFocusable(true);

        ibRwPause.setEnabled(true);
        ibRwPause.setFocusable(true);

        ibRWPlay.setVisibility(GONE);
        ibRWPlay.setEnabled(true);
        ibRWPlay.setFocusable(true);
    }

    /**
     * Enabled and focusable are both cleared so that D-pad focus cannot land on a dead button.
     */
    private void disableControls() {
        ibRWm1.setEnabled(false);
        ibRWm1.setFocusable(false);
        ibRWm30s.setEnabled(false);
        ibRWm30s.setFocusable(false);
        ibRWm5.setEnabled(false);
        ibRWm5.setFocusable(false);
        ibRWCal.setEnabled(false);
        ibRWCal.setFocusable(false);

        ibRWp1.setEnabled(false);
        ibRWp1.setFocusable(false);
        ibRWp30s.setEnabled(false);
        ibRWp30s.setFocusable(false);
        ibRWp5.setEnabled(false);
        ibRWp5.setFocusable(false);
        ibRWlive.setEnabled(false);
        ibRWlive.setFocusable(false);

        ibRwPause.setEnabled(false);
        ibRwPause.setFocusable(false);

        ibRWPlay.setVisibility(GONE);
        ibRWPlay.setEnabled(false);
        ibRWPlay.setFocusable(false);
    }

    private void refreshControls() {

        if (!IS_ON)
            return;

        // Only one of the pause and play buttons is visible at a time: pause while playing, play
        // while paused.
        if (mTvPlayerManager.isPlaying()) {
            ibRwPause.setVisibility(VISIBLE);
            ibRWPlay.setVisibility(GONE);
        } else {
            ibRwPause.setVisibility(GONE);
            ibRWPlay.setVisibility(VISIBLE);
        }

        // In live playback there is nothing ahead to skip to, so the forward buttons and the live
        // button are disabled. Focus then moves to play/pause, in case it sat on a button that has
        // just become unfocusable.
        if (mTvPlayerManager.isLive()) {
            ibRWp1.setEnabled(false);
            ibRWp1.setFocusable(false);
            ibRWp30s.setEnabled(false);
            ibRWp30s.setFocusable(false);
            ibRWp5.setEnabled(false);
            ibRWp5.setFocusable(false);
            ibRWlive.setEnabled(false);
            ibRWlive.setFocusable(false);
            focusPlayPause();
        } else {
            ibRWp1.setEnabled(true);
            ibRWp1.setFocusable(true);
            ibRWp30s.setEnabled(true);
            ibRWp30s.setFocusable(true);
            ibRWp5.setEnabled(true);
            ibRWp5.setFocusable(true);
            ibRWlive.setEnabled(true);
            ibRWlive.setFocusable(true);
        }
    }


    /**
     * Removing the pending runnable first keeps a single hide queued, so each call restarts the
     * countdown. A click at 3 s after opening moves the hide from 10 s to 13 s.
     */
    private void hideDelayed(int delayMillis) {

        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    private void focusPlayPause() {
        // isShown also checks the ancestors, so this picks whichever of play and pause is actually
        // visible on screen.
        if (ibRWPlay.isShown())
            ibRWPlay.requestFocus();
        else
            ibRwPause.requestFocus();
    }


    /**
     * Every back-menu button shares the same two listeners, which tell the buttons apart by view
     * id.
     */
    private void setBackMenuListeners() {
        ibHistory.setOnClickListener(mOnClickListener);
        ibHistory.setOnFocusChangeListener(mFocusChangeListener);

        ibLangs.setOnClickListener(mOnClickListener);
        ibLangs.setOnFocusChangeListener(mFocusChangeListener);


        ibRewindToStart.setOnClickListener(mOnClickListener);
        ibRewindToStart.setOnFocusChangeListener(mFocusChangeListener);

        ibBack.setOnClickListener(mOnClickListener);
        ibBack.setOnFocusChangeListener(mFocusChangeListener);

        ibChannelsList.setOnClickListener(mOnClickListener);
        ibChannelsList.setOnFocusChangeListener(mFocusChangeListener);

        ibSortFavs.setOnClickListener(mOnClickListener);
        ibSortFavs.setOnFocusChangeListener(mFocusChangeListener);

        ibLive.setOnClickListener(mOnClickListener);
        ibLive.setOnFocusChangeListener(mFocusChangeListener);

        ibUserChannel.setOnClickListener(mOnClickListener);
        ibUserChannel.setOnFocusChangeListener(mFocusChangeListener);

        ibScale.setOnClickListener(mOnClickListener);
        ibScale.setOnFocusChangeListener(mFocusChangeListener);

        ibPin.setOnClickListener(mOnClickListener);
        ibPin.setOnFocusChangeListener(mFocusChangeListener);

        ibPinRemove.setOnClickListener(mOnClickListener);
        ibPinRemove.setOnFocusChangeListener(mFocusChangeListener);

        ibAdmin.setOnClickListener(mOnClickListener);
        ibAdmin.setOnFocusChangeListener(mFocusChangeListener);
    }

    /**
     * The rewind buttons use the same shared listeners as the back menu, so one switch statement
     * handles both panels.
     */
    private void setRewindMenuListeners() {

        ibRWm1.setOnFocusChangeListener(mFocusChangeListener);
        ibRWm5.setOnFocusChangeListener(mFocusChangeListener);
        ibRWm30s.setOnFocusChangeListener(mFocusChangeListener);
        ibRWp30s.setOnFocusChangeListener(mFocusChangeListener);
        ibRWp1.setOnFocusChangeListener(mFocusChangeListener);
        ibRWp5.setOnFocusChangeListener(mFocusChangeListener);
        ibRWlive.setOnFocusChangeListener(mFocusChangeListener);
        ibRWCal.setOnFocusChangeListener(mFocusChangeListener);
        ibRwPause.setOnFocusChangeListener(mFocusChangeListener);
        ibRWPlay.setOnFocusChangeListener(mFocusChangeListener);


        ibRWm1.setOnClickListener(mOnClickListener);
        ibRWm5.setOnClickListener(mOnClickListener);
        ibRWm30s.setOnClickListener(mOnClickListener);
        ibRWp30s.setOnClickListener(mOnClickListener);
        ibRWp1.setOnClickListener(mOnClickListener);
        ibRWp5.setOnClickListener(mOnClickListener);
        ibRWlive.setOnClickListener(mOnClickListener);
        ibRWCal.setOnClickListener(mOnClickListener);
        ibRwPause.setOnClickListener(mOnClickListener);
        ibRWPlay.setOnClickListener(mOnClickListener);
    }

    private void createListeners() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click restarts the hide timer, so the menu stays open while the user keeps
                // pressing buttons.
                hideDelayed(HIDE_DELAY);


                switch (v.getId()) {
                    // The six skip buttons pass -60, -300, -30, 30, 60 and 300 to rewind; the sign
                    // picks the direction.
                    case R.id.ibRWm1:
                        mTvPlayerManager.rewind(-60);

                        break;
                    case R.id.ibRWm5:
                        mTvPlayerManager.rewind(-300);

                        break;
                    case R.id.ibRWm30s:
                        mTvPlayerManager.rewind(-30);

                        break;
                    case R.id.ibRWp30s:
                        mTvPlayerManager.rewind(30);
                        break;

                    case R.id.ibRWp1:
                        mTvPlayerManager.rewind(60);
                        break;
                    case R.id.ibRWp5:
                        mTvPlayerManager.rewind(300);

                        break;

                    // After jumping to live, refreshControls disables the forward buttons and
                    // moves focus to play/pause.
                    case R.id.ibRWLive:
                        mTvPlayerManager.goToLive();
                        refreshControls();
                        break;
                    case R.id.ibRWCal:
                        mTvManager.showRewindDialogTouch(BuildConfig.TOUCH);

                        break;

                    // Focus moves to the pause button that refreshControls has just made visible,
                    // because the play button itself is now GONE.
                    case R.id.ibRWPlay:
                        mTvPlayerManager.play();
                        refreshControls();
                        ibRwPause.requestFocus();
                        break;
                    case R.id.ibRwPause:
                        mTvPlayerManager.pause();
                        refreshControls();
                        ibRWPlay.requestFocus();
                        break;
                    // mCurrentProgramm was set by show, which shows this button only when it is
                    // non-null. A program with no start time leaves the menu open and does
                    // nothing.
                    case R.id.ibRewindToStart:
                        if (mCurrentProgramm.getStart() != null) {
                            mTvPlayerManager.setVideoPlayer(mCurrentProgramm.getStart());

                            hide();
                        }
                        break;

                    case R.id.ibBack:
                        goHome();
                        break;
                    case R.id.ibHistory:
                        hide();
                        TvHistoryManager.showHistoryDialog(getContext(), mTvPlayerManager);
                        break;

                    case R.id.ibLangs:
                        hide();
                        TvLangManager.showHistoryDialog(getContext(), mTvPlayerManager);
                        break;
                    case R.id.ibChannels:
                        hide();
                        mTvPlayerManager.showMenu(true);
                        break;
                    // Opens the channel sorter and finishes the hosting activity; the cast
                    // requires the view's context to be an Activity.
                    case R.id.ibSortFavs:

                        Intent intent = new Intent(getContext(), ChannelSorterActivity.class);
                        getContext().startActivity(intent);
                        ((Activity) getContext()).finish();
                        break;
                    case R.id.ibLive:
                        hide();
                        mTvPlayerManager.goToLive();
                        break;

                    case R.id.ibUserChannel:
                        goToUserChannel();
                        break;

                    case R.id.ibScale:
                        mTvPlayerManager.switchVideoSize();
                        break;

                    // The two picture-in-picture buttons swap visibility so that only the action
                    // that applies next is offered.
                    case R.id.ibPin:
                        ibPin.setVisibility(GONE);
                        ibPinRemove.setVisibility(VISIBLE);
                        mTvPlayerManager.pictureInPicture();
                        hide();
                        break;

                    case R.id.ibPinRemove:
                        ibPin.setVisibility(VISIBLE);
                        ibPinRemove.setVisibility(GONE);
                        mTvPlayerManager.removePictureInPicture();
                        hide();
                        break;
                    case R.id.ibAdmin:
                        hide();
                        TvAdminMenuManager.showDialog(getContext(), mTvPlayerManager);
                        break;


                }
            }
        };
        // Only focus gain updates the title. Rewind buttons have no case here, so the title keeps
        // its last text, but the hide timer is still restarted.
        mFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideDelayed(HIDE_DELAY);


                if (hasFocus) {
                    switch (v.getId()) {
                        case R.id.ibRewindToStart:
                            tvTitle.setText(R.string.bm_rewind2start);
                            break;
                        case R.id.ibBack:
                            tvTitle.setText(R.string.home);
                            break;
                        case R.id.ibLangs:
                            tvTitle.setText(R.string.langs);
                            break;
                        case R.id.ibChannels:
                            tvTitle.setText(R.string.bm_epg);
                            break;

                        case R.id.ibSortFavs:
                            tvTitle.setText(R.string.chansorting);
                            break;

                        case R.id.ibLive:
                            tvTitle.setText(R.string.bm_back2live);
                            break;

                        case R.id.ibUserChannel:
                            tvTitle.setText(R.string.officialpage);
                            break;


                        case R.id.ibScale:
                            tvTitle.setText(R.string.screensize);
                            break;
                        case R.id.ibHistory:
                            tvTitle.setText(R.string.history);
                            break;
                        case R.id.ibPin:
                            tvTitle.setText(R.string.twoscreens);
                            break;
                        case R.id.ibPinRemove:
                            tvTitle.setText(R.string.disabletwoscreens);
                            break;
                        case R.id.ibAdmin:
                            tvTitle.setText("Admin Menu");
                            break;
                    }
                }
            }
        };
    }


    /**
     * new Handler() binds to the Looper of the thread that creates this view, so mHideRunnable
     * runs on that thread.
     */
    Handler mHideHandler = new Handler();
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };


    public void goToUserChannel() {
        Intent intent = new Intent(mContext, UserChannelGridActivity.class);
        // The user id is turned into a string by concatenation, so the extra "channelID" is always
        // a String.
        intent.putExtra("channelID", "" + mCurrentProgramm.getUserID());
        mContext.startActivity(intent);
    }

    /**
     * Starts the launcher and finishes the hosting activity; the cast requires mContext to be a
     * TvTvActivity.
     */
    public void goHome() {
        Intent intent = new Intent(mContext, LauncherActivity.class);
        mContext.startActivity(intent);
        ((TvTvActivity) mContext).finish();

    }

    private void inflate() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become direct children of this FrameLayout.
        inflater.inflate(R.layout.back_menu, this, true);
    }
}
