/*
 * Drives app startup from the version check to the first screen, delegating every dialog, form and
 * page launch to the host. onResume shows a progress dialog and schedules checkVersion after 15
 * seconds. The version response sets server time, stores helper app versions and APK links in
 * preferences, and either prompts for an update or runs the MAC-based rental check. decideEntrance
 * then routes to the home, renting or login screen using User's state and the wasForceLoggedOut
 * flag, which handleIntent sets and a successful login clears. authenricatorListener is registered
 * with User in the constructor and reacts to login success or failure.
 */
package ge.myvideo.tv.loginFlow;

import android.content.Intent;
import android.os.Handler;

import ge.myvideo.tv.library.BuildConfig;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.helpers.TimeHelper;
import ge.myvideo.tv.library.loginFlow.ILoginFlowHost;
import ge.myvideo.tv.library.loginFlow.TryAgainCallback;
import ge.myvideo.tv.library.network.myvideo.UtilServices;
import ge.myvideo.tv.library.util.VMCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class LoginFlow {
    public static final String TAG = "LoginFlow";

    public static final String AUTOLOGIN_NOLOGIN = "autologin_nologin";
    public static final String AUTOLOGIN_AUTHERROR = "autologin_autherror";
    public static final String TEST_RUN = "test_run";
    public static final String VERSION = "version";
    public static final String APK = "apk";

    private ILoginFlowHost host;
    /**
     * Set only from the intent. When true, MAC auth data is logged but not passed to User.
     */
    private boolean isTestRun = false;

    /**
     * Set when an intent marks a forced logout. It stops decideEntrance from logging in
     * automatically and from sending renters home, and only a successful login clears it.
     */
    private boolean wasForceLoggedOut = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * LoginFlow, and that thread must have a looper.
     */
    private Handler mainHandler = new Handler();

    public LoginFlow(ILoginFlowHost host) {
        // Field initializers run before this body, so authenricatorListener is already assigned
        // when it is handed to User even though it is declared further down.
        this.host = host;
        User.setListener(authenricatorListener);
    }

    /***************************************************************************
     *                             USER AUTHORIZATION
     ***************************************************************************/

    public void login(String name, String pass) {
        H.log(TAG, "login " + name);
        host.showProgressDialog("ავტორიზაციის მცდელობა");
        User.logIn(name, pass);
    }

    /**
     * Handles failures in priority order: a timeout always gets a retry dialog, then a renter goes
     * to the renting page, then a remembered user gets a prefilled form. Only when none of these
     * apply is the wrong-credentials error shown.
     */
    public User.AuthenricatorListener authenricatorListener = new User.AuthenricatorListener() {
        @Override
        public void onSuccess() {
            // Clearing the flag before decideEntrance lets a valid renter reach the home page
            // after logging in by hand following a forced logout.
            wasForceLoggedOut = false;
            decideEntrance();
        }

        @Override
        public void onFail(boolean isTimeout) {
            if (isTimeout) {
                H.log(TAG, "onFail timeout");
                host.showTryAgainDialog("Timeout/Network error", new TryAgainCallback() {
                    @Override
                    public void onErrorHandlerClicked() {
                        // The retry action only returns to the login form with the button focused;
                        // it does not resend the login.
                        host.showLoginForm();
                        host.focusAuthButton();
                    }
                });

                return;
            }

            if (User.isRenting()) {
                H.log(TAG, "onFail USER isRenting");
                host.launchRentingPage();
                return;
            }

            if (User.isRemembered()) {
                H.log(TAG, "onFail USER REMEMBERED");
                host.showLoginForm();
                host.fillLoginFields();

                H.log(TAG, "autoLogin 2");
                return;
            }

            H.log(TAG, "onFail USER UNKNOWN");
            handleWrongCredentials();

        }
    };

    /**************************************************************************
     *                                INIT
     * ************************************************************************
     */

    public void onResume() {
        host.showProgressDialog("იტვირთება...");
        // The progress dialog appears at once, but the check starts 15000 ms later. An onPause
        // inside that window cancels the check, and the next onResume schedules a new one.
        mainHandler.postDelayed(checkVersionRunnable, 15000);

    }

    public void onPause() {
        mainHandler.removeCallbacks(checkVersionRunnable);
    }

    public void onDestroy() {
        host.hideProgressDialog();
        // Removing the pending callback keeps a scheduled check from running after the host is
        // destroyed.
        mainHandler.removeCallbacks(checkVersionRunnable);
    }

    private Runnable checkVersionRunnable = new Runnable() {
        @Override
        public void run() {
            checkVersion();
        }
    };

    public void handleIntent(Intent intent) {
        if (intent != null) {
            isTestRun = intent.getBooleanExtra(TEST_RUN, false);

            // AUTOLOGIN_AUTHERROR is read only when AUTOLOGIN_NOLOGIN is true, and a missing extra
            // reads as false.
            if (intent.getExtras() != null && intent.getExtras().getBoolean(AUTOLOGIN_NOLOGIN)) {
                wasForceLoggedOut = true;

                if (intent.getExtras().getBoolean(AUTOLOGIN_AUTHERROR)) {
                    handleWrongCredentials();
                }
            }
        }
    }

    private void handleWrongCredentials() {
        host.showLoginForm();
        host.showErrorDialog("ელ.ფოსტა ან პაროლი არასწორია!");
    }

    /*************************************************************************
     *                            CHECK_VERSION
     * ***********************************************************************
     */

    public void checkVersion() {
        // On nexus builds no progress dialog is shown here, though the one from onResume may still
        // be visible.
        if (!BuildConfig.IS_NEXUS) {
            host.showProgressDialog("განახლების შემოწმება");
        }
        VMCache.onGetDataReceivedListener<JSONObject> listener = new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject result) {
                // set correct time from response
                String response = result.optString("server_time");
                // optString yields "" when server_time is missing, which fails to parse. The
                // ParseException is only printed and server time is left unchanged. Parsing uses
                // the device's default time zone.
                try {
                    TimeHelper.setServerTimeAtStart(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(response));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // nexus builds skip the chrome, youtube and ps app info
                if (BuildConfig.IS_NEXUS) {
                    decideEntrance();
                    return;
                }

                // Each helper-app block writes its version and link even when its key is absent,
                // overwriting earlier values with 0 and "".
                int chromeVersionCode = 0;
                String chromeLink = "";
                if (result.has("chrome")) {
                    JSONObject chromeJson = result.optJSONObject("chrome");
                    chromeVersionCode = chromeJson.optInt(VERSION);
                    chromeLink = chromeJson.optString(APK);
                }
                A.getPreferences().edit().putInt("chromeVersionCode", chromeVersionCode).apply();
                A.getPreferences().edit().putString("chromeLink", chromeLink).apply();

                int youtubeVersionCode = 0;
                String youtubeLink = "";
                if (result.has("youtube")) {
                    JSONObject youtubeJson = result.optJSONObject("youtube");
                    youtubeVersionCode = youtubeJson.optInt(VERSION);
                    youtubeLink = youtubeJson.optString(APK);
                }
                A.getPreferences().edit().putInt("youtubeVersionCode", youtubeVersionCode).apply();
                A.getPreferences().edit().putString("youtubeLink", youtubeLink).apply();

                int psVersionCode = 0;
                String psLink = "";
                if (result.has("ps")) {
                    JSONObject psJson = result.optJSONObject("ps");
                    psVersionCode = psJson.optInt(VERSION);
                    psLink = psJson.optString(APK);
                }
                A.getPreferences().edit().putInt("psVersionCode", psVersionCode).apply();
                A.getPreferences().edit().putString("psLink", psLink).apply();

                int youtubeLegacyVersionCode = 0;
                String youtubeLegacyLink = "";
                if (result.has("legacyYoutube")) {
                    JSONObject youtubeJson = result.optJSONObject("legacyYoutube");
                    youtubeLegacyVersionCode = youtubeJson.optInt(VERSION);
                    youtubeLegacyLink = youtubeJson.optString(APK);
                }
                A.getPreferences().edit().putInt("legacyYoutubeVersionCode", youtubeLegacyVersionCode).apply();
                A.getPreferences().edit().putString("legacyYoutubeLink", youtubeLegacyLink).apply();

                // optInt gives 0 when the key is missing, so no update prompt appears. For
                // example, latestVersion 42 against version code 40 shows the alert, while 40
                // against 40 goes on to the MAC check.
                int latestVersion = result.optInt("latestVersion");

                if (latestVersion > A.getVersionCode()) {
                    H.log("Update available!");
                    final String alert = result.optString("alert");
                    final String alertUrl = result.optString("appURI");

                    // The dialog's action opens the update page at appURI. This branch never
                    // reaches decideEntrance, so the outdated app goes no further.
                    host.showTryAgainDialog(alert, new TryAgainCallback() {
                        @Override
                        public void onErrorHandlerClicked() {
                            host.launchUpdatePage(alertUrl);
                        }
                    });

                } else {
                    host.showProgressDialog("ინფორმაციის განახლება");
                    // The rental check answers through macReportResponseListener.
                    UtilServices.checkMacAuth(macReportResponseListener);
                }
            }

            @Override
            public void onError(Exception e) {
                // VMCache runs reauthOrLogout right after this handler, so unless the error is a
                // 401 followed by a successful re-login, forceLogOut also runs. The retry button
                // reruns the whole version check.
                H.log(TAG, "checkVersion onError " + e);
                host.hideProgressDialog();
                host.showTryAgainDialog(new TryAgainCallback() {
                    @Override
                    public void onErrorHandlerClicked() {
                        checkVersion();
                    }
                });
            }
        };

        // The four-argument getData sets dontCache, so the 600-second ttl has no effect and every
        // check reaches the server. VMCache also sends this URL without a session key.
        VMCache.getData(A.getUrl(UrlConfig.URL_APP_VERSION), VMCache.REQ_JSON_OBJECT, 600, listener);
    }

    public UtilServices.MacReportResponse macReportResponseListener = new UtilServices.MacReportResponse() {
        @Override
        public void onIsRenting(String authData) {
            H.log(TAG, "MAC AUTH response = " + authData);
            // Neither branch calls decideEntrance here.
            if (!isTestRun) {
                User.processAuthData(authData, true);
            }
        }

        @Override
        public void onNotRenting() {
            // With both flags cleared, decideEntrance can reach the home page only after a later
            // login. A remembered user is logged in again, or shown a filled form after a forced
            // logout; anyone else gets the login form.
            User.setIsRenting(false);
            User.setIsValid(false);
            decideEntrance();
        }

        @Override
        public void onFail(Exception e) {
            // The message is empty, and the retry repeats only the MAC check, not the version
            // check.
            host.showTryAgainDialog("", new TryAgainCallback() {
                @Override
                public void onErrorHandlerClicked() {
                    host.showProgressDialog("ინფორმაციის განახლება");
                    UtilServices.checkMacAuth(macReportResponseListener);
                }
            });
        }
    };

    public void decideEntrance() {
        // Routing from User's flags: a renter goes home only when valid and not force-logged-out,
        // otherwise to the renting page. A non-renter who is logged in and valid goes home. A
        // remembered user is logged in silently, or after a forced logout is shown a filled form
        // with the button focused. Anyone else gets an empty login form.
        H.log(TAG, "No need to update, wasForceLoggedOut : " + wasForceLoggedOut);
        H.log(TAG, User.log());
        host.hideProgressDialog();

        if (User.isRenting()) {
            if (User.isValid() && !wasForceLoggedOut) {
                host.launchHomePage();
            } else {
                host.launchRentingPage();
            }
        } else {
            if (User.mIsLoggedIn && User.isValid()) {
                host.launchHomePage();
            } else if (User.isRemembered()) {
                if (!wasForceLoggedOut) {
                    // This login's outcome is handled by authenricatorListener. For a remembered
                    // user who is not renting, a non-timeout failure leads to the prefilled form
                    // rather than the credentials error.
                    User.logIn(User.getUserName(), User.getUserPass());
                } else {
                    host.showLoginForm();
                    host.fillLoginFields();
                    host.focusAuthButton();
                    H.log(TAG, "wasForceLoggedOut");
                }
            } else {
                host.showLoginForm();
            }
        }
    }

}
