/*
 * Talks to the upload preparation and video metadata endpoints with Volley POST requests and keeps
 * an "uploading" flag in preferences. prepUpload sends the chosen mode and returns either a video
 * id and upload address or a numeric error code. updateVideoData sends the title, description,
 * status, adult flag and one category for a video id. The integer constants name result codes:
 * PREP_ codes for preparation, UP_VIDEO_ codes for the upload itself.
 */
package ge.myvideo.tv.library.network.myvideo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.User;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadServices
{
	private static final String TAG = "UploadService";

	/**
	 * Preparation failures are negative and PREP_OK is 1; PREP_UNKNOWN is also used locally when
	 * the reply can't be parsed or the request fails.
	 */
	public static final int PREP_UNKNOWN = -99;
	public static final int PREP_NO_CATEGORY_PROVIDED = -6;
	public static final int PREP_VIDEO_TITLE_EMPTY = -5;
	public static final int PREP_NO_PERMISSION = -4;
	public static final int PREP_WRONG_PARAMS = -3;
	public static final int PREP_NO_VIDEO_ID = -2;
	public static final int PREP_NO_USER = -1;
	public static final int PREP_OK = 1;

	public static final int UP_VIDEO_SIZE_TOO_BIG = 1;
	public static final int UP_VIDEO_UNSOPPORTED_FORMAT = 2;
	public static final int UP_VIDEO_ALREADY_UPLOADED = 3;
	public static final int UP_VIDEO_BANNED = 4;
	public static final int UP_VIDEO_UPLOAD_ERROR = 5;

	public static final int UP_VIDEO_UPLOADED = 10;

	/**
	 * These annotations have no members and source retention, so they mark intent on parameters
	 * and locals but are dropped at compile time and check nothing.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ErrorType
	{
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface UploadError
	{
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface FileMode
	{

	}

	private UploadServices()
	{

	}

	public static void prepUpload(@FileMode final String mode, final PrepUploadResponseListener reciever)
	{
		// The session id travels in the query string as "ses_key".
		String url = A.getUrl(UrlConfig.URL_PREP_VIDEO) + "&ses_key=" + User.getSessionID();

		// the session key is kept out of the log
		H.log(TAG, "prepUpload url = " + A.getUrl(UrlConfig.URL_PREP_VIDEO));

		// Method code 1 is Volley's POST, so the map returned by getParams below is sent as the
		// form body.
		StringRequest postrequest = new StringRequest(1, url, new com.android.volley.Response.Listener<String>()
		{

			@Override
			public void onResponse(String response)
			{
				JSONObject jsonObj = null;

				try
				{
					jsonObj = new JSONObject(response);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				if (jsonObj == null) // to be on the safe side
				{
					reciever.onError(PREP_UNKNOWN, "PREP_UNKNOWN");
					return;
				}
				else
				{
					H.log(TAG, "prepUpload jsonObject = " + jsonObj);
				}
				// optInt returns 0 when "enum" is missing, so a failed reply without one reaches
				// onError with code 0.
				String status = jsonObj.optString("status");
				String message = jsonObj.optString("message");
				@ErrorType
				int error_enum = jsonObj.optInt("enum");

				// Only the exact status "ok" counts as success; anything else, including a missing
				// or empty status, goes to onError.
				if (status.equals("ok"))
				{
					JSONObject videoData = jsonObj.optJSONObject("video_data");
					int videoId = videoData.optInt("video_id");
					String upload_url = videoData.optString("upload_url");

					reciever.onPrepResponse(status, error_enum, videoId, upload_url);

				}
				else
				{
					reciever.onError(error_enum, message);
				}

			}
		}, new com.android.volley.Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				reciever.onError(PREP_UNKNOWN, "PREP_UNKNOWN");

			}
		})
		{
			@Override
			public Map<String, String> getParams()
			{
				Map<String, String> params = new HashMap<String, String>();
				// mode is the only form field, sent as "video_status".
				params.put("video_status", mode);
				H.log(TAG, "mode = " + mode);
				return params;
			}
		};
		A.getRequestQueue().add(postrequest);
	}

	public static boolean isUploading()
	{
		return A.getPreferences().getBoolean("uploading_video", false);
	}

	public static void setIsUploading(boolean isUploading)
	{
		// commit writes the preference synchronously, so isUploading sees the new value as soon as
		// this returns.
		A.getPreferences().edit().putBoolean("uploading_video", isUploading).commit();
	}

	public interface UpdateVideoDataReciever
	{
		public void onSuccsess(String status, int action_enum, String message);

		public void onError(String message);
	}

	public static void updateVideoData(final int videoId, final String title, final String desc, final String status, final int adult, final int cat1, final UpdateVideoDataReciever reciever)
	{
		// The session id is appended directly to the configured URL, with no parameter name added
		// here.
		String url = A.getUrl(UrlConfig.URL_UPDATE_VIDEO_DATA) + User.getSessionID();

		StringRequest request = new StringRequest(1, url, new com.android.volley.Response.Listener<String>()
		{
			@Override
			public void onResponse(String s)
			{
				H.log(TAG, "updateVideoData onResponse s = " + s);
				try
				{
					JSONObject jsonObject = new JSONObject(s);
					String _status = jsonObject.optString("status");
					int action_enum = jsonObject.optInt("action_enum");
					String message = jsonObject.optString("message");
					// onSuccsess fires for any parseable reply whatever its status, so callers
					// must inspect status and action_enum. An unparseable reply ends without any
					// callback.
					reciever.onSuccsess(_status, action_enum, message);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}, new com.android.volley.Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError s)
			{
				H.log(TAG, "updateVideoData onResponse s = " + s.getMessage());
				reciever.onError(s.getMessage());

			}
		})
		{
			@Override
			public Map<String, String> getParams()
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("video_id", String.valueOf(videoId));
				params.put("video_title", title);
				params.put("video_desc", desc);
				params.put("video_status", status);
				params.put("video_adult", String.valueOf(adult));
				// Only one category is sent, as the first element of the "cat" array.
				params.put("cat[0]", String.valueOf(cat1));
				return params;
			}

		};
		A.getRequestQueue().add(request);
	}

	public interface PrepUploadResponseListener
	{
		public void onPrepResponse(String status, int error_enum, int videoId, String upload_url);

		public void onError(int error_enum, String message);
	}
}
