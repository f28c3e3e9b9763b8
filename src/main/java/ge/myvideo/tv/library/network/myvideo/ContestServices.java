/*
 * Fetches the contest list and single contests through VMCache and turns the JSON data field into
 * ItemContest objects. The results are handed to the matching callback. Both requests pass 3600 as
 * the cache argument. Neither checks its callback for null, so callers must supply one.
 */
package ge.myvideo.tv.library.network.myvideo;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.models.ItemContest;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contest related services.
 */
public class ContestServices {

	public final static String DATA = "data";

private ContestServices(){}
	
	/**
	 * Gets Contest dashboard and returns it to ContestDashboardCallback
	 * @param Callback
	 */
	public static void getContestDashboard(final ContestDashboardCallback Callback){
		VMCache.getData(A.getUrl(UrlConfig.URL_CONTEST_DASHBOARD), 
				VMCache.REQ_JSON_OBJECT, 3600,
				new VMCache.onGetDataReceivedListener<JSONObject>() {

					@Override
					public void onGetData(JSONObject object) {

						H.log("getContestDashboard = " + object.toString());

						// A missing or non-array data field leaves the list empty, and the
						// callback still receives that empty list.
						List<ItemContest> list = null;
						JSONArray objects = object.optJSONArray(DATA);
						list = new ArrayList<ItemContest>();
						for(int i = 0; objects != null && i < objects.length(); i++){
							list.add(ItemContest.fromJSON(objects.optJSONObject(i)));
						}

						Callback.onContestDashboardRecieved(list);
					}
				});
	}

	/**
	 * Gets Contest data by its ID and returns it in ContestDetailedCallback
	 * @param contestID
	 * @param Callback
	 */
	public static void getContestData(String contestID, final ContestDetailedCallback Callback){
		// The ID is appended as is to the single-contest URL.
		VMCache.getData(A.getUrl(UrlConfig.URL_CONTEST_SINGLE) + contestID,
				VMCache.REQ_JSON_OBJECT, 3600,
				new VMCache.onGetDataReceivedListener<JSONObject>() {

					@Override
					public void onGetData(JSONObject object) {


						H.log("getContestData = " + object.toString());

						
						// optJSONObject yields null when data is absent or not an object, and that
						// null is handed to ItemContest.fromJSON.
						Callback.onGetDetailedContest(ItemContest.fromJSON(object.optJSONObject(DATA)));
					}
				});
	}
	
	
	/**
	 * This will be called after getContestDashboard() method is called.
	 *
	 */
	public interface ContestDashboardCallback{
		/**
		 * contestItems is never null here, though it may be empty.
		 */
		public void onContestDashboardRecieved(List<ItemContest> contestItems);
	}
	
	/**
	 * This will be called after getContestData(ID) is called
	 *
	 */
	public interface ContestDetailedCallback{
		public void onGetDetailedContest(ItemContest contestItem);
	}
}
