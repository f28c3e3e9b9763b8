/*
 * Asks the server for the latest app version and ad settings, then passes a digest to one
 * callback. The digest says whether an update exists and carries the alert text, the ad interval
 * and the ad provider details. Missing fields fall back to defaults, so the callback is always
 * called once a response arrives.
 */
package ge.myvideo.tv.library.network.myvideo;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	Contains mobile services
 *
 */
public class MobileServices {
	public static final String ALERT = "alert";
	public static final String LATEST_VERSION = "latestVersion";
	private static final String TAG = "MobileServices";
	public static final String ADMOB_INTERVAL = "admob_interval";

	private MobileServices(){

	}

	/**
	 * @param AppVersion
	 * @param versionCallback
	 */
	public static void checkMobileVersion(final int AppVersion, final VersionCheckCallback versionCallback){

		// 60 is passed as the cache argument here, shorter than the 3600 most other lookups use.
		VMCache.getData(A.getUrl(UrlConfig.URL_MOBILE_VERSION_CHECK), 
				VMCache.REQ_JSON_OBJECT, 
				60,
				new VMCache.onGetDataReceivedListener<JSONObject>() {

			@Override
			public void onGetData(JSONObject object) {
				H.log(TAG, "checkMobileVersion result = " + object.toString());
				// Check version code
				int newVersion = object.optInt(LATEST_VERSION, AppVersion);
				// optString gives an empty string when no alert is present.
				String alertText = object.optString(ALERT);

				// Only a strictly higher server code counts. For example, AppVersion 12 with
				// latestVersion 13 gives true, while 12 with 12 gives false. Because a missing
				// latestVersion defaults to AppVersion, a missing field means no update.
				boolean isNewVersionAvailable = (newVersion > AppVersion) ? true : false;

				// admob interval
				int admobInterval = object.optInt(ADMOB_INTERVAL, 40);

				boolean admobEnabled = false;
				String admobName = "";

				try {
					// Without an admob_provider object getJSONObject throws, which leaves the name
					// empty and enabled false.
					JSONObject admobData = object.getJSONObject("admob_provider");
					admobName = admobData.optString("name");
					admobEnabled = admobData.optBoolean("enabled");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				versionCallback.onVersionCallbackRecieved(isNewVersionAvailable,alertText,admobInterval,admobName,admobEnabled);

			}
		});
	}


	public interface VersionCheckCallback{
		/**
		 *
		 * @param isNewVersionAvailable - is new version available
		 * @param alert - alert text
		 * @param admobInterval - admob interval for request in seconds or calls. depends on type 
		 * @param admobProvider
		 * @param admobEnabled
		 */
		public void onVersionCallbackRecieved(boolean isNewVersionAvailable,String alert,int admobInterval, String admobProvider, boolean admobEnabled);
	}

}
