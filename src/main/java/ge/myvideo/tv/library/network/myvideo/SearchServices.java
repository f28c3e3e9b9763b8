/*
 * Runs three query-based searches through VMCache.getData and hands the parsed results to the
 * listener interfaces declared at the end. Each method first passes the raw query through
 * filterString and builds a URL from it. Inside the asynchronous callback, the JSON reply becomes
 * a list of strings, Movie objects or ItemVideo objects. Movie and video searches report failure
 * through an isError flag with a null list, while suggestions never signal an error.
 */
package ge.myvideo.tv.library.network.myvideo;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.util.VMCache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchServices
{
	private static final String TAG = "SearchServices";

	private SearchServices()
	{
	}

	public static void getSuggusetionsForVideo(String query, final SearchVideoSuggestionsListener reciever)
	{
		// The encoded query is substituted into the configured URL with String.format, whereas the
		// movie and video searches append it to the end.
		String url = String.format(A.getUrl(UrlConfig.URL_SEARCH_SUGGESTIONS), filterString(query));
		H.log(TAG, "getSuggestions url = " + url);
		VMCache.getData(url, VMCache.REQ_JSON_ARRAY, 3600, new VMCache.onGetDataReceivedListener<JSONArray>()
		{

			@Override
			public void onGetData(JSONArray jsonArray)
			{
				List<String> list = new ArrayList<String>();
				JSONArray array = jsonArray;
				if (array != null)
				{
					// optString turns any non-string entry into its string form, so a number in
					// the array still becomes a suggestion; a null array leaves the list empty.
					for (int i = 0; i < array.length(); i++)
					{
						list.add(array.optString(i));
					}
				}

				// The listener is called on every reply, so it always receives a list and never
				// null.
				reciever.onSearchVideoSuggestionsRecieved(list);

			}
		});
	}

	public static void searchMovies(String query, final SearchMovieListener reciever)
	{
		String url = A.getUrl(UrlConfig.URL_SEARCH_MOVIES) + filterString(query);

		VMCache.getData(url, VMCache.REQ_JSON_ARRAY, 3600, new VMCache.onGetDataReceivedListener<JSONArray>()
		{

			@Override
			public void onGetData(JSONArray jsonArray)
			{
				// an empty result has no first element to check for an error
				JSONObject first = jsonArray.optJSONObject(0);
				if (first != null && first.has("error"))
				{
					reciever.onSearchMoviesRecieved(true, null);
					return;
				}
				List<Movie> movies = new ArrayList<Movie>();
				// An entry that isn't a JSON object makes getJSONObject throw; it is skipped and
				// the remaining movies are still delivered.
				for (int i = 0; i < jsonArray.length(); i++)
				{
					try
					{
						movies.add(Movie.fromJSON(jsonArray.getJSONObject(i)));
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				reciever.onSearchMoviesRecieved(false, movies);

			}
		});
	}

	public static void searchVideos(String query, final SearchVideoListener reciever)
	{
		String url = A.getUrl(UrlConfig.URL_SEARCH_VIDEOS) + filterString(query);
		H.log(TAG, "doSearch url = " + url);
		VMCache.getData(url, VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>()
		{

			@Override
			public void onGetData(JSONObject jsonObjectData)
			{
				// Any "error" key at the top level ends the search with isError true and a null
				// list, so listeners must check the flag before reading the list.
				if (jsonObjectData.has("error"))
				{
					reciever.onSearchVideosRecieved(true, null);
					return;
				}
				List<ItemVideo> videos = new ArrayList<ItemVideo>();
				JSONObject object = jsonObjectData;
				JSONArray array = object.optJSONArray("videos");
				// optJSONArray gives null when "videos" is absent, which yields an empty
				// list.
				for (int i = 0; array != null && i < array.length(); i++)
				{
					try
					{
						videos.add(ItemVideo.fromJSON(array.getJSONObject(i)));
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				reciever.onSearchVideosRecieved(false, videos);

			}
		});
	}

	/**
	 * URL-encodes the query as UTF-8, so "tom & jerry" becomes "tom+%26+jerry"; if encoding
	 * throws, the query is returned unchanged.
	 */
	public static String filterString(String query)
	{
		try
		{
			query = URLEncoder.encode(query, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return query;
	}

	public interface SearchVideoSuggestionsListener
	{
		public void onSearchVideoSuggestionsRecieved(List<String> suggestions);
	}

	public interface SearchVideoListener
	{
		public void onSearchVideosRecieved(boolean isError, List<ItemVideo> videos);
	}

	public interface SearchMovieListener
	{
		public void onSearchMoviesRecieved(boolean isError, List<Movie> movies);
	}
}
