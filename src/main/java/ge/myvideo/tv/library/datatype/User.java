/*
 * Keeps the signed-in account as static state shared across the app: the login flag, session key
 * and profile values live in static fields for the current run, while name, password, session key,
 * id, avatar and entitlement flags are written to the preferences from A.getPreferences() so they
 * outlast a restart. logIn posts the credentials, processAuthData turns the reply into that state
 * and reports to the single registered AuthenricatorListener, and logOut clears it again.
 * setListener must be called before logIn, since every outcome calls mListener without a null
 * check.
 */
package ge.myvideo.tv.library.datatype;

import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.core.HeaderConfig;
import ge.myvideo.tv.library.helpers.TimeHelper;
import ge.myvideo.tv.library.network.myvideo.BalanceServices;
import ge.myvideo.tv.library.network.myvideo.UserServices;
import ge.myvideo.tv.library.util.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    public static final String SES_KEY = "SessionKey";
    public static final String GCM_TOKEN = "GCMTokken";
    private static final int ADMIN_STATUS = 5;
    public static final String TAG = "User";
    public static final String USER_NAME = "UserName";
    public static final String USER_EMAIL = "Email";
    public static final String USER_PASS = "UserPass";
    public static final String PREFERED_TV_LANG = "preferedTVLang";
    public static final String USER_ID = "UserId";
    public static final String USER_AVATAR = "UserAvatarURL";

    public static final String IS_RENTING = "isRenting";
    public static final String IS_VALID = "isValid";

    public static final String HAS_ACTIVE_SERVICE = "hasActivatedServices";
    public static final String CLIENT_IS_VALID = "client_is_valid";
    public static final String BOX_IS_RENTED = "box_is_rented";
    public static final String KATV_ID = "katv_id";

    /**
     * These live only in memory; they reset on each process start and are refilled by
     * processAuthData.
     */
    protected static String mKey;
    private static AuthenricatorListener mListener;
    public static Boolean mIsLoggedIn = false;
    protected static int mId;
    protected static String mName;
    public static String _avatarURL;
    public static String _password;
    public static String _username;
    protected static int mStatus;

    private User() {}

    public static void setListener(AuthenricatorListener listener) {
        mListener = listener;

    }

    public static int getId() {
        return mId;
    }

    /**
     * Answers "lost_session" when no preferences are available or the stored value has fewer than
     * five characters; for example a stored "abcd" is reported as lost.
     */
    public static String getSessionID() {
        String result = "lost_session";
        SharedPreferences prefs = A.getPreferences();
        if (prefs != null) {
            result = prefs.getString(User.SES_KEY, "lost_session");
            if (result.length() < 5) {
                result = "lost_session";
            }
        }
        return result;
    }

    public static String getName() {
        return mName;
    }

    public static void setUserId(String userId) {
        A.getPreferences().edit().putString(User.USER_ID, userId).apply();
    }

    public static String log() {
        return "User >>> \nisRenting:" + isRenting() +
                "\nisValid:" + isValid() + "\n" +
                "isRemembered:" + isRemembered();
    }

    /**
     * True only when both the stored name and the stored password are non-empty, so a fresh
     * install with nothing saved is not remembered.
     */
    public static boolean isRemembered() {
        return !getUserName().isEmpty() && !getUserPass().isEmpty();
    }

    /**
     * Writes all six keys in one apply so they change together; mail goes under USER_EMAIL, which
     * processAuthData fills with the name-or-email from the reply.
     */
    public static void updateUserData(String user_name, String mail, String user_pass, String ses_key, String user_id, String avatar) {

        A.getPreferences().edit()
                .putString(User.USER_NAME, user_name)
                .putString(User.USER_PASS, user_pass)
                .putString(User.USER_EMAIL, mail)
                .putString(User.SES_KEY, ses_key)
                .putString(User.USER_ID, user_id)
                .putString(User.USER_AVATAR, avatar)
                .apply();
    }

    public static void setTVPreferedLang(String lang) {
        A.getPreferences().edit().putString(PREFERED_TV_LANG, lang).apply();
    }
    public static String getTVPreferedLang() {
      return   A.getPreferences().getString(PREFERED_TV_LANG, "RUS");
    }


    public static void saveGCMTokken(String tokken) {
        A.getPreferences().edit().putString(GCM_TOKEN, tokken).apply();
    }


    public static String getUserPass() {
        return A.getPreferences().getString(User.USER_PASS, "");
    }
    private static void clearUserPass() {
        A.getPreferences().edit().putString(User.USER_PASS, "").apply();
    }

    public static String getUserName() {
        return A.getPreferences().getString(User.USER_NAME, "");
    }

    public static String getUserMail() {
        return A.getPreferences().getString(User.USER_EMAIL, "");
    }

    /**
     * Defaults to "0" when no id was ever stored.
     */
    public static String getUserID() {
        return A.getPreferences().getString(User.USER_ID, "0");
    }

    public static String getUserAvatarURL() {
        return A.getPreferences().getString(User.USER_AVATAR, "");
    }

    /**
     * mStatus comes from the ses_info status of the last successful login and is 0 until then.
     */
    public static boolean isAdmin() {
        return mStatus == ADMIN_STATUS;
    }


    public static boolean isRenting() {
        return A.getPreferences().getBoolean(IS_RENTING,false);
    }

    public static boolean isValid() {
        return A.getPreferences().getBoolean(IS_VALID,false);
    }

    public static void setIsRenting(boolean value) {
        H.log("RENTPROBLEM", "setIsRenting() called with: value = [" + value + "]");
        A.getPreferences().edit().putBoolean(IS_RENTING, value).apply();
    }

    public static void setIsValid(boolean value) {
        H.log("RENTPROBLEM", "setIsValid() called with: value = [" + value + "]");
        A.getPreferences().edit().putBoolean(IS_VALID, value).apply();
    }

    public static boolean isLogedIn() {
        H.log("APPAPP", "mIsLoggedIn = " + mIsLoggedIn);
        return mIsLoggedIn;
    }

    public interface AuthenricatorListener {
        void onSuccess();

        void onFail(boolean isNetworkError);
    }

    /**
     * Clears the in-memory login and the session key; resetPreferences keeps the stored name and
     * password so isRemembered can still be true, while wipePreferences also blanks those two.
     */
    public static void logOut() {
        mIsLoggedIn = Boolean.FALSE;
        mId = 0;
        mKey = null;
        mName = null;
        _username = null;
        _password = null;
        A.getPreferences().edit().putString(User.SES_KEY, "lost_session").apply();

        if ("TV_BOX".equals("MOBILE")) {
            wipePreferences();
            UserServices.updateCurrentInstalation("", "", "", "", "", "", "", "");
        } else {
            resetPreferences();
        }
    }

    public static void resetPreferences() {
        A.getPreferences().edit()
                .putString(User.SES_KEY, "lost_session")
                .putString(User.USER_ID, "")
                .putString(User.USER_AVATAR, "")
                .apply();
    }

    public static void wipePreferences() {
        A.getPreferences().edit()
                .putString(User.SES_KEY, "lost_session")
                .putString(User.USER_ID, "")
                .putString(User.USER_AVATAR, "")
                .putString(User.USER_NAME, "")
                .putString(User.USER_PASS, "")
                .apply();
    }

    public static void clearFields() {
        updateUserData("", "", "", "", "", "");
    }

    public static boolean isSessionKeyValid() {
        return !getSessionID().equals("lost_session") && !getSessionID().isEmpty();
    }

    /**
     * The credentials are kept in _username and _password because processAuthData later persists
     * them and falls back to _username for the name-or-email.
     */
    public static void logIn(final String username, final String userpass) {
        final String url = A.getUrl(UrlConfig.URL_AUTH);

        _username = username;
        _password = userpass;

        StringRequest myReq;

        // 1 = POST
        myReq = new StringRequest(1, url, new com.android.volley.Response.Listener<String>(){
            @Override
            public void onResponse(final String response) {
            // A successful HTTP reply is not yet a login: processAuthData decides from the body,
            // and passing false means a rejected login also clears the stored password.
            processAuthData( response,false);
            }
        }, new com.android.volley.Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                H.log("HEADER", error.toString());
                H.log("HEADER", error.networkResponse);
                error.printStackTrace();
                // Timeouts and missing connections report onFail(true) so the listener can tell
                // network trouble apart from every other error, including server error codes.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    mListener.onFail(true);
                } else {
                    mListener.onFail(false);
                }

            }
        }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("un", username);
                headers.put("up", userpass);
                if ("tvboxGe".contains("tvbox")) {
                    headers.put("mac", NetworkUtils.getMacAddress());
                }
                return headers;
            }

            @Override
            public Map<String, String> getHeaders() {
                return HeaderConfig.getHeaders();
            }
        };
        // One 5000 ms attempt with zero retries, so the 1.5 backoff multiplier never comes into
        // play and a slow server fails after about five seconds.
        int socketTimeout = 5000;//5 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.5f);
        myReq.setRetryPolicy(policy);
        A.getRequestQueue().add(myReq);

    }


    /**
     * isRemembered tells whether this reply answers saved credentials; only when it is false does
     * a failed login also blank the stored password.
     */
    public static void processAuthData(String response, boolean isRemembered) {
        H.log("processAuthData", "auth response received");
        AuthResponse authData = parseAuthResponse(response);
        if (authData != null) {
            mId = authData.userId;
            mKey = authData.sessionKey;
            setIsRenting(authData.isRented);
            setIsValid(authData.isValid);
            setHasActiveService(authData.hasServicesActivated);
            User._avatarURL = authData.avatarUrl;
            User.mName = authData.name;
            User.mStatus = authData.status;
            try {
                // Locale.US keeps parsing independent of the device language; a bad or empty
                // server_time only skips the clock update and the login carries on.
                TimeHelper.setServerTimeAtStart(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(authData.serverTime));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Must run after mId and mKey are set above, since it persists them; it also saves
            // _username and _password from the last logIn call.
            User.updateUserData(User._username, authData.userNameOrEmail, User._password, User.mKey, User.mId + "", User._avatarURL);
            BalanceServices.updateBalancePacks();

            // Only a rented box needs a valid client: rented and valid succeeds, rented and
            // invalid fails as a non-network error, and an unrented account always succeeds.
            if (authData.isRented) {
                if (authData.isValid) {
                    mListener.onSuccess();
                } else {
                    mListener.onFail(false);
                }
            } else {
                mListener.onSuccess();
            }

        } else {
            H.log(TAG, "login failed");
            // logOut runs after the password clear and also nulls _username and _password, so a
            // failed login leaves no in-memory credentials.
            if(!isRemembered){clearUserPass();}
            User.logOut();
            mListener.onFail(false);
        }
    }


    public static class AuthResponse {
        public String sessionKey;
        public int userId;
        public String name;
        public int status;
        public String userNameOrEmail;
        public boolean isRented;
        public boolean hasServicesActivated;
        public boolean isValid;
        public String serverTime;
        public String avatarUrl;
    }

    /**
     * Returns null unless status is the integer 1 and auth_data is present; only the JSONObject
     * constructor can throw JSONException here, so a malformed body also yields null. Setting
     * mIsLoggedIn is a side effect of a successful parse and happens before processAuthData
     * continues.
     */
    public static AuthResponse parseAuthResponse(String response) {
        AuthResponse result = null;
        H.log("WTF", "parseAuthResponse");
        try {
            JSONObject json = new JSONObject(response);
            String status = json.optInt("status") + "";
            if (status.equals("1") && json.has("auth_data")) {
                result = new AuthResponse();
                JSONObject auth_data = json.optJSONObject("auth_data");
                result.userId = auth_data.optInt("user_id");
                result.sessionKey = auth_data.optString("ses_key");
                result.isRented = auth_data.optBoolean(User.BOX_IS_RENTED, false);
                result.isValid = auth_data.optBoolean(User.CLIENT_IS_VALID, false);
                JSONObject ses_info = auth_data.optJSONObject("ses_info");
                // hasServicesActivated only checks that the user_services key exists, not what it
                // holds.
                result.hasServicesActivated = ses_info.has("user_services");
                result.avatarUrl = ses_info.optString("user_avatar");
                result.name = ses_info.optString("name", "");
                result.status = ses_info.optInt("status");
                result.serverTime = auth_data.optString("server_time");
                result.userNameOrEmail = auth_data.optString("user_email");
                // A missing, blank or literal "null" email falls back to the name given at logIn.
                if (result.userNameOrEmail == null || result.userNameOrEmail.equals("null") || result.userNameOrEmail.length() == 0) {
                    result.userNameOrEmail = User._username;
                }
                mIsLoggedIn = Boolean.TRUE;
            } else {
                return null;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setHasActiveService(boolean b) {
        A.getPreferences().edit().putBoolean(HAS_ACTIVE_SERVICE, b).apply();
    }

    public static boolean hasActiveService() {
        return A.getPreferences().getBoolean(HAS_ACTIVE_SERVICE, false);
    }
}
