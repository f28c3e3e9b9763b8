/*
 * Full-screen video ad. onCreate reads the video and tracker URLs from the intent extras, hides
 * the skip button and the ad player, and starts the video. Trackers are fired as image requests:
 * the impression when the video is prepared, the click on touch, and completion when the video
 * ends or skipAd is called, after which the activity finishes. The skip button task is posted five
 * seconds after preparation and removed on destroy.
 */
package ge.myvideo.tv.library.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.android.volley.toolbox.ImageRequest;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.Api;
import ge.myvideo.tv.library.util.AdPlayer;

public class VASTActivity
  extends Activity
  implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnTouchListener
{
  private String clickThroughUrl;
  private String clickTrackerUrl;
  private String completeTrackerUrl;
  private String impressionUrl;
  private final Runnable skipButtonRunnable = new SkipButtonRunnable(this);
  public AdPlayer adPlayer;
  Handler handler = new Handler();
  ImageButton skipButton;
  private String videoFileUrl;
  VideoView videoView;
  
  private void finishAd()
  {
    sendTracker(this.completeTrackerUrl);
    finish();
  }
  
  /**
   * The request only serves to hit the URL; spaces are encoded as %20, and a width and height of 0
   * ask Volley not to downscale.
   */
  private void sendTracker(String paramString)
  {
	  Api.getRequestQueue().add(
			  new ImageRequest(paramString.replace(" ", "%20"), new TrackerResponseListener(this), 0, 0, null, new TrackerErrorListener(this)));
      return;
  }
  
  public void onCompletion(MediaPlayer paramMediaPlayer)
  {
    finishAd();
  }
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    getWindow().setType(2009);
    getWindow().addFlags(1024);
    requestWindowFeature(1);
    setContentView(R.layout.activity_vast);
    paramBundle = getIntent().getExtras();
    this.videoFileUrl = paramBundle.getString("videoFileURL");
    this.clickThroughUrl = paramBundle.getString("clickThroughURL");
    this.clickTrackerUrl = paramBundle.getString("clickThroughTrackerURL");
    this.completeTrackerUrl = paramBundle.getString("completeTrackerURL");
    this.impressionUrl = paramBundle.getString("impressionURL");
    this.videoView = ((VideoView)findViewById(R.id.vastPlayer));
    this.skipButton = ((ImageButton)findViewById(R.id.ibt_skip));
    this.adPlayer = AdPlayer.create(this, this.videoView);
    this.adPlayer.setup();
    this.adPlayer.setListener(new AdPlayerListener(this));
    this.skipButton.setVisibility(8);
    this.adPlayer.hide();
    this.videoView.setOnCompletionListener(this);
    this.videoView.setOnTouchListener(this);
    // VideoView accepts start before it is prepared and begins playing once preparation completes.
    this.videoView.setVideoPath(this.videoFileUrl);
    this.videoView.setOnPreparedListener(this);
    this.videoView.start();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    // Without this, a skip task still pending after a quick exit would run on a destroyed
    // activity.
    this.handler.removeCallbacks(this.skipButtonRunnable);
  }
  
  protected void onPause()
  {
    super.onPause();
    this.videoView.pause();
  }
  
  protected void onResume()
  {
    super.onResume();
    this.videoView.start();
  }
  
  /**
   * Neither key handler calls super, so keys, back included, never reach the activity's default
   * handling.
   */
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    return false;
  }
  
  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    return false;
  }
  
  public void onPrepared(MediaPlayer paramMediaPlayer)
  {
    sendTracker(this.impressionUrl);
    this.handler.postDelayed(this.skipButtonRunnable, 5000L);
  }
  
  public void skipAd(View paramView)
  {
    finishAd();
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Every touch event, down, move and up alike, sends the click tracker and is consumed.
    sendTracker(this.clickTrackerUrl);
    return true;
  }
}
