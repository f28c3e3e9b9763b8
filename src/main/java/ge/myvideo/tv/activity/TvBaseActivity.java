/*
 * Base activity for the TV screens. In onCreate it registers a broadcast receiver, initialises ads
 * and builds the navigation drawer unless the build flag disables it. The receiver is registered
 * in onCreate and onResume and unregistered in onPause and onDestroy, and
 * mScreenReceiverRegistered turns repeated calls into no-ops. The menu key toggles the drawer, TV
 * keys open TvTvActivity, and drawer clicks are matched by item name to a target screen.
 * ScreenReceiver sends home, USB, connectivity, power and media-control broadcasts to overridable
 * hooks or to an inherited listener.
 */
package ge.myvideo.tv.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import ge.myvideo.tv.ExternalAppLauncherHelper;
import ge.myvideo.tv.Leanback.activities.ActivityWebview;
import ge.myvideo.tv.Leanback.activities.BalanceBrowserActivity;
import ge.myvideo.tv.Leanback.activities.BalanceHelperActivity;
import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.Leanback.activities.LoginActivityPrototype;
import ge.myvideo.tv.Leanback.activities.MovieBrowserActivity;
import ge.myvideo.tv.Leanback.activities.PersonalBrowserActivity;
import ge.myvideo.tv.Leanback.activities.RadioStationsBrowserActivity;
import ge.myvideo.tv.Leanback.activities.RentActivity;
import ge.myvideo.tv.Leanback.activities.UsbBrowserActivity;
import ge.myvideo.tv.Leanback.activities.VideoBrowserActivity;
import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.tools.SpeedTestActivity;
import ge.myvideo.tv.library.BuildConfig;
import ge.myvideo.tv.library.bases.BaseActivity;
import ge.myvideo.tv.library.bases.MvTvDrawer;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.helpers.AdsManager;
import ge.myvideo.tv.library.helpers.AlertDialogBuilder;
import ge.myvideo.tv.library.util.Utils;

public abstract class TvBaseActivity extends BaseActivity implements Drawer.OnDrawerItemClickListener {

    /**
     * Starts as BuildConfig.IS_NEXUS. When true, no drawer is built, onMenuClicked returns early
     * and canLaunchMainScreen returns false, so the home broadcast is ignored.
     */
    protected Boolean _disableDrawer = BuildConfig.IS_NEXUS;
    /**
     * When true, onResume skips the rental-validity restart check; nothing in this class sets it.
     */
    public boolean restartProhibited = false;

    private static final String TAG = "TvBaseActivity";
    private ScreenReceiver mReceiver;
    /**
     * Guards both registerScreenReceiver and unregisterScreenReceiver, so the same receiver is
     * never registered twice or unregistered while absent.
     */
    private Boolean mScreenReceiverRegistered = Boolean.FALSE;

    /**
     * Stays null when the drawer is disabled, so every use of it below checks for null first.
     */
    public MvTvDrawer mDrawer;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onResume calls this again right after; the registration flag makes that second call do
        // nothing.
        registerScreenReceiver();

        AdsManager.init(this, null, null, null);

