/*
 * Fetches video listings, categories, the dashboard and single videos through VMCache as JSON, and
 * converts them into model lists for the receiver interfaces declared at the end. Each method
 * builds or takes a URI, asks VMCache for an object or array with the same 3600 argument, and
 * parses inside the callback. Results are therefore delivered asynchronously, and nothing is
 * returned. A JSONException on one list item is caught, so that element is skipped without losing
 * the rest. Paging continues through the follow_url taken from a pager object.
 */
package ge.myvideo.tv.library.network.myvideo;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.VideoUser;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.models.ItemVideoCategory;
import ge.myvideo.tv.library.models.section.ItemSectionVideos;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoServices {

	private static final String	TAG	= "VideoServices";

	private VideoServices() {
	}

	/**
	 * Expects the response to hold a data array and a pager object. The list keeps response order,
	 * minus elements whose parsing throws JSONException.
	 */
	public static void getVideoPlaylist(String mURI, final VideoReciever reciever) {

		VMCache.getData(mURI, VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {

			@Override
			public void onGetData(JSONObject response) {

				JSONArray jsonArray = response.optJSONArray("data");
				List<ItemVideo> videos = new ArrayList<ItemVideo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						videos.add(ItemVideo.fromJSON(jsonArray.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				String follow_url = response.optJSONObject("pager").optString("follow_url");

				reciever.onRecieveVideos(videos, follow_url);
			}
		});
	}

	/**
	 * Tolerant variant. A null response yields an empty list with follow_url "empty". A videos
	 * array is preferred over data, and a missing pager also gives "empty". For example,
	 * {"data":[v1,v2]} with no pager gives two videos and "empty".
	 */
	public static void getVideosForCategory(String mURI, final VideoReciever reciever) {

		VMCache.getData(mURI, VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {

			@Override
			public void onGetData(JSONObject response) {

				JSONArray jsonArray = null;
				
				if (response==null){
					List<ItemVideo> videos = new ArrayList<ItemVideo>();
					reciever.onRecieveVideos(videos, "empty");		
					return;
				}

				if (response.has("videos")){
					jsonArray = response.optJSONArray("videos");
				} else if (response.has("data")){
					jsonArray = response.optJSONArray("data");
				}
				List<ItemVideo> videos = new ArrayList<ItemVideo>();
				// When neither videos nor data is present, jsonArray stays null and the receiver
				// gets an empty list.
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							videos.add(ItemVideo.fromJSON(jsonArray.getJSONObject(i)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				String follow_url = "empty";
				if (response.has("pager")){
					follow_url = response
							.optJSONObject("pager").optString("follow_url");
				}

				reciever.onRecieveVideos(videos, follow_url);
			}
		});
	}
	
	/**
	 * Parses the data array into VideoUser objects, and a null response gives an empty list. Only
	 * the list is delivered to the receiver.
	 */
	public static void getUserChannelsForURL(String mURI, final UserChansReciever reciever) {

		VMCache.getData(mURI, VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {

			
			@Override
			public void onGetData(JSONObject data) {
				JSONArray jsonArray = null;
				
				
				List<VideoUser> users = new ArrayList<VideoUser>();
				if (data==null){
					reciever.onRecieveUserChannels(users);		
					return;
				}

				jsonArray = data.optJSONArray("data");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						users.add(VideoUser.fromJSON(jsonArray.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				String follow_url = "empty";
				if (data.has("pager")){
					follow_url = data
							.optJSONObject("pager").optString("follow_url");
				}

				reciever.onRecieveUserChannels(users);
			}
		});
	}

	/**
	 * Takes the element at index 1 of the returned array and turns its children into categories;
	 * without children the receiver gets an empty list.
	 */
	public static void getVideoCategories(final VideoCategoriesReciever reciever) {

		String uri = ge.myvideo.tv.library.core.A.getUrl(UrlConfig.URL_VIDEOS_CATEGORY);
		VMCache.getData(uri, VMCache.REQ_JSON_ARRAY, 3600, new VMCache.onGetDataReceivedListener<JSONArray>() {

			@Override
			public void onGetData(JSONArray array) {

				JSONObject jsRootObj = array.optJSONObject(1);

				List<ItemVideoCategory> itemList = new ArrayList<ItemVideoCategory>();
				H.log(TAG, "TG response:" + array);

				if (jsRootObj.has("children")) {
					JSONArray categories = jsRootObj.optJSONArray("children");
					for (int i = 0; i < categories.length(); i++) {
						JSONObject currentObj = categories.optJSONObject(i);
						// Each category takes cat_id, both names and cat_url; missing fields
						// become 0 or empty strings through the opt getters.
						itemList.add(new ItemVideoCategory(
								currentObj.optInt("cat_id"), 
								currentObj.optString("cat_name"), 
								currentObj.optString("cat_name_eng"),
								currentObj.optString("cat_url")));
					}
				}
				
				reciever.onRecieveVideoCategories(itemList);
				
			}
		});
	}

	/**
	 * Each entry of sections becomes one ItemSectionVideos, built from the raw section object, in
	 * the order received.
	 */
	public static void getVideoDashboard(final VideoDashboardReciever reciever) {

		VMCache.getData(ge.myvideo.tv.library.core.A.getUrl(UrlConfig.URL_VIDEO_DASHBOARD), VMCache.REQ_JSON_OBJECT, 3600,
				new VMCache.onGetDataReceivedListener<JSONObject>() {

					@Override
					public void onGetData(JSONObject response) {
						

						JSONArray jsonArray = response.optJSONArray("sections");
						List<ItemSectionVideos> sections = new ArrayList<ItemSectionVideos>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject currentSection = jsonArray.optJSONObject(i);
							List<ItemVideo> videos = new ArrayList<ItemVideo>();

							switch (i) {
							default:
								JSONArray jsonArray2 = currentSection.optJSONArray("data");
								for (int j = 0; j < jsonArray2.length(); j++) {
									try {
										videos.add(ItemVideo.fromJSON(jsonArray2.getJSONObject(j)));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								break;
							}
							if (currentSection.has("follow_url")){
								sections.add(new ItemSectionVideos(currentSection));
							}else{
								sections.add(new ItemSectionVideos(currentSection));
							}
						}
						reciever.onRecieveVideoSectionss(sections);
					}
				});
	}
	
	/**
	 * videoID is appended directly to the single-video URL, and the whole response is parsed as
	 * one ItemVideo.
	 */
	public static void getVideoByID(String videoID, final VideoItemReciever reciever) {

		String uri = ge.myvideo.tv.library.core.A.getUrl(UrlConfig.URL_VIDEO_SINGLE) + videoID;
		VMCache.getData(uri, VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {

			@Override
			public void onGetData(JSONObject data) {
				ItemVideo video = ItemVideo.fromJSON(data);
				reciever.onRecieveVideo(video);
			}
		});
	}
	/**
	 * Uses the same URL as getVideoByID but reads only video.relateds; a null response gives an
	 * empty list.
	 */
	public static void getVideoRelatedsByID(String videoID, final VideoRelatedsReciever reciever) {

		String uri = ge.myvideo.tv.library.core.A.getUrl(UrlConfig.URL_VIDEO_SINGLE) + videoID;
		VMCache.getData(uri, VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {

			@Override
			public void onGetData(JSONObject data) {
				
				List<ItemVideo> itemList = new ArrayList<ItemVideo>();
				if (data != null) {
					JSONArray relateds = data.optJSONObject("video").optJSONArray("relateds");
					for (int i = 0; i < relateds.length(); i++) {
						ItemVideo relatedItem = ItemVideo.fromJSON(relateds.optJSONObject(i));
						itemList.add(relatedItem);
					}
				}
				reciever.onRecieveRelatedVideos(itemList);
			}
		});
	}
	
	/**
	 * follow_url is the pager's follow_url, or "empty" from getVideosForCategory when the response
	 * has none.
	 */
	public interface VideoReciever {
		void onRecieveVideos(List<ItemVideo> videos, String follow_url);
	}

	public interface UserChansReciever {
		void onRecieveUserChannels(List<VideoUser> videos);
	}
	public interface VideoRelatedsReciever {
		void onRecieveRelatedVideos(List<ItemVideo> videos);
	}

	public interface VideoItemReciever {
		void onRecieveVideo(ItemVideo video);
	}
	
	public interface VideoCategoriesReciever {
		void onRecieveVideoCategories(List<ItemVideoCategory> itemList);
	}

	public interface VideoDashboardReciever {
		void onRecieveVideoSectionss(List<ItemSectionVideos> itemList);
	}
}
