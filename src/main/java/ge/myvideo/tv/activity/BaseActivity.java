/*
 * Base for the app's full-screen activities. In onCreate it registers a ScreenReceiver, inflates
 * the layout named by layoutId, builds a hidden AdPlayer overlay on the window root, and runs the
 * onContentReady hook. It then either shows the no-internet dialog or sends an "init" analytics
 * event and calls initScreen. Subclasses must set layoutId, requiresInternet and screenName before
 * super.onCreate runs, because it reads all three. The static helpers let any view flip the
 * buffering flag of the BaseActivity hosting it.
 */
package ge.myvideo.tv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.core.ActivityHelper;
import ge.myvideo.tv.core.BaseApplication;
import ge.myvideo.tv.core.LoadCallback;
import ge.myvideo.tv.core.ui.AlertDialogFactory;
import ge.myvideo.tv.util.AdPlayer;
import ge.myvideo.tv.util.RemoteKeyHelper;

import roboguice.activity.RoboActivity;

public abstract class BaseActivity extends RoboActivity {

	/**
	 * Always this activity; ScreenReceiver uses it to start the launcher on screen-off.
	 */
	Activity activity;
	protected String screenName;
	protected Boolean requiresInternet;
	/**
	 * Set true at creation when the screen needs internet, then toggled by onBufferingStart and
	 * onBufferingEnd.
	 */
	private boolean buffering = false;
	protected int layoutId;
	private ScreenReceiver screenReceiver;
	protected Handler handler;
	/**
	 * Reset to null in each onCreate; while null, ScreenReceiver ignores media-control broadcasts,
	 * so a subclass must assign it to receive them.
	 */
	public LoadCallback playbackController;
	public AdPlayer overlayManager;
	/**
	 * Static, so a touch in any BaseActivity is visible to all of them through isTouched.
	 */
	public static Boolean touched = false;
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The flag is set on press but cleared only 10 ms after release or cancel, so code running
		// just after the finger lifts still sees it as true.
		if(e.getAction() == MotionEvent.ACTION_DOWN)
		{
			touched = true;
		}
		else if(e.getAction()==MotionEvent.ACTION_CANCEL||e.getAction()==MotionEvent.ACTION_UP)
		{
			// Uses the handler created in onCreate.
			handler.postDelayed(new Runnable() { 
			    @Override
			     public void run() {
			          BaseActivity.touched=false;
			          
			     }
			}, 10);
		}
		return super.onTouchEvent(e);
	}
	
	public static Boolean isTouched()
	{
		return touched;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		playbackController = null;
		activity = this;
		final IntentFilter theFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		theFilter.addAction("android.intent.action.SCREEN_OFF");
		theFilter.addAction("com.android.music.backgroundcontrol");
		screenReceiver = new ScreenReceiver(this);
		registerReceiver(screenReceiver, theFilter);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		// layoutId must already hold a valid layout resource set by the subclass.
		setContentView(layoutId);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (getActionBar() != null)
			getActionBar().hide();
		// The overlay covers the decor root and stays hidden: it is hidden now, when playback
		// completes, and on every resume.
		overlayManager=AdPlayer.newInstance(this, this.getRootView2(), 2);
		overlayManager.init();
		overlayManager.setCallbacks(new AdPlayer.AdPlayerCallbacks() {
			
			@Override
			public void onCompleted() {
				overlayManager.hide();
				
			}
		});
		overlayManager.hide();
		handler = new Handler();
		// Hook that runs after content and overlay exist but before the connectivity check and
		// initScreen.
		onContentReady();
		
		if(requiresInternet)
			buffering = true;
		
		// requiresInternet must be non-null here, because unboxing a null Boolean throws.
		if(requiresInternet.booleanValue() && !ActivityHelper.isOnline())
		{
			showNoInternetDialog();
		}
		else
		{
			sendAnalytics("init");
			initScreen();
		}
	}
	
	protected abstract void initScreen();
	
	public final void sendAnalytics(String evt)
	{
		com.google.android.gms.analytics.j t = ((BaseApplication)getApplication()).getTracker();
        t.a(screenName + " : " + evt);
        t.a(new com.google.android.gms.analytics.g().a());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handled only while the connectivity rule still holds; otherwise the dialog
		// is shown again.
		if(requiresInternet.booleanValue() && !ActivityHelper.isOnline())
		{
			showNoInternetDialog();
		}
		else
			handleActivityResult(requestCode, resultCode, data);
	}
	
	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {}
	
	AlertDialog noInternetDialog;
	
	public final void showNoInternetDialog()
	{
		// Each call builds a new dialog and replaces the field. "Try again" repeats the check and
		// opens another dialog if the device is still offline. The settings button opens system
		// settings without re-checking.
		noInternetDialog = AlertDialogFactory.createBuilder(this,R.string.alert_no_internet_connection)
        .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }).setNegativeButton(R.string.try_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	if(BaseActivity.this.requiresInternet.booleanValue() && !ActivityHelper.isOnline())
        		{
        			showNoInternetDialog();
        		}
        		else
        		{
        			sendAnalytics("init");
        			initScreen();
        		}
            }
        }).create();
		noInternetDialog.setOnShowListener(new DialogInterface.OnShowListener() {

	        @Override
	        public void onShow(DialogInterface arg0) {
	            // The platform title view is found by name; if the id is not found, findViewById
	            // yields null and the height tweak is skipped.
	            int textViewId = 0;
	            Resources res = getResources();
	            textViewId = res.getIdentifier("alertTitle", "id", "android");
	            TextView titleTxtView = ((TextView) noInternetDialog.getWindow().findViewById(textViewId));
	            if (titleTxtView != null)
	               titleTxtView.setMinHeight(res.getDimensionPixelSize(R.dimen.dialog_title_height));
	        }
	     });
		noInternetDialog.show();
	}
	
	public void onBufferingStart()
	{
		buffering = true;
	}
	
	public final static void startBuffering(View v)
	{
		// Only acts when the view's context is itself a BaseActivity; views whose context merely
		// wraps one are ignored.
		Context c = v.getContext();
		if(null != c && BaseActivity.class.isInstance(c))
			((BaseActivity)c).onBufferingStart();
	}
	
	public void onBufferingEnd()
	{
		buffering = false;
	}
	
	public final static void endBuffering(View v)
	{
		Context c = v.getContext();
		if(null != c && BaseActivity.class.isInstance(c))
			((BaseActivity)c).onBufferingEnd();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A TV key opens TvActivity on release, and the event still goes on to the superclass.
		if(RemoteKeyHelper.isTvKey(keyCode))
		{
			startActivity(new Intent(this, TvActivity.class));
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public final Handler getHandler()
	{
		return handler;
	}
	
	public final ViewGroup getRootView2() {
        return (ViewGroup) getWindow().getDecorView().getRootView();
    }

	
	protected void onContentReady() {}
	
	@Override
	protected void onResume() {
		super.onResume();
		overlayManager.hide();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(screenReceiver);
	}
	
	/**
	 * Handles the three actions registered in onCreate: media commands, screen off and screen on.
	 */
	public static class ScreenReceiver extends BroadcastReceiver {

	    final BaseActivity activity;
	    
	    public ScreenReceiver(BaseActivity activity)
	    {
	    	super();
	    	this.activity = activity;
	    }
	    
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	// repeatcount defaults to 0 when absent and is passed unchanged to the seek calls.
	    	if(intent.getAction().equals("com.android.music.backgroundcontrol") && activity.playbackController!=null) {
	    		String command = intent.getStringExtra("command");
	    		int repeatCount = intent.getIntExtra("repeatcount", 0);

	    		// unknown or missing commands are ignored
	    		if (command != null) {
		    		switch (command) {
		    		case "forward":
		    			activity.playbackController.fastForward(repeatCount);
		    			break;
		    		case "backward":
		    			activity.playbackController.rewind(repeatCount);
		    			break;
		    		case "previous":
		    			activity.playbackController.previous();
		    			break;
		    		case "next":
		    			activity.playbackController.next();
		    			break;
		    		case "togglepause":
		    			activity.playbackController.togglePause();
		    			break;
		    		}
	    		}
	    	}
	        // Screen-off always sends the user to LauncherActivity; screen-on does nothing.
	        if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
	        	Intent intentHome = new Intent(activity.activity,LauncherActivity.class);
	        	activity.activity.startActivity(intentHome);
	        }
	        else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
	        	
	        }
	    }
	}

}
