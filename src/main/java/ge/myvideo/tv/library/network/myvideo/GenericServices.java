/*
 * Talks to the send-to-box history endpoint. getNotifiations reads the user's history and splits
 * the entries into movie and video notification models. deleteFromHistory posts a content ID to
 * remove one entry. The delete call adds the session key from User to its URL and sends the
 * request through the shared Volley queue. Its receiver gets the server's status flag, or false on
 * network errors.
 */
package ge.myvideo.tv.library.network.myvideo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.models.ItemMovieNotification;
import ge.myvideo.tv.library.models.ItemVideoNotification;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains generic services. 
 * 
 *
 */
public class GenericServices {
	public static final String URL_SEND_TO_BOX_DELETE_SINGLE = "http://dev.mediaportal.example/?CIA=1&ci_c=sendtotvbox&ci_m=deleteFromHistory";
	public static final String URL_SEND_TO_BOX = "http://dev.mediaportal.example/?CIA=1&ci_c=sendtotvbox&ci_m=getUserHistory";
	/**
	 * Query parameter prefix; the current session ID is appended directly after it.
	 */
	public static final String SES_KEY = "&ses_key=";

	private GenericServices(){
		
	}
	

	/**
	 * This gets notifications an returns it in NotificationReceiver interface
	 * @param Callback
	 */
	public static void getNotifiations(final NotificationReciever Callback){
		// The history URL is used as is, without the session key that the delete call adds.
		String url = URL_SEND_TO_BOX;

		VMCache.getData(url, VMCache.REQ_JSON_OBJECT, 
				3600,
				new VMCache.onGetDataReceivedListener<JSONObject>() {

					@Override
					public void onGetData(JSONObject object) {

						JSONArray objs = object.optJSONArray("data");
						List<Object> list = new ArrayList<Object>();

						for(int i = 0; objs != null && i < objs.length(); i++){
							// An entry that has additional_info becomes a movie notification and
							// any other entry a video notification. The list therefore mixes both
							// types in server order.
							if(objs.optJSONObject(i).has("additional_info")){
								H.log("ADDED MOVIE NOTIFICATION");
								list.add(ItemMovieNotification.fromJSON(objs.optJSONObject(i)));
							}
							else{
								H.log("ADDED VIDEO NOTIFICATION");
								list.add(ItemVideoNotification.fromJSON(objs.optJSONObject(i)));
							}
						}

						// Called even when data is missing, in which case the list is empty.
						Callback.onRecieveNotifications(list);
					}
				});
	}


	/**
	 * This interface is called, when user receives notifications/entries from server.
	 *
	 */
	public interface NotificationReciever{
		public void onRecieveNotifications(List<?> entries);
	}
	
	
	public static void deleteFromHistory(final String contentID, final HistoryClearReciever reciever){
		String url = URL_SEND_TO_BOX_DELETE_SINGLE + SES_KEY + User.getSessionID();
		
		// 1 is a POST request
		StringRequest request = new StringRequest(1, url, new com.android.volley.Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				try {
					JSONObject response = new JSONObject(result);
					// A missing status counts as false.
					reciever.onResponse(response.optBoolean("status"));
				} catch (JSONException e) {
					// When the body is not valid JSON the receiver is not called at all.
					e.printStackTrace();
				}
			}
		},
		new com.android.volley.Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any network or HTTP error is reported as false.
				reciever.onResponse(false);				
			}
		}){
			
			@Override
			public Map<String, String> getParams(){
				Map<String, String> params = new HashMap<String, String>();
				params.put("content_id", contentID);				
				
				return params;
			}
			
		};
		
		A.getRequestQueue().add(request);
	}
	
	public static interface HistoryClearReciever{
		public void onResponse(boolean result);
	}
}
