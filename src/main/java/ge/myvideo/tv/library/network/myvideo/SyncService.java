/*
 * Fetches the app version endpoint and, when the reply carries a server time, pushes its parts to
 * a SyncReceiver in a fixed order: server time first, then the three URLs under "vast", then the
 * update details.
 */
package ge.myvideo.tv.library.network.myvideo;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONObject;

public class SyncService
{
	private static final String TAG = "SyncService";

	private SyncService()
	{
	}

	public static void getSync(final SyncReceiver receiver)
	{
		VMCache.getData(A.getUrl(UrlConfig.URL_APP_VERSION), VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>()
		{
			@Override
			public void onGetData(JSONObject jsonObjectData)
			{
				// A missing "server_time" or a null receiver stops here, and none of the three
				// callbacks is made.
				if (jsonObjectData.has("server_time") && receiver != null)
				{
					receiver.onRecieveServerTime(jsonObjectData.optString("server_time"));

					JSONObject vast = jsonObjectData.optJSONObject("vast");

					// Each of the three URLs falls back to an empty string when its key is missing
					// from the "vast" object.
					receiver.onRecieveVastURLs(vast.optString("livetv", ""), vast.optString("movies", ""), vast.optString("videos", ""));

					// mustStopApp is passed as true on every successful sync; latestVersion
					// becomes 0 when the key is absent.
					receiver.onRecieveUpdateVersion(true, jsonObjectData.optInt("latestVersion"), jsonObjectData.optString("alert"), jsonObjectData.optString("appURI"));

				}
				else
				{
					H.log(TAG, "getSync halted");
				}

			}
		});

	}

	public interface SyncReceiver
	{
		public void onRecieveServerTime(String serverTime);

		public void onRecieveVastURLs(String liveTV, String movies, String videos);

		public void onRecieveUpdateVersion(boolean mustStopApp, int newVersionCode, String alert, String appUri);
	}
}
