/*
 * Loads radio station lists, resolves a station's playable stream URLs, and fetches now-playing
 * details together with an artist image. Network calls are Volley StringRequests added to
 * A.getRequestQueue(), and results come back only through the receiver interfaces. The error
 * listeners are empty, so a failed request produces no callback at all. Station lists pass through
 * parseTopStations and stream URLs through the PLS or M3U parser. Track info chains a second
 * request for the artist image before its listener fires.
 */
package ge.myvideo.tv.library.network;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ge.myvideo.tv.library.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemCurrentTrack;
import ge.myvideo.tv.library.models.ItemStation;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioServices {

	private static final String TAG = "RadioServices";

	/**
	 * These pieces are joined in getArtistImage in this order: base address, method with artist,
	 * encoded artist, key parameter, key, format.
	 */
	public static final String HTTP_WS_AUDIOSCROBBLER_COM_2_0   = "http://ws.audioscrobbler.com/2.0/";
	public static final String METHOD_ARTIST_GET_INFO_ARTIST    = "?method=artist.getInfo&artist=";
	public static final String FORMAT_JSON = "&format=json";
	public static final String API_KEY = "&api_key=";
	public static final String KEY = "YOUR_LASTFM_API_KEY";

	private RadioServices() { }

	/**
	 * Sends the genre name as form parameter "genrename" through the getParams override, and
	 * passes at most the first 25 parsed stations to the receiver.
	 */
	public static void getStationsByGenre(final String genreName, final StationsReceiver receiver) {

		// Request method 1 is POST
		StringRequest genreReq = new StringRequest(1, "http://www.shoutcast.com//Home/BrowseByGenre", new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<ItemStation> genreStations = parseTopStations(response, 25);
				receiver.onStationsReceived(genreStations);
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) { }
		}) {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("genrename", genreName);
				return params;
			}
		};

		A.getRequestQueue().add(genreReq);
	}

	/**
	 * Posts with no parameters and keeps at most the first 30 stations of the returned JSON array.
	 */
	public static void getTopStations(final StationsReceiver receiver) {
		StringRequest stationsReq = new StringRequest(1, "http://www.shoutcast.com/Home/Top", new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Process the response here
				List<ItemStation> stations = parseTopStations(response, 30);
				receiver.onStationsReceived(stations);
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) { }
		});
		A.getRequestQueue().add(stationsReq);
	}

	/**
	 * Reads the station array from a bundled string resource and parses all of it with limit 0.
	 * The receiver is called synchronously on the calling thread, with no network request.
	 */
	public static void getGeorgianStations(StationsReceiver receiver) {
		receiver.onStationsReceived(parseTopStations(A.getContext().getResources().getString(R.string.radio_stations_georgian), 0));
	}

	/**
	 * Station ID strings compared against each entry's "ID"; matching stations are left out of
	 * parsed lists.
	 */
	private static List<String> bannedIPs = Arrays.asList("160882", "488943");

	// Parses a JSON array of stations; a limit of 0 parses all of them
	private static List<ItemStation> parseTopStations(String stationsJSON, int limit) {

		List<ItemStation> stationsList = new ArrayList<>();
		JSONArray rawJSON = null;
		// Input that is not a JSON array yields an empty list rather than an exception.
		try {
			rawJSON = new JSONArray(stationsJSON);
		} catch (JSONException e) {
			e.printStackTrace();
			return stationsList;
		}

		// The limit is clamped to the array size: with 50 entries, limit 25 reads entries 0 to 24,
		// while limit 0 or limit 80 reads all 50.
		if(limit == 0 || limit > rawJSON.length()) {
			limit = rawJSON.length();
		}

		for (int i = 0; i < limit; i++) {

			JSONObject currentStation = (JSONObject) rawJSON.opt(i);

			String stationID = currentStation.optString("ID");

			// A skipped ID still uses one of the limit's slots, so the result can hold fewer
			// stations than the limit.
			if(bannedIPs.contains(stationID)) {
				continue;
			}

			ItemStation newStation = new ItemStation();
			// ID and bitrate go through Integer.valueOf and so must be numeric strings; the other
			// fields fall back to "" or false when absent.
			newStation.setStationId(Integer.valueOf(stationID));
			newStation.setBitrate(Integer.valueOf(currentStation.optString("Bitrate")));
			newStation.setStationName(currentStation.optString("Name"));
			newStation.setGenre(currentStation.optString("Genre"));
			newStation.setListeners(currentStation.optString("Listeners"));
			newStation.setNowPlaying(currentStation.optString("CurrentTrack"));
			newStation.setIsGeorgian(currentStation.optBoolean("isGeorgian"));
			newStation.setStreamURL(currentStation.optString("url"));
			newStation.setFromShoutcast(currentStation.optBoolean("fromShoutcast"));

			stationsList.add(newStation);

		}

		return stationsList;
	}

	/**
	 * Georgian stations are answered at once from their stored stream URL. Other stations trigger
	 * a GET for the playlist of the station's ID, in PLS or M3U form according to plsFile, and the
	 * matching parser adds the stream suffix to each URL.
	 */
	public static void getStationUrlList(final StationURLReceiver receiver, ItemStation station, final boolean plsFile) {

		if(station.isGeorgian()) {
			processGeorgianStations(receiver, station);
			return;
		}
		// Gets the url of a station([sometimes multiple] depending on the return type, plsFile, and the station ID) that can be played using android's media player class
		String getURLSttionURL = "http://yp.shoutcast.com/sbin/tunein-station." + (plsFile ? "pls" : "m3u") + "?id=" + station.getStationId();

		// Request method 0 is GET
		StringRequest getURLStationRequest = new StringRequest(0, getURLSttionURL, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				if(plsFile) {
					receiver.onStationURLReceived(parsePLSFiles(response, false));
				} else {
					receiver.onStationURLReceived(parseM3UFiles(response, false));
				}
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) { }
		});

		A.getRequestQueue().add(getURLStationRequest);
	}

	private static void processGeorgianStations(StationURLReceiver receiver, ItemStation station) {

		String stationURL = station.getStreamURL();
		// Only stations flagged fromShoutcast get the "/;?icy=http" suffix. The single URL is
		// copied into an ArrayList, so the receiver gets a modifiable list.
		stationURL = station.isFromShoutcast() ? stationURL + "/;?icy=http" : stationURL;

		receiver.onStationURLReceived(new ArrayList<String>(Collections.singletonList(stationURL)));

	}

	// Extracts the stream URLs from the content of an M3U playlist
	private static List<String> parseM3UFiles(String m3uFileContent, Boolean isRaw)   {
		List<String> urlList = new ArrayList<>();

		String uri;

		// Splitting on an optional carriage return accepts both LF and CRLF line endings.
		String[] lines = m3uFileContent.split("\\r?\\n");

		// Content of two lines or fewer returns an empty list.
		if(lines.length <= 2) {
			return urlList;
		}

		for(String currentLine : lines) {

			if(currentLine.equals("")) continue;

			// Directive lines such as "#EXTM3U" fail URL parsing and are dropped, leaving only
			// stream addresses.
			try {
				// Check if the current line is a valid url, if it isn't THEN we will eventually get a MalformedURLException
				URL keepGoing =  new URL((currentLine));
			} catch (MalformedURLException e) {
				continue;
			}

			// A line ending in a port like ":8000" becomes ":8000/;?icy=http", while one ending in
			// "/live" becomes "/live?icy=http".
			if(isRaw) {
				uri = currentLine;
			} else {
				// Append "?icy=http" to the url, preceded by "/;" when the url ends with a digit
				uri = Character.isDigit(currentLine.charAt(currentLine.length() - 1)) ? currentLine + "/;?icy=http" : currentLine + "?icy=http";
			}

			urlList.add(uri);

		}

		return urlList;

	}

	// Extracts the stream URLs from the content of a PLS playlist
	private static List<String> parsePLSFiles(String plsFileOrLine, Boolean isRawLine)  {

		List<String> uriList = new ArrayList<>();
		String currentLine;
		String uri;

		String[] lines = plsFileOrLine.split("\\r?\\n");

		for(String line : lines) {
			// Only key=value lines are considered. For "File1=<stream url>" the value is kept,
			// while "NumberOfEntries=1" or "Version=2" are dropped because their values fail URL
			// parsing.
			if(line.contains("=")) {

				currentLine = line;
				String[] parts = currentLine.split("=");

				try {
					// Check if the current line is a valid url, if it isn't THEN we will eventually get a MalformedURLException
					URL justAtest =  new URL((parts[1]));
				} catch (MalformedURLException e) {
					continue;
				}

				if(isRawLine) {
					uri = parts[1];
				} else {
					// The same suffix rule as the M3U parser, applied to the value after the "=".
					uri = Character.isDigit(parts[1].charAt(parts[1].length() - 1)) ? parts[1] + "/;?icy=http" : parts[1] + "?icy=http";
				}

				uriList.add(uri);

			}
		}
		return uriList;
	}

	/**
	 * Posts the station ID, then reads the current track, listeners, genre, bitrate and name from
	 * the "Station" object. The result is delivered either directly or after an artist image
	 * lookup.
	 */
	public static void getCurrentTrackInfo(final CurrentTrackReceiver listener, final int stationID) {

		StringRequest getCurrentTrackRequest = new StringRequest(1, "http://www.shoutcast.com/Player/GetCurrentTrack", new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {

				final ItemCurrentTrack trackInfoObj = new ItemCurrentTrack();

				JSONObject station = parseCurrentTrackObj(response);
				// Without a "Station" object in the response, the listener is never called.
				if (station == null) return;

				String currentTrack = null;
				// CurrentTrack is read first, so if that read throws, currentTrack stays null and
				// no callback happens. A throw on a later key leaves only the remaining fields
				// unset, and processing goes on.
				try {
					currentTrack = station.getString("CurrentTrack");
					trackInfoObj.setStationListeners(station.getInt("Listeners"));
					trackInfoObj.setStationGenre(station.getString("Genre"));
					trackInfoObj.setStationBitrate(station.getInt("Bitrate"));
					trackInfoObj.setStationName(station.getString("Name"));

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (currentTrack != null) {

					final String finalCurrentTrack = currentTrack;

					// The artist is the text before the first hyphen: "Artist - Song" gives
					// "Artist ", trimmed when passed on. A track without a hyphen yields the whole
					// track.
					String artist = getArtistFromCurrentTrack(currentTrack);

					// An empty track, or one like "-" whose split gives no parts, skips the image
					// request and reports an empty image URL.
					if(artist.equals("")) {
						trackInfoObj.setArtistName(currentTrack);
						trackInfoObj.setArtistImageURL("");
						listener.onCurrentTrackReceived(trackInfoObj);

						return;
					}

					// In both branches the stored artist name is the full track string, not the
					// extracted artist.
					getArtistImage(new CurrentArtistInfoReceiver() {
						@Override
						public void onCurrentArtistInfoReceived(String artistImageURL) {

							trackInfoObj.setArtistImageURL(artistImageURL);
							trackInfoObj.setArtistName(finalCurrentTrack);
							listener.onCurrentTrackReceived(trackInfoObj);

						}
					}, artist.trim());

				}
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) { }
		}) {
			@Override
			public Map<String,String> getParams() {

				Map<String, String> params = new HashMap<>();
				params.put("stationID", String.valueOf(stationID));

				return params;
			}
		};
		A.getRequestQueue().add(getCurrentTrackRequest);
	}

	/**
	 * URL-encodes the artist into the query string, so the POST carries everything in the URL. The
	 * listener receives whatever parseImageURL returns, which is "" when parsing fails.
	 */
	private static void getArtistImage(final CurrentArtistInfoReceiver listener, String artist) {

		artist = URLEncoder.encode(artist);

		String getCurrentArtistInfoURL = HTTP_WS_AUDIOSCROBBLER_COM_2_0 + METHOD_ARTIST_GET_INFO_ARTIST + artist + API_KEY + KEY + FORMAT_JSON;

		StringRequest getCurrentArtistInfoRequest = new StringRequest(1, getCurrentArtistInfoURL, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				listener.onCurrentArtistInfoReceived(parseImageURL(response));

			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) { }
		});

		A.getRequestQueue().add(getCurrentArtistInfoRequest);

	}

	private static String parseImageURL(String result) {

		String bestQualityURL = "";

		try {
			JSONObject reader = new JSONObject(result);
			JSONObject artist = reader.getJSONObject("artist");
			if (artist == null) return "";

			JSONArray artistImages = artist.getJSONArray("image");

			// Keeps the "#text" of the last image whose size is "large"; with no such image, or on
			// a JSON error, the result is "".
			for (int i = 0; i < artistImages.length(); i++) {
				JSONObject currentArtistImage = artistImages.getJSONObject(i);

				if (currentArtistImage.getString("size").equals("large")) {
					bestQualityURL = currentArtistImage.getString("#text");
				} else {
					continue;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bestQualityURL;
	}

	/**
	 * Returns null when the response is not JSON or lacks a "Station" object, and the caller then
	 * stops without a callback.
	 */
	private static JSONObject parseCurrentTrackObj(String response) {

		JSONObject station = null;

		try {
			JSONObject reader = new JSONObject(response);
			station = reader.getJSONObject("Station");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return station;
	}

	private static String getArtistFromCurrentTrack(String currentTrack) {

		// Empty input returns "" before splitting.
		if(currentTrack.isEmpty()) {
			return "";
		}
		String[] currentTrackArray = currentTrack.split("-");
		// split drops trailing empty strings, so "-" or "--" gives a zero-length array and
		// therefore no artist.
		if(currentTrackArray.length == 0) {
			return "";
		}
		return currentTrackArray[0];
	}

	public interface StationsReceiver {
		void onStationsReceived(List<ItemStation> stations);
	}

	public interface StationURLReceiver {
		void onStationURLReceived(List<String> urls);
	}

	public interface CurrentArtistInfoReceiver {
		void onCurrentArtistInfoReceived(String artistImageURL);
	}

	public interface CurrentTrackReceiver {
		void onCurrentTrackReceived(ItemCurrentTrack trackInfoObj);
	}
}
