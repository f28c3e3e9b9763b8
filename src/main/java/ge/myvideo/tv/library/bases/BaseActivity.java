/*
 * Full-screen base activity that keeps the system UI hidden, holds startup until a network
 * connection exists when one is required, and reports screen views and events to the tracker owned
 * by BaseApplication. In onCreate, setContentView reads layoutResourceID before setVariables runs,
 * so that field has to be set earlier. The other settings can be set in setVariables, since they
 * are read after it. When a connection is missing, checkInternetConnection polls through mHandler,
 * showing a progress dialog, and after the retry limit shows an alert. Only then does the deferred
 * onCreateInit run. onPause cancels polling and dismisses the dialogs, and onResume starts polling
 * again.
 */
package ge.myvideo.tv.library.bases;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ge.myvideo.tv.library.R;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.helpers.DialogHelper;
import ge.myvideo.tv.library.interfaces.RemoteControlerListener;
import ge.myvideo.tv.library.util.SystemUiHider;

public abstract class BaseActivity extends Activity {
    public SystemUiHider mSystemUiHider;
    /**
     * Cleared in onCreate and replaced only through setMediaControlsListener.
     */
    public RemoteControlerListener listener;
    /**
     * Created in onCreate on the thread that runs it, so posted runnables (touch flag, connection
     * retries) run there; null before onCreate.
     */
    protected Handler mHandler;
    protected int layoutResourceID;
    /**
     * When true, onCreate, onResume and onActivityResult all check connectivity first.
     */
    protected boolean internetConnectionIsRequired;
    /**
     * Prefix for screen names; for example "Player" and "init" are sent as "Player : init".
     */
    protected String trackerText;

    public static final int RESULT_FALSE = 0;
    public static final int RESULT_TRUE = 1;
    public static final int RESULT_SUPER = -1;

    private boolean mIsBuffering = false;

    /**
     * Static, so one value is shared by every activity in the process.
     */
    public static Boolean mInteractionFromTouch = false;

