/*
 * Wraps the movie endpoints: single movie, playable file URL, categories, movies per category or
 * URL, and the movie dashboard. Each method issues one VMCache request and converts the JSON into
 * models for its receiver interface; the file lookup may chain a second request. Some paths never
 * call the receiver: a parse failure in getMovieCategories, or a CDN reply without url.
 */
package ge.myvideo.tv.library.network.myvideo;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.datatype.MovieCategory;
import ge.myvideo.tv.library.models.section.ItemSectionMovies;
import ge.myvideo.tv.library.models.section.SectionHelper;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles Movie based requests.<br>
 * 
 *
 */
public class MovieServices {

	private MovieServices(){
		
	}
	
	/**
	 * Gets Move model from specified MovieID
	 * @param movieID
	 * @param reciever
	 */
	public static void getMovieByID(String movieID, final MovieReciever reciever){
		// The movie ID is appended as is, and the whole response object is parsed as the movie.
		VMCache.getData(A.getUrl(UrlConfig.URL_MOVIES_SINGLE) + movieID, 
				VMCache.REQ_JSON_OBJECT, 3600, 
				new VMCache.onGetDataReceivedListener<JSONObject>() {

					@Override
					public void onGetData(JSONObject object) {
						reciever.onRecieveMovie(Movie.fromJSON(object));
					}
        });
	}
	
	
	/**
	 * Gets video file URL from a specified movieID. 
	 * @param movieID
	 * @param reciever
	 */
	public static void getMovieVideoFileURLByID(String movieID, final MovieVideoReciever reciever){
		VMCache.getData(A.getUrl(UrlConfig.URL_MOVIES_VIDEO_FILE) + movieID,
				VMCache.REQ_JSON_OBJECT, 3600, 
				new VMCache.onGetDataReceivedListener<JSONObject>() {

					@Override
					public void onGetData(JSONObject object) {
						// a cdn file entry has to be resolved to the actual url first
						if(object.optBoolean("cdn")){
							// Here file holds the address of a second JSON document, whose url
							// field is the playable address.
							VMCache.getData(object.optString("file"),VMCache.REQ_JSON_OBJECT,3600,
									new VMCache.onGetDataReceivedListener<JSONObject>() {
								
								@Override
								public void onGetData(JSONObject fileObject) {
									
									// Without url in the second document, the receiver is never
									// called.
									if(fileObject.has("url")){
										reciever.onRecieveMovieVideo(fileObject.optString("url"));
									}
								}
							});
						}
						else{
							// For non-CDN entries the file value is delivered directly, or an
							// empty string if it is absent.
							reciever.onRecieveMovieVideo(object.optString("file"));
						}
						
					}
				});
	}
	
        
	public static void getMovieCategories(final MovieCategoriesReciever reciever){
		VMCache.getData(A.getUrl(UrlConfig.URL_MOVIES_CATEGORY), 
				VMCache.REQ_JSON_ARRAY, 60,
				new VMCache.onGetDataReceivedListener<JSONArray>() {

					@Override
					public void onGetData(JSONArray array) {
						List<MovieCategory> object = new ArrayList<MovieCategory>();
						JSONObject item;
						try {
							// Only the element at index 1 is read, so the array needs at least two
							// entries. The categories are that element's children.
							JSONObject firstObjectToSaveTheKittens = array.getJSONObject(1);
							JSONArray children = firstObjectToSaveTheKittens.getJSONArray("children");
							// i runs from 1 to length and reads i-1, so every child from index 0
							// to the last is visited.
							for(int i = 1; i < children.length() + 1; i ++)
							{
								item = (JSONObject)children.getJSONObject(i-1);
								// Each child must have cat_id, cat_url and cat_name. One missing
								// key aborts the whole list, and the receiver gets nothing.
								object.add(new MovieCategory(item.getInt("cat_id"),item.getString("cat_url"),item.getString("cat_name")));
							}
							reciever.onRecieveMovieCategories(object);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
	}
	

	public static void getMoviesForCategory(String categoryURL, final MoviesReciever reciever){
		// categoryURL is the full request URL, and the reply must be a JSON array of movie
		// objects.
		VMCache.getData(categoryURL,
				VMCache.REQ_JSON_ARRAY, 60,
				new VMCache.onGetDataReceivedListener<JSONArray>() {

					@Override
					public void onGetData(JSONArray array) {
						
						List<Movie> object = new ArrayList<Movie>();
						
						for(int i = 0; i < array.length(); i++){
							object.add(Movie.fromJSON(array.optJSONObject(i)));
						}
						
						reciever.onRecieveMovies(object);
					}
				});        
	}
	

	public static void getMoviesForUrl(String url, final MoviesReciever reciever){

		VMCache.getData(url,
				VMCache.REQ_JSON_OBJECT, 60,
				new VMCache.onGetDataReceivedListener<JSONObject>() {

					@Override
					public void onGetData(JSONObject wholeData) {
						
						List<Movie> list = new ArrayList<Movie>();
						
						JSONArray data = wholeData.optJSONArray("data");
						
						// A response without data gives the receiver an empty list.
						if(null != wholeData && wholeData.has("data")){
							for(int i = 0; i < data.length(); i++){
								list.add(Movie.fromJSON(data.optJSONObject(i)));
							}
						}

						
						reciever.onRecieveMovies(list);
					}
				});        
	}
	
	
	public static void getDashboard(String year, final MovieDashboardReciever reciever){
		
		// year must not be null. An empty year fetches the unfiltered dashboard; otherwise
		// movie_year is appended to the URL.
		String yearString = year.isEmpty() ? "" : "&movie_year=" + year;
		VMCache.getData(A.getUrl(UrlConfig.URL_MOVIES_DASHBOARD) + yearString,
				VMCache.REQ_JSON_ARRAY, 3600,
				new VMCache.onGetDataReceivedListener<JSONArray>() {

					@Override
					public void onGetData(JSONArray array) {
						List<ItemSectionMovies> list = new ArrayList<ItemSectionMovies>();
						
						
						for(int i = 0; i < array.length(); i++)
							list.add((ItemSectionMovies) SectionHelper.getSectionItem(array.optJSONObject(i)));
						
						
						reciever.onRecieveDashboard(list);
					}
		});        
	}
	
	public static interface MovieReciever{
		public void onRecieveMovie(Movie movie);
	}
	public static interface MovieVideoReciever{
		public void onRecieveMovieVideo(String url);
	}
	public static interface MovieCategoriesReciever{
		public void onRecieveMovieCategories(List<MovieCategory> cats);
	}
	public static interface MoviesReciever{
		public void onRecieveMovies(List<Movie> movies);
	}
	public static interface MovieDashboardReciever{
		public void onRecieveDashboard(List<ItemSectionMovies> sectionsList);
	}
}
