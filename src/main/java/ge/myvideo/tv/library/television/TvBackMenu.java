/*
 * Overlay menu for a TV player: it inflates its buttons, sends every click and focus change
 * through one shared listener pair, and shows either the main row or the rewind row. setup must
 * run before show, hide or showRewindMenu, since they call into the Channel it stores; setup also
 * installs this menu's state listener on that channel. Each showing schedules an auto-hide after
 * hideDelay, and rescheduling replaces any pending hide. The rewind row turns its seek buttons on
 * or off depending on whether the current item forbids rewinding and whether the channel is live,
 * and focus lands on the play or pause control.
 */
package ge.myvideo.tv.library.television;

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
import ge.myvideo.tv.library.core.Api;
import ge.myvideo.tv.library.model.Programme;
import ge.myvideo.tv.library.model.Session;

public abstract class TvBackMenu
extends FrameLayout {
	public Context context;
	private LayoutInflater inflater;
	
	/**
	 * Set only by setup; null until then, so show, hide and showRewindMenu must not run before it.
	 */
	Channel channel;
	private ImageButton rwPlus30sButton;
	private ImageButton channelsButton;
	private ImageButton rwMinus30sButton;
	private ImageButton rwMinus1Button;
	private ImageButton historyButton;
	private ImageButton rewindToStartButton;
	private ImageButton liveButton;
	private ImageButton backButton;
	private ImageButton adminButton;
	private ImageButton rwCalButton;
	private ImageButton rwPlus1Button;
	private ImageButton rwMinus5Button;
	private ImageButton rwLiveButton;
	private ImageButton rwPlus5Button;
	private ImageButton scaleButton;
	private RelativeLayout userChannelLayout;
	private NetworkImageView userChannelAvatar;
	
	/**
	 * Set true by show and showRewindMenu and false only by hide; updatePlayPause does nothing
	 * while it is false.
	 */
	public boolean visible;
	private BackMenuListener listener;
	public Programme programme;
	PlayerCallback playerCallback;
	ImageButton pinButton;
	ImageButton pinRemoveButton;
	ImageButton rwPauseButton;
	ImageButton rwPlayButton;
	
	private LinearLayout menuWrapper;
	private RelativeLayout rwWrapper;
	TextView titleView;
	
	private OnClickListener clickListener;
	private OnFocusChangeListener focusListener;
	
	/**
	 * The layout is inflated straight into this frame, so its buttons are children of this view
	 * and can be looked up in onFinishInflate.
	 */
	public TvBackMenu(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		this.visible = false;
		this.context = context;
		inflater = (LayoutInflater)this.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.back_menu, this, true);
	}
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        this.historyButton = ( ImageButton ) findViewById( R.id.ibHistory );
        this.rewindToStartButton = ( ImageButton ) findViewById( R.id.ibRewindToStart );
        this.channelsButton = ( ImageButton ) findViewById( R.id.ibChannels );
        this.backButton = ( ImageButton ) findViewById( R.id.ibBack );
        this.liveButton = ( ImageButton ) findViewById( R.id.ibLive );
        this.scaleButton = ( ImageButton ) findViewById( R.id.ibScale );
        this.pinButton = (ImageButton ) findViewById(R.id.ibPin);
        this.pinRemoveButton = (ImageButton ) findViewById(R.id.ibPinRemove);
        this.adminButton = ( ImageButton ) findViewById( R.id.ibAdmin );
        this.userChannelLayout = (RelativeLayout)findViewById(R.id.ibUserChannel);
        this.userChannelAvatar =  (NetworkImageView) findViewById(R.id.ibUserChannelAvatar);
        
        this.titleView =  ( TextView ) findViewById( R.id.tvTitle );
        this.titleView.setTypeface(Api.getTypeface(2));
        
        // The admin button is shown only for admin sessions; otherwise it keeps the visibility set
        // in the layout.
        if(Session.isAdmin()) {
        	
        	//Show Admin Button
        	this.adminButton.setVisibility(View.VISIBLE);        	
        }
        
        this.menuWrapper = ( LinearLayout ) findViewById(R.id.llbMenuWrapper);
        this.rwWrapper = (RelativeLayout) findViewById(R.id.llRWWrapper);
        this.rwCalButton = (ImageButton) findViewById(R.id.ibRWCal);
        this.rwMinus1Button = (ImageButton) findViewById(R.id.ibRWm1);
        this.rwMinus30sButton = (ImageButton) findViewById(R.id.ibRWm30s);
        this.rwPlus30sButton = (ImageButton) findViewById(R.id.ibRWp30s);
        this.rwMinus5Button = (ImageButton) findViewById(R.id.ibRWm5);
        this.rwPlayButton = (ImageButton) findViewById(R.id.ibRWPlay);
        this.rwPlus1Button = (ImageButton) findViewById(R.id.ibRWp1);
        this.rwPlus5Button = (ImageButton) findViewById(R.id.ibRWp5);
        this.rwLiveButton = (ImageButton) findViewById(R.id.ibRWLive);
        this.rwPauseButton = (ImageButton) findViewById(R.id.ibRwPause);
        
        // The pin buttons are removed below API level 19, though they still get listeners below.
        if ( Build.VERSION.SDK_INT < 19 ) {
        	
        	this.pinButton.setVisibility(View.GONE);
        	this.pinRemoveButton.setVisibility(View.GONE);
        }
        
        
        // One instance of each listener is shared by every button in both rows.
        this.clickListener = new MenuClickListener(this);
        
        this.focusListener = new MenuFocusListener(this);
        
        this.historyButton.setOnClickListener(clickListener);
        this.historyButton.setOnFocusChangeListener(focusListener);
        this.rewindToStartButton.setOnClickListener(clickListener);
        this.rewindToStartButton.setOnFocusChangeListener(focusListener);
        this.backButton.setOnClickListener(clickListener);
        this.backButton.setOnFocusChangeListener(focusListener);
        this.channelsButton.setOnClickListener(clickListener);
        this.channelsButton.setOnFocusChangeListener(focusListener);
        this.liveButton.setOnClickListener(clickListener);
        this.liveButton.setOnFocusChangeListener(focusListener);
        this.userChannelLayout.setOnClickListener(clickListener);
        this.userChannelLayout.setOnFocusChangeListener(focusListener);
        this.scaleButton.setOnClickListener(clickListener);
        this.scaleButton.setOnFocusChangeListener(focusListener);
        this.pinButton.setOnClickListener(clickListener);
        this.pinButton.setOnFocusChangeListener(focusListener);
        this.pinRemoveButton.setOnClickListener(clickListener);
        this.pinRemoveButton.setOnFocusChangeListener(focusListener);
        this.adminButton.setOnClickListener(clickListener);
        this.adminButton.setOnFocusChangeListener(focusListener);
        
        // Rewind Focus
        this.rwMinus1Button.setOnFocusChangeListener(focusListener);
        this.rwMinus5Button.setOnFocusChangeListener(focusListener);
        this.rwMinus30sButton.setOnFocusChangeListener(focusListener);
        this.rwPlus30sButton.setOnFocusChangeListener(focusListener);
        this.rwPlus1Button.setOnFocusChangeListener(focusListener);
        this.rwPlus5Button.setOnFocusChangeListener(focusListener);
        this.rwLiveButton.setOnFocusChangeListener(focusListener);
        this.rwCalButton.setOnFocusChangeListener(focusListener);
        this.rwPauseButton.setOnFocusChangeListener(focusListener);
        this.rwPlayButton.setOnFocusChangeListener(focusListener);
        
        // Rewind Click Listener
        this.rwMinus1Button.setOnClickListener(clickListener);
        this.rwMinus5Button.setOnClickListener(clickListener);
        this.rwMinus30sButton.setOnClickListener(clickListener);
        this.rwPlus30sButton.setOnClickListener(clickListener);
        this.rwPlus1Button.setOnClickListener(clickListener);
        this.rwPlus5Button.setOnClickListener(clickListener);
        this.rwLiveButton.setOnClickListener(clickListener);
        this.rwCalButton.setOnClickListener(clickListener);
        this.rwPauseButton.setOnClickListener(clickListener);
        this.rwPlayButton.setOnClickListener(clickListener);
        
        
        
	}
	
	/**
	 * Auto-hide delay in milliseconds, 10 seconds.
	 */
	int hideDelay = 10000;
	/**
	 * A Handler made this way posts to the looper of the thread that creates the view.
	 */
	Handler hideHandler = new Handler();
    Runnable hideRunnable = new HideMenuRunnable(this);
    
    public abstract void onMenuShown();
    public abstract void onBackPressed();
	
	/**
	 * Hides both rows and the live button and notifies the channel; a pending auto-hide is not
	 * cancelled, so it still runs hide again when its time comes.
	 */
	public final void hide() {
		
		this.menuWrapper.setVisibility(View.INVISIBLE);
		this.visible = false;
		
		this.channel.onBackMenuHidden();
		
		this.liveButton.setVisibility(View.GONE);
		this.rwWrapper.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * visible is set before the channel is told the menu is shown, and the current programme is
	 * re-read on every showing.
	 */
	public final void show() {
		
		this.menuWrapper.setVisibility(View.VISIBLE);
		this.requestFocus();
		this.visible = true;

		this.channel.onBackMenuShown();
		
		this.programme = this.channel.getCurrentProgramme();
		
		
		// Without a current programme, both the rewind-to-start button and the user channel entry
		// are removed.
		if (this.programme != null) {
			
			this.rewindToStartButton.setVisibility(View.VISIBLE);
			
			// The user channel avatar loads only when the programme has a user channel; otherwise
			// the entry is removed.
			if(this.programme.getUserChannel() != null) {
				
				this.userChannelLayout.setVisibility(View.VISIBLE);
				this.userChannelAvatar.setImageUrl(this.programme.getUserChannelAvatar(), Api.getImageLoader());
				
			} else {
				
				this.userChannelLayout.setVisibility(View.GONE);
			}
			
		} else {
			
			this.rewindToStartButton.setVisibility(View.GONE);
			this.userChannelLayout.setVisibility(View.GONE);
		}
		
		// Live Button
		if (! channel.isLive() ) {
			// hide resets the live button to GONE, so it appears only when the channel is not live
			// at the moment show runs.
			this.liveButton.setVisibility(View.VISIBLE);
		}
		
		// Each showing restarts the full countdown rather than keeping an earlier one.
		scheduleHide(hideDelay);
	}
	
	
	/**
	 * Removing before posting keeps at most one hide pending; for example, show at 0 s and again
	 * at 4 s hides the menu at 14 s, not at 10 s.
	 */
	final void scheduleHide(int delay) {
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, delay);
    }
	
	
	/**
	 * Only the rewind row is made visible here, not the main row; visible is set first so the
	 * updatePlayPause call below takes effect.
	 */
	public final void showRewindMenu() {
		this.rwWrapper.setVisibility(View.VISIBLE);
		this.visible = true;
		
    	// getCurrentItem must not return null here; the item's rewindDisabled flag selects which
    	// branch runs.
    	if (channel.getCurrentItem().rewindDisabled) {
    		
    		// When rewinding is forbidden, the rewind state is reset and every seek, live,
    		// calendar and pause button is disabled and made unfocusable.
    		Channel.resetRewind();
    		
    		// Disable Rewind Buttons
        	this.rwMinus1Button.setEnabled(false);
        	this.rwMinus1Button.setFocusable(false);
        	
        	this.rwMinus30sButton.setEnabled(false);
        	this.rwMinus30sButton.setFocusable(false);

        	this.rwMinus5Button.setEnabled(false);
        	this.rwMinus5Button.setFocusable(false);
        	
        	this.rwCalButton.setEnabled(false);
        	this.rwCalButton.setFocusable(false);

        	this.rwPlus1Button.setEnabled(false);
        	this.rwPlus1Button.setFocusable(false);
        	
        	this.rwPlus30sButton.setEnabled(false);
        	this.rwPlus30sButton.setFocusable(false);
        	
        	this.rwPlus5Button.setEnabled(false);
        	this.rwPlus5Button.setFocusable(false);
        	
        	this.rwLiveButton.setEnabled(false);
        	this.rwLiveButton.setFocusable(false);
        	
        	this.rwPauseButton.setEnabled(false);
        	this.rwPauseButton.setFocusable(false);
        	
        	// Play is hidden in both branches; in the enabled branch updatePlayPause then picks
        	// between play and pause.
        	this.rwPlayButton.setVisibility(View.GONE);
        	this.rwPlayButton.setEnabled(false);
        	this.rwPlayButton.setFocusable(false);
    		
    	} else {
    		
    		// Enable Rewind Buttons
        	this.rwMinus1Button.setEnabled(true);
        	this.rwMinus1Button.setFocusable(true);
        	
        	this.rwMinus30sButton.setEnabled(true);
        	this.rwMinus30sButton.setFocusable(true);

        	this.rwMinus5Button.setEnabled(true);
        	this.rwMinus5Button.setFocusable(true);
        	
        	this.rwCalButton.setEnabled(true);
        	this.rwCalButton.setFocusable(true);

        	this.rwPlus1Button.setEnabled(true);
        	this.rwPlus1Button.setFocusable(true);
        	
        	this.rwPlus30sButton.setEnabled(true);
        	this.rwPlus30sButton.setFocusable(true);
        	
        	this.rwPlus5Button.setEnabled(true);
        	this.rwPlus5Button.setFocusable(true);
        	
        	this.rwLiveButton.setEnabled(true);
        	this.rwLiveButton.setFocusable(true);
        	
        	this.rwPauseButton.setEnabled(true);
        	this.rwPauseButton.setFocusable(true);
        	
        	this.rwPlayButton.setVisibility(View.GONE);
        	this.rwPlayButton.setEnabled(true);
        	this.rwPlayButton.setFocusable(true);
        	
        	updatePlayPause();
    		
    	}
    	
        // The channel is told the menu is shown here too, the same as in show.
        channel.onBackMenuShown();

        // Focus goes to play if it is on screen, otherwise to pause, and the auto-hide countdown
        // is restarted.
        focusPlayControl();
        scheduleHide(hideDelay);
    }
	
	/**
	 * Replaces any state listener already on the channel, so the channel's state changes reach
	 * only the last menu set up with it.
	 */
	public final void setup(Channel channel, PlayerCallback playerCallback, 
			BackMenuListener listener) {
		this.channel = channel;
        this.playerCallback = playerCallback;
        this.listener = listener;        
        
        
    	this.channel.stateListener = new ChannelStateListener(this);
	}
	
	/**
	 * Shows pause while playing and play while paused; at live it disables the forward seek and
	 * jump-to-live buttons and re-enables them otherwise, leaving the backward ones untouched.
	 */
	final void updatePlayPause() {
		
        if (this.visible) {
            if (channel.isPlaying()) {
                this.rwPauseButton.setVisibility(View.VISIBLE);
                this.rwPlayButton.setVisibility(View.GONE);
                
            } else {
            	this.rwPauseButton.setVisibility(View.GONE);
                this.rwPlayButton.setVisibility(View.VISIBLE);
            }
            
            if (channel.isLive()) {
            	
        		// Disable Rewind Buttons
            	this.rwPlus1Button.setEnabled(false);
            	this.rwPlus1Button.setFocusable(false);
            	
            	this.rwPlus30sButton.setEnabled(false);
            	this.rwPlus30sButton.setFocusable(false);
            	
            	this.rwPlus5Button.setEnabled(false);
            	this.rwPlus5Button.setFocusable(false);
            	
            	this.rwLiveButton.setEnabled(false);
            	this.rwLiveButton.setFocusable(false);
            	
            	// Focus
            	focusPlayControl();
            	
            } else {
            	
        		// Enable Rewind Buttons
            	this.rwPlus1Button.setEnabled(true);
            	this.rwPlus1Button.setFocusable(true);
            	
            	this.rwPlus30sButton.setEnabled(true);
            	this.rwPlus30sButton.setFocusable(true);
            	
            	this.rwPlus5Button.setEnabled(true);
            	this.rwPlus5Button.setFocusable(true);
            	
            	this.rwLiveButton.setEnabled(true);
            	this.rwLiveButton.setFocusable(true);
            	
            }
            
        }
		
    }
	
	private void focusPlayControl() {
        // isShown is true only if the button and all its ancestors are visible, so a hidden rewind
        // row sends focus to pause.
        if ( this.rwPlayButton.isShown() ) {
            this.rwPlayButton.requestFocus();
        } 
        else {
            this.rwPauseButton.requestFocus();
        }
    }
	
}
