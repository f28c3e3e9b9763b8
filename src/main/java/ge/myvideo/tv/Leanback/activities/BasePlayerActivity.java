/*
 * Plays a requested video in a VideoView only after an IMA ad request has run its course, and maps
 * remote and key input to seeks, play/pause and aspect-ratio changes. onPlayVideo stores the URL
 * and requests ads, and the loader hands back an AdsManager that starts on LOADED. Content is
 * paused while an ad shows, and playback is chosen in reactAferAdFinished once all ads complete or
 * an ad error arrives. onPrepared then either hands off to switchToEXO or wires up the fragment,
 * aspect ratio and a one-second progress loop on mHandler1. Seeks are debounced through a 600 ms
 * timer, and mIsRewinding suppresses progress updates meanwhile.
 */
package ge.myvideo.tv.Leanback.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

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

import ge.myvideo.tv.Leanback.CustomClasses.OnPlayPauseClickedListener;
import ge.myvideo.tv.Leanback.CustomClasses.VideoPlaybackListener;
import ge.myvideo.tv.Leanback.fragments.BasePlayerFragment;
import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.helpers.VastHelper;
import ge.myvideo.tv.library.interfaces.RemoteControlerListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BasePlayerActivity extends TvBaseActivity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener,
		AdErrorEvent.AdErrorListener,
		AdEvent.AdEventListener,
		AdsLoader.AdsLoadedListener,
		OnPlayPauseClickedListener,
		VideoPlaybackListener,
		RemoteControlerListener {

	private static final String TAG = BasePlayerActivity.class.getSimpleName();
	/**
	 * URL last loaded into the VideoView, compared with videoURL to decide whether to resume or
	 * start fresh.
	 */
	public String fileURL = "";
	public String videoURL = ""; //requested video URL to play
	public String detailsURL = "";
	public BasePlayerFragment videoPlayerFragment;
	public VideoView mVideoView;
	/**
	 * Set by the first progress tick and cleared by stopProgressUpdater; onResume uses it to
	 * restart the loop.
	 */
	public boolean isUpdatingProgress;
	/**
	 * Position saved by onPauseVideo, reset to zero on completion, and used by restartVideo as its
	 * seek target.
	 */
	public int pausePos = 0;
	public int screenWidth, screenHeight;
	public boolean videoIsStretched;
	public TextView tvDebug; //a debugging text view
	Handler mHandler1 = new Handler();
	/**
	 * True between CONTENT_PAUSE_REQUESTED and CONTENT_RESUME_REQUESTED; it decides whether pause
	 * and resume go to the AdsManager or the VideoView.
	 */
	boolean mIsAdDisplayed = false;
	SimpleDateFormat mSDateFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Counts appended debug lines so debugText knows when to scroll.
	 */
	int mDebugLineCount = 0;
	RelativeLayout ad_container;
	CountDownTimer mSeektimer;
	/**
	 * Progress updater makes sure, that the fragment gets updated every second
	 */
	Runnable mRunnable = new Runnable() {
		// Each tick reschedules itself through cicleProgressUpdater, so the loop runs until its
		// callbacks are removed.
		public void run() {
			updateProgressInFragment();
		}
	};
	private boolean ENABLE_DEBUGER;
	private ImageView dimm;
	/**
	 * Video width over height, set in calculateAndSetAspectRatio and read by setOriginalRatio.
	 */
	private float mRatio;
	/**
	 * Last position applied by delaySeek; updateProgressInFragment seeks one second past it when
	 * the position overshoots the duration.
	 */
	private int mLastSeek;
	/**
	 * True while a debounced seek is pending, so progress ticks skip updating the fragment.
	 */
	private boolean mIsRewinding;
	private View contentLoading;
	private ImaSdkFactory mSdkFactory;
	private AdsLoader mAdsLoader;
	public AdsManager mAdsManager;


	public BasePlayerActivity() {
		super();
		internetConnectionIsRequired = true;
		layoutResourceID = R.layout.activity_base_player;
		trackerText = "Base Player Page";
	}

	@Override
	public void onCreateInit() {
		// Views must be looked up first because later callbacks use mVideoView, contentLoading and
		// the fragment without null checks.
		loadViews();
		setMediaControlsListener(this);

		// Initialize the ad container.
		ad_container = (RelativeLayout) findViewById(R.id.ad_container);

		// Create the SDK Factory and Ads Loader.
		mSdkFactory = ImaSdkFactory.getInstance();
		mAdsLoader = mSdkFactory.createAdsLoader(this);
		// This activity gets both outcomes of a request: errors go to onAdError and successes to
		// onAdsManagerLoaded.
		mAdsLoader.addAdErrorListener(this);
		mAdsLoader.addAdsLoadedListener(this);
	}

	//AdsLoader.AdsLoadedListener implementation.
	@Override
	public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
		// Ads were successfully loaded, so get the AdsManager instance. AdsManager has
		// events for ad playback and errors.
		mAdsManager = adsManagerLoadedEvent.getAdsManager();

		//Attach event and error event listeners.
		mAdsManager.addAdErrorListener(this);
		mAdsManager.addAdEventListener(this);
		// After init, the manager raises LOADED, and onAdEvent starts the ads from there.
		mAdsManager.init();
	}

	//AdEvent.AdEventListener implementation
	@Override
	public void onAdEvent(AdEvent event) {
		H.log("TV_ADS","Event: " + event.getType());
		// Event types not listed here are only logged.
		switch (event.getType()){
			case LOADED:
				mAdsManager.start();
				break;
			case CONTENT_PAUSE_REQUESTED:
				mIsAdDisplayed = true;
				mVideoView.pause();
				break;
			case CONTENT_RESUME_REQUESTED:
				mIsAdDisplayed = false;
				mVideoView.start();
				break;
			case ALL_ADS_COMPLETED:
				// The manager is destroyed and dropped, so onPause and onResume fall back to
				// controlling the VideoView.
				if (mAdsManager != null) {
					mAdsManager.destroy();
					mAdsManager = null;
				}
				reactAferAdFinished();
				break;
		}
	}

	//AdErrorEvent.AdErrorListener implementation
	@Override
	public void onAdError(AdErrorEvent adErrorEvent) {
		H.log("TV_ADS","Ad Error: " + adErrorEvent.getError().getMessage());
		reactAferAdFinished();
	}

	private void requestAds(String adTagUrl) {
		// Ads render inside ad_container, which sits in the player layout.
		AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
		adDisplayContainer.setAdContainer(ad_container);

		// Create the ads request.
		AdsRequest request = mSdkFactory.createAdsRequest();
		request.setAdTagUrl(adTagUrl);
		request.setAdDisplayContainer(adDisplayContainer);
		request.setContentProgressProvider(new ContentProgressProvider() {
			@Override
			public VideoProgressUpdate getContentProgress() {
				// Reports not-ready while an ad plays or before the content has a positive
				// duration, for example while getDuration still returns -1 before preparation.
				if (mIsAdDisplayed || mVideoView == null ||
						mVideoView.getDuration() <= 0) {
					return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
				}
				return new VideoProgressUpdate(mVideoView.getCurrentPosition(),
						mVideoView.getDuration());
			}
		});

		// Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
		mAdsLoader.requestAds(request);
	}

	String getAdTagUrl(){
		return "";
	}
	/**
	 * Hands resume to the AdsManager only if an ad was showing; otherwise content restarts. The
	 * existing callback is removed before posting so two progress loops never run at once.
	 */
	@Override
	public void onResume() {
		// Resume the AdsManager we pause on onPause.
		if (mAdsManager != null && mIsAdDisplayed) {
			mAdsManager.resume();
		} else { mVideoView.start(); }
		if (isUpdatingProgress) {
			mHandler1.removeCallbacks(mRunnable);
			mHandler1.post(mRunnable);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mAdsManager != null && mIsAdDisplayed) {
			mAdsManager.pause();
		} else { mVideoView.pause(); }
		// Stops the loop but leaves isUpdatingProgress true, which is what lets onResume restart
		// it.
		mHandler1.removeCallbacks(mRunnable);
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key. Left and right let the fragment decide whether to
		// consume them.
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return getFragment().canGoLeft();
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return getFragment().canGoRight();
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Only repeat counts 0, 3, 6 and so on reach onPress; a repeat count of 4, for
				// example, returns false.
				if (event.getRepeatCount() % 3 == 0) { // every third repeat
					getFragment().onPress(event.getRepeatCount());
					return true;
				}
				return false;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Looks the fragment up on first use and caches it; throws ClassCastException when it is not
	 * found.
	 */
	public BasePlayerFragment getFragment() {
		if (videoPlayerFragment == null) {
			videoPlayerFragment =
					(BasePlayerFragment) getFragmentManager().findFragmentById(R.id.playback_controls_fragment);
			if (videoPlayerFragment == null)
				throw new ClassCastException("videoPlayerFragment is STILL NULL");
			else return videoPlayerFragment;
		} else return videoPlayerFragment;
	}
	/**
	 * Shows the loading view, which is hidden again by resumeVideo, restartVideo or onPrepared. A
	 * same-URL video with a nonzero position resumes. A zero position reaches restartVideo only if
	 * the duration is also zero. Anything else starts fresh.
	 */
	public void reactAferAdFinished(){
		VastHelper.prolongNext();
		debugText("onPlayVideo = " + videoURL, "009968");
		contentLoading.setVisibility(View.VISIBLE);

		if (fileURL.equals(videoURL)) {
			if (getCurrentPosition() != 0) {
				resumeVideo();
			} else if (getCurrentPosition() == mVideoView.getDuration()) {
				restartVideo();
			} else {
				startNewVideo(videoURL);
			}
		}
		else
			startNewVideo(videoURL);
	}
	@Override
	public void onPlayVideo(String videoURLin) {
		videoURL = videoURLin;

		//show Ad before playing any video
		requestAds(getAdTagUrl());
	}
	public void showDimm() {
		// Fades the dim overlay in over 1000 ms, and fill-after keeps it at full opacity once the
		// animation ends.
		Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
		animation1.setDuration(1000);
		animation1.setFillAfter(true);
		dimm.startAnimation(animation1);
	}

	public void hideDimm() {
		// Reverse of showDimm: the overlay fades to transparent and stays there.
		Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
		animation1.setDuration(1000);
		animation1.setFillAfter(true);
		dimm.startAnimation(animation1);
	}
	public void resumeVideo() {
		mVideoView.start();
		hideProgressBar();
		setControlPlaying();
	}
	private void restartVideo() {
		mVideoView.seekTo(pausePos);
		mVideoView.setVideoURI(Uri.parse(fileURL));
		mVideoView.start();
		hideProgressBar();
	}
	/**
	 * Recording fileURL here lets the next reactAferAdFinished recognise the same URL. The
	 * listeners registered after start are what lead to onPrepared and the setup there.
	 */
	private void startNewVideo(String videoURLin) {
		fileURL = videoURLin;
		mVideoView.setVideoURI(Uri.parse(fileURL));
		mVideoView.start();
		setupCallbacks();
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Reset so a later restart begins from the top.
		pausePos = 0;
		videoPlayerFragment.onComplete();
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		switch (extra) {
			default:
				H.log(TAG, getString(R.string.video_error_unknown_error));
				debugText(getString(R.string.video_error_unknown_error), "FF3700");
				return true;
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
				H.log(TAG, getString(R.string.video_error_media_load_timeout));
				debugText(getString(R.string.video_error_media_load_timeout), "FF3700");
				return true;
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				H.log(TAG, getString(R.string.video_error_server_inaccessible));
				debugText(getString(R.string.video_error_server_inaccessible), "FF3700");
				return true;
		}
	}

	public void debugClearText(){
		tvDebug.setText("");
	}

	public void enableDebugger(){
		ENABLE_DEBUGER = true;
		if(tvDebug == null)
			tvDebug = (TextView)findViewById(R.id.tvDebug);
		tvDebug.setVisibility(View.VISIBLE);
		debugClearText();
		debugText("Logging Enabled","009968");
		debugText("fileUrl = " + fileURL,"009968");
	}

	public void disableDebugger(){
		ENABLE_DEBUGER = false;
		if(tvDebug != null)
			tvDebug.setVisibility(View.GONE);
	}

	public void debugText(String text,String color){

		if(ENABLE_DEBUGER){
			// Builds one HTML line: a grey HH:mm:ss timestamp and class name, then the text in the
			// given hex colour.
			String s = "<br><font color='#CCCCCC'>"+mSDateFormat.format(Calendar.getInstance().getTime())+" "+ getClass().getSimpleName() +":</font> <font color='#"+color+"'>"+ text +"</font>";
			Spanned s1 = Html.fromHtml(s);

			tvDebug.append(s1);


			mDebugLineCount++;
			// Past 16 lines the view scrolls 25 px per extra line; at 20 lines, for example,
			// scrollY is (20 - 16) * 25 = 100.
			if(mDebugLineCount > 16){
				// keep the newest lines in view
				int scrollY = (mDebugLineCount - 16)*25;
				tvDebug.scrollTo(0,scrollY);
			}
		}


		// Logging happens whether or not the on-screen debugger is enabled.
		H.log(getClass().getSimpleName(),text);

	}

	public void loadViews() {
		mVideoView = (VideoView) findViewById(R.id.videoView);
		mVideoView.setFocusable(false);
		contentLoading = findViewById(R.id.contentLoading);
		// Screen size is read once here and then used by setOriginalRatio and setStretched.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		videoPlayerFragment =
				(BasePlayerFragment) getFragmentManager().findFragmentById(R.id.playback_controls_fragment);
		dimm = (ImageView) findViewById(R.id.dimm);
	}

	public void setupCallbacks() {
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		// A zero duration stops this player, calls switchToEXO and removes the VideoView from the
		// root view. Any other duration sets up controls and progress for the VideoView.
		if (mp.getDuration() == 0) {
			// no duration reported: hand playback over to the EXO player
			mp.stop();
			switchToEXO();
			getRootView().removeView(mVideoView);
		} else {
			videoPlayerFragment.setTotalTime(mp.getDuration());
			calculateAndSetAspectRatio(mp);
			setControlPlaying();
			hideProgressBar();
			startProgressUpdater();
			mp.setOnBufferingUpdateListener(this);
		}

	}

	private void calculateAndSetAspectRatio(MediaPlayer mp) {
		// Float division by a zero dimension gives Infinity or NaN instead of throwing, so those
		// cases are switched to stretched. For 640x480 the ratio is 1.33, which is below 1.7, so
		// an aspect switcher is added; 1280x720 gives 1.78 and adds none.
		int videoWidth = mp.getVideoWidth(), videoHeight = mp.getVideoHeight();
		mRatio = (float) videoWidth / (float) videoHeight;
		if (videoHeight == 0 || videoWidth == 0) setStretched();
		else setOriginalRatio();
		if (mRatio < 1.7 && !videoPlayerFragment.hasAspectSwitcher())
			videoPlayerFragment.addAspectSwitcher();
	}
	@Override
	public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
		videoPlayerFragment.setBufferedProgress(percent);
	}
	/**
	 * If the position exceeds the duration, it jumps to one second past the last debounced seek
	 * instead of updating the fragment. The next tick is scheduled even while rewinding.
	 */
	public void updateProgressInFragment() {
		if (!mIsRewinding) {
			if (getCurrentPosition() > getDuration()) {
				mVideoView.seekTo(mLastSeek + 1000);
			} else videoPlayerFragment.setCurrentTime(getCurrentPosition());
			isUpdatingProgress = true;
		}
		cicleProgressUpdater();
	}
	public void cicleProgressUpdater() {
		mHandler1.postDelayed(mRunnable, 1000);
	}

	public int getDuration() {
		return mVideoView.getDuration();
	}

	public void startProgressUpdater() {
		// The guard keeps a second loop from starting after the first tick has set
		// isUpdatingProgress.
		if (!isUpdatingProgress) {
			mHandler1.removeCallbacks(mRunnable);
			mHandler1.post(mRunnable);
		}
	}
	public void stopProgressUpdater() {
		if (isUpdatingProgress) {
			mHandler1.removeCallbacks(mRunnable);
			isUpdatingProgress = false;
		}
	}
	@Override
	public void switchRatios() {
		if (videoIsStretched) setOriginalRatio();
		else setStretched();
	}
	public void setOriginalRatio() {
		// Fills the screen height and scales the width by mRatio; on a 1080 px tall screen a 1.33
		// ratio gives a width of 1440.
		mVideoView.getLayoutParams().height = screenHeight;
		mVideoView.getLayoutParams().width = Math.round((float) screenHeight * mRatio);
		mVideoView.invalidate();
		videoIsStretched = false;
	}
	public void setStretched() {
		mVideoView.getLayoutParams().height = screenHeight;
		mVideoView.getLayoutParams().width = screenWidth;
		mVideoView.invalidate();
		videoIsStretched = true;
	}
	public int getCurrentPosition() {
		return mVideoView.getCurrentPosition();
	}
	public void hideProgressBar() {
		contentLoading.setVisibility(View.INVISIBLE);
	}
	public void showProgressBar() {
		contentLoading.setVisibility(View.VISIBLE);
	}
	@Override
	public void onFragmentFfwRwd(int position) {
		// Both branches seek through delaySeek; when the video is not playing, the fragment is
		// also told onComplete.
		if (mVideoView.isPlaying() && position > 0) {
			delaySeek(position);
		} else {
			delaySeek(position);
			if (!mVideoView.isPlaying()) {
				videoPlayerFragment.onComplete();
			}
		}
	}
	/**
	 * Debounces seeks: each call cancels the pending timer, so only the last position requested
	 * within 600 ms is applied, and playback starts before it seeks.
	 */
	private void delaySeek(final int position) {
		mIsRewinding = true;
		if (mSeektimer != null) mSeektimer.cancel();

		mSeektimer = new CountDownTimer(600, 600) {
			@Override
			public void onTick(long millisUntilFinished) {}
			@Override
			public void onFinish() {
				mVideoView.start();
				mVideoView.seekTo(position);
				mLastSeek = position;
				mIsRewinding = false;
				setControlPlaying();
			}
		}.start();
	}

	@Override
	public void onPauseVideo() {
		hideProgressBar();
		mVideoView.pause();
		// Saved so restartVideo can seek back here.
		pausePos = getCurrentPosition();
		setControlPaused();
	}

	private final Handler handler = new Handler();
	/**
	 * Re-enables fading once it finds fading disabled; while fading stays enabled it checks again
	 * every 3 seconds.
	 */
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (!videoPlayerFragment.isFadingEnabled()) {
				videoPlayerFragment.setFadingEnabled(true);
				handler.removeCallbacks(this);
			} else {
				handler.postDelayed(this, 3000);
			}
		}
	};

	@Override
	public void onBackPressed() {
		if (mDrawer != null && mDrawer.isDrawerOpen()) {
			mDrawer.closeDrawer();
		} else if (!videoPlayerFragment.isFadingEnabled()) {
			super.onBackPressed();
		} else {
			videoPlayerFragment.setFadingEnabled(false);
			handler.postDelayed(runnable, 3000);
		}
	}

	@Override
	public void onBackWard(int position) {
		// Adds 30 to the position and negates it, so a position of 0 passes -30 to fastFR.
		videoPlayerFragment.fastFR(-(position +30));
		videoPlayerFragment.tickle();
	}

	@Override
	public void onPrevious(int position) { videoPlayerFragment.onActionClicked(videoPlayerFragment.mRewind5Action); }

	@Override
	public void onForward(int position) {
		// Mirror of onBackWard: a position of 0 passes +30.
		videoPlayerFragment.fastFR(position +30);
		videoPlayerFragment.tickle();
	}

	@Override
	public void onNext(int position) { videoPlayerFragment.onActionClicked(videoPlayerFragment.mFastForward5Action); }

	@Override
	public void onPowerPressed() {}

	@Override
	public void onTogglePlayPause() {
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
			setControlPaused();
		} else resumeVideo();
	}

	/**
	 * Empty here; onPrepared calls it when the player reports no duration.
	 */
	public void switchToEXO() {}

	@Override
	public void setControlPaused() {videoPlayerFragment.setControlPaused();}

	@Override
	public void setControlPlaying() {videoPlayerFragment.setControlPlaying();
	}
}