    /**
     * Counts consecutive failed checks; reset to 0 on success and when the limit is reached.
     */
    Integer mCheckInternertRetryCount = 0;
    Integer mCheckInternertMaxRetryCount = 25;
    ProgressDialog mCheckInternetDialog;
    private AlertDialog internetAlertDialog;
    /**
     * Kept so the pending retry can be removed before a new one is posted and in onPause.
     */
    private Runnable mCheckInternetRetry;
    /**
     * Set only when onCreate defers init; cleared on the first successful check so onCreateInit
     * runs once.
     */
    private boolean mInitPending;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press sets the flag at once; release or cancel sets it again 10 ms later through
        // mHandler.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mInteractionFromTouch = true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInteractionFromTouch = true;
                }
            }, 10);
        }
        return super.onTouchEvent(event);
    }

    public static Boolean isInteractionFromTouch() {
        return mInteractionFromTouch;
    }

    /**
     * On create method for base activity.
     * sets a full screen layout.
     * add system ui hide changer
     *
     * @param savedInstanceState Save bundle
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /// Remote controler Listener
        listener = null;

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(layoutResourceID);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getActionBar() != null) {
            getActionBar().hide();
        }

        mSystemUiHider = SystemUiHider.getInstance(this, getRootView(), 2);
        mSystemUiHider.setup();
        // Keep the system UI hidden whenever its visibility changes.
        mSystemUiHider
                .setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
                    @Override
                    public void onVisibilityChange(boolean visible) {
                        // Hides again on every visibility change, so system bars shown by the user
                        // do not stay up.
                        mSystemUiHider.hide();
                    }
                });
        mSystemUiHider.hide();


        mHandler = new Handler();
        setVariables();


        // A required connection starts the activity in the buffering state until endBuffering is
        // called.
        if (internetConnectionIsRequired) {
            mIsBuffering = true;
        }


        // Without a connection, onCreateInit is deferred; the retry loop calls it once a
        // connection is found.
        if (internetConnectionIsRequired && !H.isConnectedToInternet()) {
            mInitPending = true;
            checkInternetConnection();
        } else {
            // The "init" screen view is sent before subclass init, on both the direct path and the
            // deferred one.
            sendView("init");
            onCreateInit();
        }
    }

    /**
     * Hook for subclasses to set internetConnectionIsRequired and trackerText; it runs before both
     * are read.
     */
    protected void setVariables() {
    }

    protected abstract void onCreateInit();

    public void setMediaControlsListener(RemoteControlerListener listener) {
        this.listener = listener;
    }

    public void sendEvent(String category, String action, String label) {
        // Assumes the application class extends BaseApplication; the tracker is the one it created
        // in its onCreate.
        BaseApplication application = (BaseApplication) getApplication();
        Tracker t = application.getTracker();
        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    public void sendView(String screenName) {
        BaseApplication application = (BaseApplication) getApplication();
        Tracker mTracker = application.getTracker();


        mTracker.setScreenName(trackerText + " : " + screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a connection the result is not passed to onActivityResultInit; polling starts
        // instead.
        if (internetConnectionIsRequired && !H.isConnectedToInternet()) {
            checkInternetConnection();
        } else {
            onActivityResultInit(requestCode, resultCode, data);
        }
    }

    protected void onActivityResultInit(int requestCode, int resultCode, Intent data) {
    }


    /**
     * Polls every 3 seconds, up to 25 tries (about 75 seconds), before giving up with the alert.
     * onResume also calls it when a connection is required; a pending retry is replaced, not
     * duplicated.
     */
    public final void checkInternetConnection() {
        // On success it resets the counter, dismisses both dialogs and runs any deferred init; on
        // failure it counts, then either reposts itself or shows the alert.
        H.log("screen", "check connection");
        if (H.isConnectedToInternet()) {
            H.log("screen", "is connected");

            mCheckInternertRetryCount = 0;

            if (mCheckInternetDialog != null) {
                // Any exception from dismiss is ignored, so a dialog whose window is already gone
                // does not stop the pending init.
                try {
                    mCheckInternetDialog.dismiss();
                } catch (Exception err) {
                }
            }

            if (internetAlertDialog != null) {
                try {
                    internetAlertDialog.dismiss();
                } catch (Exception err) {
                }
            }

            if (mInitPending) {
                mInitPending = false;
                sendView("init");
                onCreateInit();
            }
        } else {
            // Example: failures 1 to 24 keep polling; the 25th equals the limit, so the count goes
            // back to 0 and the alert is shown.
            mCheckInternertRetryCount++;
            if (mCheckInternertMaxRetryCount == mCheckInternertRetryCount) {
                mCheckInternertRetryCount = 0;

                H.log("screen", "no connection");

                // The count was just reset to 0, so the guard at the top of noInternetConnection
                // lets the alert through.
                noInternetConnection();


            } else {
                // The progress dialog is built only the first time; later failures reuse the same
                // field.
                if (mCheckInternetDialog == null) {
                    H.log("screen", "show dialog");

                    mCheckInternetDialog = new ProgressDialog(this);
                    mCheckInternetDialog.setIndeterminate(true);
                    mCheckInternetDialog.setOwnerActivity(this);
                    mCheckInternetDialog.setCancelable(false);
                    mCheckInternetDialog.setMessage(getString(R.string.alert_connecting_to_internet));

                    // Showing is skipped while finishing, and any exception from show is ignored.
                    if (!isFinishing()) {
                        try {
                            mCheckInternetDialog.show();
                        } catch (Exception err) {
                        }
                    }
                }

                H.log("screen", "rerun check connection");

                // Removing the previous runnable keeps at most one retry pending.
                if (mCheckInternetRetry != null) {
                    getHandler().removeCallbacks(mCheckInternetRetry);
                }
                mCheckInternetRetry = new Runnable() {
                    @Override
                    public void run() {
                        checkInternetConnection();
                    }
                };
                // Each retry runs three seconds after the previous failed check.
                getHandler().postDelayed(mCheckInternetRetry, 3000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismissing here keeps a dialog from leaking its window after pause. The retry runnable
        // is cancelled too; onResume starts polling again.
        if (mCheckInternetRetry != null) {
            getHandler().removeCallbacks(mCheckInternetRetry);
        }

        if (mCheckInternetDialog != null) {
            mCheckInternetDialog.dismiss();
        }

        if (internetAlertDialog != null) {
            internetAlertDialog.dismiss();
        }
    }

    /**
     * Does nothing while the count is between 1 and 24, that is while polling is still in
     * progress; with a count of 0 it builds and shows the alert.
     */
    public final void noInternetConnection() {
        if (mCheckInternertRetryCount > 0 && mCheckInternertRetryCount < mCheckInternertMaxRetryCount) {
            return;
        }

        AlertDialog.Builder builder = DialogHelper.getAlert(getApplicationContext(), R.string.alert_no_internet_connection)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opening settings also finishes this activity, so the user returns to a
                        // fresh launch.
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                        finish();
                    }
                })
                .setNegativeButton(R.string.try_again, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // "Try again" restarts the activity by finishing it and relaunching it
                        // with its own intent.
                        finish();
                        startActivity(getIntent());
                    }
                })
                .setCancelable(false);

        internetAlertDialog = builder.create();
        internetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                // Give focus to the "try again" button.
                final Button negativeButton = internetAlertDialog.getButton(Dialog.BUTTON_NEGATIVE);
                // Focusable in touch mode too, so requestFocus succeeds whichever input mode is
                // active.
                negativeButton.setFocusable(true);
                negativeButton.setFocusableInTouchMode(true);
                negativeButton.requestFocus();
            }
        });

        if (!isFinishing()) {
            try {
                internetAlertDialog.show();
            } catch (Exception err) {
            }
        }

    }

    public void startBuffering() {
        mIsBuffering = true;
    }

    /**
     * Finds the owning activity through the view's context; does nothing when that context is not
     * a BaseActivity.
     */
    public static void startBuffering(View v) {
        Context c = v.getContext();

        if (c != null && BaseActivity.class.isInstance(c)) {
            ((BaseActivity) c).startBuffering();
        }
    }

    public void endBuffering() {
        mIsBuffering = false;
    }

    public static void endBuffering(View v) {
        Context c = v.getContext();

        if (c != null && BaseActivity.class.isInstance(c)) {
            ((BaseActivity) c).endBuffering();
        }
    }


    public Handler getHandler() {
        return mHandler;
    }

    public ViewGroup getRootView() {
        // Root of the decor view, which is the view the UI hider is attached to.
        return (ViewGroup) getWindow().getDecorView().getRootView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the connection check cancelled in onPause, then hides the system UI again.
        if (internetConnectionIsRequired) {
            checkInternetConnection();
        }

        mSystemUiHider.hide();
    }

    public boolean isBuffering() {
        return mIsBuffering;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
