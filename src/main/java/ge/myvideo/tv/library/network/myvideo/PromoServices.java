/*
 * Submits a promo code to the server and reports whether it was accepted, together with the
 * server's message.
 */
package ge.myvideo.tv.library.network.myvideo;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONObject;

/**
 * Registers for promos
 *
 */
public class PromoServices {

	public static final String STATUS = "status";
	public static final String STATUS_MESSAGE = "message";
	private static final String TAG = "PromoServices";
	public static final String STATUS_OK = "ok";

	private PromoServices(){

	}
	
	public static void enterPromo(String code , final PromoResultReciever reciever){
		// The code is appended as is to the promo URL, with 3600 as the cache argument.
		VMCache.getData(A.getUrl(UrlConfig.URL_PROMO) + code,
				VMCache.REQ_JSON_OBJECT, 3600, 
				new VMCache.onGetDataReceivedListener<JSONObject>() {

					@Override
					public void onGetData(JSONObject object) {
						H.log(TAG,"data = " + object);
						// Success requires status to equal ok exactly, including case. A missing
						// status becomes an empty string and gives false, and a missing message is
						// delivered as an empty string.
						reciever.onResult(object.optString(STATUS).equals(STATUS_OK), object.optString(STATUS_MESSAGE));
					}
        });
	}
	
	
	
	/**
	 * A Listener to take action after a promocode has been entered.
	 *
	 */
	public static interface PromoResultReciever{
		public void onResult(boolean result, String message);
	}
	
}
