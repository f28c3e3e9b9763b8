/*
 * Synchronous fetches for widget data. Each method queues a Volley GET whose RequestFuture serves
 * as both listener and error listener, then blocks on future.get() until the JSON arrives and maps
 * it into a list. On interruption or a request error, the exception is printed and the list built
 * so far is returned, possibly empty. Callers therefore never see a failure directly.
 */
package ge.myvideo.tv.library.network.myvideo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.Channel;
import ge.myvideo.tv.library.models.ItemWidgetStack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetServices {

	private static final String			TAG					= "WidgetServices";

	private WidgetServices() {
	}

	public static List<ItemWidgetStack> getPopularVideosForWidget() {
		List<ItemWidgetStack> items = new ArrayList<ItemWidgetStack>();
		final String uri = ge.myvideo.tv.library.core.A.getUrl(UrlConfig.URL_POPULAR_VIDEOS);

		RequestQueue queue = A.getRequestQueue();
		com.android.volley.toolbox.RequestFuture<JSONObject> future = com.android.volley.toolbox.RequestFuture.newFuture();
		// Method 0 is Volley's GET. The null is cast to JSONObject to pick the constructor that
		// takes a request body, and no body is sent.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(0, uri, (JSONObject) null, future, future);

		queue.add(jsObjRequest);

		JSONObject json = null;

		try {
			// Blocks the calling thread until Volley completes the future with a response or an
			// error.
			json = future.get();
			JSONArray requestBody = json.optJSONArray("videos");
			for (int i = 0; i < requestBody.length(); i++) {
				JSONObject obj = requestBody.optJSONObject(i);

				// Each entry becomes a stack item from the title, big thumbnail, avatar, video id,
				// user id and user name; missing keys give empty strings.
				ItemWidgetStack item = new ItemWidgetStack(obj.optString("video_title"), obj.optString("video_thumb_big"), obj.optString("user_avatar"),
						obj.optString("video_id"), obj.optString("user_id"), obj.optString("user_name"));
				items.add(item);
			}
		} catch (InterruptedException | ExecutionException e1) {
			e1.printStackTrace();
		}

		return items;
	}

	public static List<Channel> getChannels() {
		List<Channel> items = new ArrayList<Channel>();
		final String uri = ge.myvideo.tv.library.core.A.getUrl(UrlConfig.URL_CHANNEL_DATA);

		RequestQueue queue = A.getRequestQueue();
		com.android.volley.toolbox.RequestFuture<JSONObject> future = com.android.volley.toolbox.RequestFuture.newFuture();
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(0, uri, (JSONObject) null, future, future);

		queue.add(jsObjRequest);

		JSONObject json = null;
		try {
			json = future.get();

			if (json.has("chans")) {
				JSONArray channels = json.optJSONArray("chans");
				for (int i = 0; i < channels.length(); i++) {
					Channel currentChannel = Channel.fromJSON(channels.optJSONObject(i));
					// Only channels whose mPackAllowed equals 1 are returned; a response without
					// chans gives an empty list.
					if (currentChannel.mPackAllowed == 1) {
						items.add(currentChannel);
					}
				}
			}
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}

		return items;
	}

}