        // The activity acts both as the drawer's context and as its item click listener, through
        // onItemClick.
        if (!_disableDrawer) mDrawer = new MvTvDrawer(this, this);
    }

    public void onResume() {
        super.onResume();

        registerScreenReceiver();

        // Restarts the whole app when the user is renting but the user state is no longer valid.
        // Subclasses can opt out through restartProhibited.
        if ( !restartProhibited && User.isRenting() && !User.isValid() ) {

            doRestart(this);

        }
    }

    /**
     * Restarts the app by arming an alarm that fires the package's launch intent 100 ms later and
     * then calling System.exit(0). If the context, PackageManager or launch intent is missing, it
     * logs and returns without exiting. Any exception is logged and swallowed.
     */
    public static void doRestart(Context context) {
        try {
            //check if the context is given
            if (context != null) {
                //fetch the packagemanager so we can get the default launch activity
                PackageManager pm = context.getPackageManager();
                //check if we got the PackageManager
                if (pm != null) {
                    //create the intent with the default start activity for your application
                    Intent mStartActivity = pm.getLaunchIntentForPackage(
                            context.getPackageName()
                    );
                    if (mStartActivity != null) {
                        // CLEAR_TOP makes the relaunched start activity come up on top of any copy
                        // of itself still in the task, rather than on top of stale screens.
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        //create a pending intent so the application is restarted after System.exit(0) was called.
                        // We use an AlarmManager to call this intent in 100ms
                        int mPendingIntentId = 223344;
                        // The fixed request code together with FLAG_CANCEL_CURRENT means a later
                        // restart replaces any pending intent left by an earlier call instead of
                        // reusing it.
                        PendingIntent mPendingIntent = PendingIntent
                                .getActivity(context, mPendingIntentId, mStartActivity,
                                        PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // RTC uses wall-clock time and does not wake the device. The alarm must be
                        // set before System.exit, because nothing runs after it.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        //kill the application
                        System.exit(0);
                    } else {
                        Log.e(TAG, "Was not able to restart application, mStartActivity null");
                    }
                } else {
                    Log.e(TAG, "Was not able to restart application, PM null");
                }
            } else {
                Log.e(TAG, "Was not able to restart application, Context null");
            }
        } catch (Exception ex) {
            Log.e(TAG, "Was not able to restart application");
        }
    }

    /**
     * Builds a fresh ScreenReceiver for each registration. The filter covers screen on/off,
     * connectivity changes, media control, the two jxd actions and USB attach/detach.
     */
    public void registerScreenReceiver() {
        if (!mScreenReceiverRegistered) {
            H.log("screen", "REGISTERED RECEIVER");
            final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction("com.android.music.backgroundcontrol");
            filter.addAction("com.android.jxd.home");
            filter.addAction("com.android.jxd.recovery");
            filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
            filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
            mReceiver = new ScreenReceiver();
            registerReceiver(mReceiver, filter);
            mScreenReceiverRegistered = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the drawer so it is not left open when the activity comes back.
        if (mDrawer != null) mDrawer.closeDrawer();

        // Because the receiver is dropped here, broadcasts only arrive between onCreate or
        // onResume and the next onPause.
        unregisterScreenReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterScreenReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        H.log("KDWN", "onKeyDown() called with: " + "keyCode = [" +
                keyCode + "], event = [" + event + "]");

        // While the drawer is open, D-pad presses are consumed here and never reach super, so the
        // screen behind the drawer does not react to them.
        if ( mDrawer != null && mDrawer.isDrawerOpen() ) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) return true;
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) return true;
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) return true;
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            onMenuClicked();
        }
        // A TV key opens TvTvActivity unless this is one of the four listed screens. The check
        // uses exact getClass equality, so subclasses of those screens are not excluded.
        if (Utils.isKeyCodeTV(keyCode)) {
            if (getClass() != LoginActivityPrototype.class &&
                    getClass() != RentActivity.class &&
                    getClass() != SpeedTestActivity.class &&
                    getClass() != BalanceHelperActivity.class) {

                onTvButtonClicked();
            }
        }
        // Runs for every key, including menu and TV keys that were already handled above.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Simple way for subclasses to receive menu button click
     */
    public void onMenuClicked() {
        // With the drawer disabled the menu key does nothing. RentActivity also blocks the toggle,
        // even when a drawer exists.
        if ( _disableDrawer ) return;

        if (this instanceof RentActivity) return;

        if (mDrawer != null) mDrawer.toggleDrawer();
    }

    /**
     * Simple way for subclasses to receive TV button click
     */
    public void onTvButtonClicked() {
        // Subclasses override this. TvTvActivity consumes TV keys before they reach here, so it
        // never stacks another copy of itself.
        startActivity(new Intent(this, TvTvActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and consumes the press. Only with the drawer closed, or
        // no drawer at all, does normal back navigation run.
        if (mDrawer != null) {
            if (mDrawer.isDrawerOpen()) {
                mDrawer.closeDrawer();
                return;
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void unregisterScreenReceiver() {
        // Both conditions are needed: mReceiver is null before the first registration, and the
        // flag prevents unregistering twice when onPause is followed by onDestroy.
        if (mReceiver != null && mScreenReceiverRegistered) {
            H.log("screen", "RECEIVER UNREGISTERED");
            unregisterReceiver(mReceiver);
            mScreenReceiverRegistered = false;
        }
    }

    /**
     * Drawer item click handler; opens the screen matching the item's name
     *
     * @param view     The list view of the drawer
     * @param view2    The clicked item view
     * @param position Position of the item on the list
     * @param itemId   The id of the item
     * @param object   The clicked drawer item
     *
     * @return true if a drawer item was given, false otherwise
     */
    @Override
    public boolean onItemClick(AdapterView<?> view, View view2, int position, long itemId, IDrawerItem object) {
        if (object != null) {
            // The cast expects every drawer item to be a PrimaryDrawerItem.
            PrimaryDrawerItem drawerItem = (PrimaryDrawerItem) object;
            String drawerName = drawerItem.getName();
            H.log("name = " + drawerName);
            // Items are matched by their displayed name against string resources, so a label must
            // equal one of these strings exactly. A name that matches none still returns true, so
            // the click counts as handled.
            if (drawerName.equals(getString(R.string.main))) {
                startActivity(new Intent(this, LauncherActivity.class));
            } else if (drawerName.equals(getString(R.string.tv))) {
                TvTvActivity.startActivity(this);
            } else if (drawerName.equals(getString(R.string.videos))) {
                startActivity(new Intent(this, VideoBrowserActivity.class));
            } else if (drawerName.equals(getString(R.string.livescore))) {
                ActivityWebview.startActivity(this, A.getUrl(UrlConfig.URL_LIVESCORE));
            } else if (drawerName.equals(getString(R.string.movies))) {
                startActivity(new Intent(this, MovieBrowserActivity.class));
            } else if (drawerName.equals(getString(R.string.my_page))) {
                startActivity(new Intent(this, PersonalBrowserActivity.class));
            } else if (drawerName.equals(getString(R.string.balance))) {
                startActivity(new Intent(this, BalanceBrowserActivity.class));
            } else if (drawerName.equals(getString(R.string.speed_test))) {
                startActivity(new Intent(this, SpeedTestActivity.class));
            } else if (drawerName.equals(getString(R.string.browser))) {
                ExternalAppLauncherHelper.LaunchBrowser(this);
            } else if (drawerName.equals(getString(R.string.settings))) {
                this.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } else if (drawerName.equals(getString(R.string.logout))) {
                logOut();
            } else if (drawerName.equals(getString(R.string.youtube))) {
                ExternalAppLauncherHelper.LaunchYoutubeTV(this);
            } else if (drawerName.equals(getString(R.string.radio))) {
                startActivity(new Intent(this, RadioStationsBrowserActivity.class));
            }

            return true;
        }
        return false;
    }

    /**
     * Asks for confirmation first. "Yes" clears the user, opens the login screen with
     * autologin_nologin set to true and finishes this activity. "No" only closes the dialog.
     */
    public void logOut() {
        new AlertDialogBuilder(this)
                .setMessage(R.string.alert_really_exit)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        User.logOut();
                        Intent intent = new Intent(TvBaseActivity.this, LoginActivityPrototype.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("autologin_nologin", true);
                        intent.putExtras(bundle);
                        TvBaseActivity.this.startActivity(intent);
                        TvBaseActivity.this.finish();
                    }
                })
                .setNegativeButton(getString(R.string.no), null)
                .show();
    }

    /**
     * Called by ScreenReceiver when a USB device is attached and the screen is on. Subclasses may
     * override it.
     */
    public void onUsbConnected() {
        startActivity(new Intent(this, UsbBrowserActivity.class));
    }

    /**
     * Empty hook that subclasses can override; ScreenReceiver calls it on every USB detach.
     */
    public void onUsbDisconnected() {
    }

    /**
     * Inner, non-static class, so each branch can call the enclosing activity's hooks and
     * getSystemService directly.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        private static final String TAG = "ScreenReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {

            // The home action opens the launcher only when canLaunchMainScreen allows it, and it
            // always returns without checking the other actions.
            if (intent.getAction().equals("com.android.jxd.home")) {
                H.log("CLICKED HOME");
                if (canLaunchMainScreen()) {
                    LauncherActivity.startActivity(TvBaseActivity.this);
                }
                return;
            }

            if (intent.getAction().equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
                H.log("ScreenReceiver", "intent = " + intent.getParcelableExtra("device"));
                H.log(TAG, "intent = " + intent.getParcelableExtra("device"));

                final UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
                final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // Requires the USB device list to hold more than one entry and the screen to be
                // on. Otherwise the attach is ignored.
                if (usbManager.getDeviceList().size() > 1 && powerManager.isScreenOn()) {
                    onUsbConnected();
                }
                return;
            }

            if (intent.getAction().equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                H.log(TAG, "intent = " + intent.getParcelableExtra("device"));

                onUsbDisconnected();
                return;
            }

            // Media control is handled only when the inherited listener is set, as TvTvActivity
            // does through setMediaControlsListener. For example, command "next" with repeatcount
            // 3 maps to code 3 and calls onNext(3). A missing repeatcount gives 0, and an unknown
            // or missing command gives -1 and is only logged.
            if (intent.getAction().equals("com.android.music.backgroundcontrol")
                    && listener != null) {
                String command = intent.getStringExtra("command");
                int repeatCount = intent.getIntExtra("repeatcount", 0);

                int commandCode;

                // A missing command extra is treated as an unrecognized command.
                switch (command == null ? "" : command) {
                    case "backward" : commandCode = 0; break;
                    case "previous" : commandCode = 1; break;
                    case "forward" : commandCode = 2; break;
                    case "next" : commandCode = 3; break;
                    case "togglepause" : commandCode = 4; break;
                    default : commandCode = -1;
                }

                switch (commandCode) {
                    case 0:
                        listener.onBackWard(repeatCount);
                        break;

                    case 1:
                        listener.onPrevious(repeatCount);
                        break;

                    case 2:
                        listener.onForward(repeatCount);
                        break;

                    case 3:
                        listener.onNext(repeatCount);
                        break;

                    case 4:
                        listener.onTogglePlayPause();
                        break;

                    default:
                        H.log("MEDIA-CONTROL", "Unrecognized command received: " + command);
                        break;
                }
            }

            // Unlike the branches above, the media-control branch does not return. Each intent
            // carries one action, though, so at most one of these checks matches.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkInternetConnection();
            }

            // This action is passed to the listener as a power-button press, and only when a
            // listener is set.
            if (intent.getAction().equals("com.android.jxd.recovery")) {
                H.log("screen", "POWER RECIEVED");

                if (listener != null) {
                    listener.onPowerPressed();
                }
            }

        }
    }

    /**
     * Gates the home broadcast in ScreenReceiver; it allows the launcher only when the drawer is
     * enabled.
     */
    public boolean canLaunchMainScreen() {
        return ( !_disableDrawer );
    }
}
