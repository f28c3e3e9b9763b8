/*
 * Plays a video ad full-screen from URLs given in the launching intent's extras, alongside an
 * AdPlayer created on the same VideoView. Tracking requests go out when the video is prepared
 * (impression), when a tap is released (click) and when playback completes, and completion also
 * finishes the activity. A skip task is posted five seconds after prepare and removed in
 * onDestroy, while the skip button stays hidden.
 */
package ge.myvideo.tv.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.android.volley.toolbox.s;

import ge.myvideo.tv.R;
import ge.myvideo.tv.core.AppUtils;
import ge.myvideo.tv.util.AdPlayer;

public class VASTActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnTouchListener {
	
	VideoView videoView;
	ImageButton skipButton;

	public AdPlayer adPlayer;

	private String videoUrl, clickTrackerUrl, completeTrackerUrl, clickThroughUrl, impressionUrl;

	Handler handler = new Handler();

	private final Runnable skipRunnable = new SkipAdTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("VASTActivity.onCreate");

		super.onCreate(savedInstanceState);

		this.getWindow().setType(2009);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_vast);
		
		Bundle extras = getIntent().getExtras();

		// Missing keys read as null. trackUrl calls replace on its argument, so the tracker URLs
		// are expected to be present.
		videoUrl = extras.getString("videoFileURL");
		clickThroughUrl = extras.getString("clickThroughURL");
		clickTrackerUrl = extras.getString("clickThroughTrackerURL");
		completeTrackerUrl = extras.getString("completeTrackerURL");
		impressionUrl = extras.getString("impressionURL");
		
		videoView = (VideoView) findViewById(R.id.vastPlayer);
		skipButton = (ImageButton) findViewById(R.id.ibt_skip);
		
		adPlayer = AdPlayer.create(this, videoView, 2);
		adPlayer.init();

		adPlayer.setCallback(new AdCallback(this));	
		
		// Skip is disabled
		skipButton.setVisibility(View.GONE);
		
		// start player
		adPlayer.start();

		// Listeners
		videoView.setOnCompletionListener(this);
		videoView.setOnTouchListener(this);
		
		// The prepared listener is attached after setVideoPath but before start. onPrepared fires
		// the impression tracker and posts the skip task.
		videoView.setVideoPath(videoUrl);
		videoView.setOnPreparedListener(this);
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		System.out.println("VASTActivity.onCompletion");		
		
		finishAd();
	}

	/**
	 * Sends the completion tracker, then finishes; both onCompletion and skipAd use it.
	 */
	private void finishAd() {
		System.out.println("VASTActivity.finishVAST");
		
		trackUrl(completeTrackerUrl);
		
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Removing the posted skip task stops it from running after the activity is destroyed.
		handler.removeCallbacks(skipRunnable);
	}

	@Override
	protected void onPause() {
		System.out.println("VASTActivity.onPause");
		
		super.onPause();
		
		videoView.pause();
	}

	@Override
	protected void onResume() {
		System.out.println("VASTActivity.onResume");
		super.onResume();
		videoView.resume();
	}

	/**
	 * Both key methods bypass the Activity's default key handling and report every key unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Each tap sends the click tracker once; the click-through URL is not opened.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		System.out.println("VASTActivity.onTouch");		
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			trackUrl(clickTrackerUrl);
		}
		
		return true;
	}
	
	/**
	 * Spaces become %20 before the URL is queued with tracker response and error listeners bound
	 * to this activity; other characters are passed unchanged.
	 */
	private void trackUrl(String url) {		
		
		AppUtils.getRequestQueue().a(new s(
				url.replace(" ", "%20"),
				new TrackerResponseListener(this),
				0,
				0,
				null,
				new TrackerErrorListener(this)
		));
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		
		trackUrl(impressionUrl);

		// skipRunnable runs 5000 ms after the video is prepared, unless onDestroy removes it
		// first.
		handler.postDelayed(skipRunnable, 5000);
	}

	public void skipAd(View v) {

		System.out.println("VASTActivity.skipAd");
		
		// Finish
		finishAd();
		
	}
	
}
