/*
 * Wraps the account endpoints: sending a phone verification SMS, logging in with a phone code, and
 * logging in with a username and password or a Facebook token. Each call is a Volley POST added to
 * the shared request queue. Every login path ends in handleAuthResponse, which parses the JSON
 * reply. On success it stores the session in User, marks the user logged in and sets the server
 * clock, then calls LoginReciever.onSuccess; any other outcome goes to onFail. Nothing is
 * returned, so results arrive only through the listener interfaces declared here.
 */
package ge.myvideo.tv.library.network.myvideo;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.core.HeaderConfig;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.helpers.AnalyticsHelper;
import ge.myvideo.tv.library.helpers.TimeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserServices {

	private static final String	TAG	= "UserServices";

	/**
	 * Form field names for the login request; baseLlogIn sends UN and UP together, or FB_TOKEN
	 * alone.
	 */
	public static final String	UN						= "un";
	public static final String	UP						= "up";
	public static final String	FB_TOKEN				= "fb_token";

	/**
	 * JSON keys read by handleAuthResponse: STATUS at the top level, the session key, id, email
	 * and server time inside AUTH_DATA, and profile fields inside SES_INFO.
	 */
	public static final String	STATUS					= "status";
	public static final String	AUTH_DATA				= "auth_data";
	public static final String	SES_INFO				= "ses_info";
	public static final String	SES_KEY					= "ses_key";
	public static final String	USER_ID					= "user_id";
	public static final String	USER_EMAIL				= "user_email";
	public static final String	NAME					= "name";
	public static final String	USER_AVATAR				= "user_avatar";
	public static final String	USER_BD_DATE			= "user_bd_date";
	public static final String	USER_SEX				= "user_sex";
	public static final String	IS_PARTNER				= "is_partner";
	public static final String	FB_ID					= "fb_id";
	public static final String	SERVER_TIME				= "server_time";
	/**
	 * Pattern that server_time must match to be parsed; the parser uses Locale.US, so parsing does
	 * not depend on the device locale.
	 */
	public static final String	YYYY_MM_DD_HH_MM_SS		= "yyyy-MM-dd HH:mm:ss";

	private UserServices() {
	}

	public static void updateCurrentInstalation(String name, String facebook_id, String avatar_url, String birthday, String is_partner, String sex, String email, String user_id) {
	}

	/**
	 * POSTs (Volley method 1) to the verification URL. The phone number is put into the URL by
	 * String.format and is also sent as the phone_num form field.
	 */
	public static void sendPhoneVerificationSMS(final String phone_num, final SendSmsListener sendSmsListener) {
		StringRequest request = new StringRequest(1, String.format(A.getUrl(UrlConfig.URL_SEND_VERIFICATION_SMS), phone_num), 
				new com.android.volley.Response.Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						H.log("sendPhoneVerificationSMS " + response);
						try {
							JSONObject temp_json = new JSONObject(response);
							String message = temp_json.optString("message");
							// optInt gives 0 when action_enum is missing, so only an explicit 1
							// counts as success; any other value, including a missing key, goes to
							// onFail.
							int actionEnum = temp_json.optInt("action_enum");
							String status = String.valueOf(temp_json.optString("status"));
							if (actionEnum == 1) {
								sendSmsListener.onSuccess(status, message);
							} else {
								sendSmsListener.onFail(actionEnum, status, message);
							}
						} catch (JSONException e) {
							// If the reply is not valid JSON it is only printed, and neither
							// listener method is called.
							e.printStackTrace();
						}					}
				}, 
				new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						H.log("sendPhoneVerificationSMS", error.toString());
						H.log("sendPhoneVerificationSMS", error.networkResponse);
						error.printStackTrace();
						// Network errors arrive as actionEnum 0 with an empty status and the
						// Volley error text as the message.
						sendSmsListener.onFail(0, "", error.toString());
					}
				}
		) {
			// Volley encodes this map as the form-encoded POST body.
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				params.put("phone_num", phone_num);

				return params;
			}

		};
		A.getRequestQueue().add(request);
	}
	
	
	
	/**
	 * onSuccess fires only for action_enum 1; onFail receives both server refusals and network
	 * errors.
	 */
	public static interface SendSmsListener {
		public void onFail(int actionEnum, String status, String message);

		public void onSuccess(String status, String message);
	}

	/**
	 * Sends the phone number and code to the mobile auth URL. The reply goes through
	 * handleAuthResponse with an empty password, so User stores an empty password for phone
	 * logins.
	 */
	static public void authWithPhone(final String phone_num, final String code, final LoginReciever reciever) {
		StringRequest request = new StringRequest(1, A.getUrl(UrlConfig.URL_AUTH_MOBILE),
				new com.android.volley.Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						H.log("authWithPhone " + response);
						handleAuthResponse(response, "", reciever);
					}
				},
				new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						H.log("authWithPhone", error.toString());
						H.log("authWithPhone", error.networkResponse);
						error.printStackTrace();
						reciever.onFail(error.getMessage());
					}
				}
		) {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				params.put("phone_num", phone_num);
				params.put("code", code);

				return params;
			}

		};
		A.getRequestQueue().add(request);
	}


	/**
	 * Null user and password make getParams send only the token.
	 */
	static public void logInFacebook(final String facebook_token, final LoginReciever reciever) {
		baseLlogIn(null, null, facebook_token, reciever);
	}

	/**
	 * A null token makes getParams send UN and UP.
	 */
	static public void logIn(final String user, final String password, final LoginReciever reciever) {
		baseLlogIn(user, password, null, reciever);
	}
	
	/**
	 * Shared POST to the auth URL for both login styles. Headers come from HeaderConfig, and
	 * getParams picks the form fields by checking whether facebook_token is null.
	 */
	static private void baseLlogIn(final String user, final String password, final String facebook_token, final LoginReciever reciever) {

		H.log("User", "logIn");

		StringRequest request = new StringRequest(1, A.getUrl(UrlConfig.URL_AUTH),
				new com.android.volley.Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The password the user typed is passed on so that User can keep it after
						// a successful login.
						handleAuthResponse(response, password, reciever);
					}
				},
				new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						H.log("HEADER", error.toString());
						H.log("HEADER", error.networkResponse);
						error.printStackTrace();
						reciever.onFail(error.getMessage());
					}
				}) {

			@Override
			public Map<String, String> getHeaders() {
				return HeaderConfig.getHeaders();
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				if (facebook_token == null) {
					params.put(UN, user);
					params.put(UP, password);
				} else {
					params.put(FB_TOKEN, facebook_token);
				}
				return params;
			}

			// super.getBody encodes getParams into the form body; if that throws AuthFailureError,
			// the request is sent with no body instead of failing.
			@Override
			public byte[] getBody() {
				try {
					return super.getBody();
				} catch (com.android.volley.AuthFailureError e) {
					return null;
				}
			}

		};
		A.getRequestQueue().add(request);
		
	}

	/**
	 * Success needs status 1 and an auth_data object. It then reads the profile, updates the
	 * installation record and server clock, fills User and marks it logged in, and only then calls
	 * onSuccess, so the receiver already sees the new session. Any other status maps to a fixed
	 * message for onFail, and unparsable JSON sends the exception text to onFail.
	 */
	static private void handleAuthResponse(String response, final String password, final LoginReciever reciever) {
		H.log("HEADER", response);
		try {
			JSONObject temp_json = new JSONObject(response);
			int status = temp_json.optInt(STATUS);
			H.log("User", temp_json);
			if (temp_json.optInt(STATUS) == 1 && temp_json.has(AUTH_DATA)) {

				JSONObject auth_data = temp_json.optJSONObject(AUTH_DATA);
				// optInt yields 0 when user_id is absent or not numeric. That 0 is what User
				// stores and onSuccess receives, while the installation update gets the raw
				// string.
				int user_id = auth_data.optInt(USER_ID);
				String ses_key = auth_data.optString(SES_KEY);
				H.log("User", "set " + SES_KEY + ":" + ses_key);

				JSONObject ses_info = auth_data.optJSONObject(SES_INFO);
				String user_avatar = ses_info.optString(USER_AVATAR);
				// A missing name becomes an empty string rather than null for both User and the
				// receiver.
				String name = ses_info.optString(NAME, "");

				updateCurrentInstalation(ses_info.optString(NAME), ses_info.optString(FB_ID), ses_info.optString(USER_AVATAR), ses_info.optString(USER_BD_DATE),
						ses_info.optString(IS_PARTNER), ses_info.optString(USER_SEX), auth_data.optString(USER_EMAIL), auth_data.optString(USER_ID));

				// server time
				String serverTime = auth_data.optString(SERVER_TIME);
				try {
					// An absent or malformed server_time throws ParseException here. It is only
					// printed, and the login still succeeds without the server time being set.
					TimeHelper.setServerTimeAtStart(new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.US).parse(serverTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				String email = auth_data.optString(USER_EMAIL);

				// User receives the id as a string; the password is empty for phone logins.
				User.updateUserData(name, email, password, ses_key, String.valueOf(user_id), user_avatar);
				User.mIsLoggedIn = Boolean.TRUE;

				AnalyticsHelper.trackEvent(AnalyticsHelper.CATEGORY.GENERIC, AnalyticsHelper.ACTION.SIGNIN, "secret");

				// The api_key argument of LoginReciever receives the session key.
				reciever.onSuccess(user_id, name, email, user_avatar, ses_key);

			} else {
				H.log("User", "login failed");
				// Default message, kept for any status not listed below, including 0 from a
				// missing status and 1 without auth_data.
				String message = "\u10e8\u10d4\u10ea\u10d3\u10dd\u10db\u10d0\u10d0";
				// Statuses -4, -2 and -1 each pick their own fixed message.
				switch (status) {
				case -4:
					message = "\u10d4\u10da.\u10e4\u10dd\u10e1\u10e2\u10d0 \u10d0\u10dc \u10de\u10d0\u10e0\u10dd\u10da\u10d8 \u10d0\u10e0\u10d0\u10e1\u10ec\u10dd\u10e0\u10d8\u10d0";
					break;
				case -2:
					message = "\u10de\u10d0\u10e0\u10dd\u10da\u10d8 \u10d0\u10e0 \u10e8\u10d4\u10d8\u10eb\u10da\u10d4\u10d1\u10d0 \u10d8\u10e7\u10dd\u10e1 \u10ea\u10d0\u10e0\u10d8\u10d4\u10da\u10d8";
					break;

				case -1:
					message = "\u10d4\u10da.\u10e4\u10dd\u10e1\u10e2\u10d0 \u10d0\u10e0 \u10e8\u10d4\u10d8\u10eb\u10da\u10d4\u10d1\u10d0 \u10d8\u10e7\u10dd\u10e1 \u10ea\u10d0\u10e0\u10d8\u10d4\u10da\u10d8";
					break;
				}
				reciever.onFail(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON reaches the receiver as onFail with the exception text, unlike in
			// sendPhoneVerificationSMS, where it produces no callback.
			reciever.onFail(e.toString());
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Callbacks shared by every login path; onFail carries a server message, a Volley error
	 * message or a JSON exception text.
	 */
	public interface LoginReciever {
		void onFail(String errorMessage);

		void onSuccess(int user_id, String name, String email, String avatar_url, String api_key);

	}

}
