/*
 * Holds one playable video of a movie: metadata, a video URL and a list of language variants.
 * fromJSON builds it from a feed object and adds one MovieVideoLang per entry of "video_langs",
 * each with a low-quality and a high-quality stream and its download links, then keeps the source
 * object as rawJSON. toJSON writes back only the metadata. The view count is stored as a string
 * even though it is read as an int.
 */
package ge.myvideo.tv.library.datatype;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieVideo {

    /**
     * Length in seconds, read from "video_lenth_sec".
     */
    private int lenth;

    private String thumb;

    private String title;

    private String description;

    /**
     * String form of the integer read from "views_int".
     */
    private String views;

    private int id;

    private int seasonId;

    private String mVideoURL;

    /**
     * Null only after the name-only constructor until getLanguages or setLanguages sets it.
     */
    private List<MovieVideoLang> languages;

    private JSONObject rawJSON;

    /**
     * Creates the list on first access so callers never receive null; later calls return that same
     * list.
     */
    public List<MovieVideoLang> getLanguages() {
        if (languages == null) {
            languages = new ArrayList<>();
        }
        return languages;
    }

    public int getLenth() {
        return lenth;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getViews() {
        return views;
    }

    public int getId() {
        return id;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public String getmVideoURL() {
        return mVideoURL;
    }

    public void setLenth(int lenth) {
        this.lenth = lenth;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setmVideoURL(String mVideoURL) {
        this.mVideoURL = mVideoURL;
    }

    public void setLanguages(List<MovieVideoLang> languages) {
        this.languages = languages;
    }

    public JSONObject getRawJSON() {
        return rawJSON;
    }

    public void setRawJSON(JSONObject rawJSON) {
        this.rawJSON = rawJSON;
    }

    public MovieVideo(final String thumb, final String title, final String description, final int views, final int id,
                      final int seasonId, final int lenth, final String videoUrl) {
        this.lenth = lenth;
        this.thumb = thumb;
        this.title = title;
        this.description = description;
        // For a views value of 1200 this stores "1200".
        this.views = String.valueOf(views);
        this.id = id;
        this.seasonId = seasonId;
        this.mVideoURL = videoUrl;
        this.languages = new ArrayList<MovieVideoLang>();

    }

    /**
     * Leaves every other field at its default, with languages null until getLanguages creates it.
     */
    public MovieVideo(String name) {
        this.title = name;
    }

    public static MovieVideo fromJSON(final JSONObject json) {
        final MovieVideo video = new MovieVideo(json.optString("video_thumb"), json.optString("video_title"),
                json.optString("video_desc"), json.optInt("views_int"), json.optInt("video_id"),
                json.optInt("season_id"), json.optInt("video_lenth_sec"), json.optString("video_url"));
        // Each language entry yields one MovieVideoLang, appended in array order.
        if (json.has("video_langs")) {
            final JSONArray arr = json.optJSONArray("video_langs");
            for (int i = 0; i < arr.length(); i++) {
                final JSONObject langObj = arr.optJSONObject(i);
                final String langKey = langObj.optString("lang_key");
                final String video_id = langObj.optString("video_id");
                final JSONObject qualities = langObj.optJSONObject("qualities");
                // "low" maps to the SD quality and "high" to HD. Note that the MovieVideoLang
                // constructor below takes HD before SD.
                final VideoQuality watchSD = new VideoQuality(VideoQuality.Type.LOW, qualities.optString("low"));
                final VideoQuality watchHD = new VideoQuality(VideoQuality.Type.HIGH, qualities.optString("high"));
                final JSONArray downloadArr = langObj.optJSONArray("download");
                final List<VideoDownload> downloadList = new ArrayList<>();
                // Download links keep their array order; missing label or link keys become "".
                for (int j = 0; j < downloadArr.length(); j++) {
                    final JSONObject vdata = downloadArr.optJSONObject(j);
                    final String label = vdata.optString("label");
                    final String link = vdata.optString("link");

                    downloadList.add(new VideoDownload(label, link));
                }

                MovieVideoLang movieVideoLang = new MovieVideoLang(langKey, video_id, watchHD, watchSD, downloadList);

                // Adds to the field directly, which relies on the constructor above having created
                // the list.
                video.languages.add(movieVideoLang);

            }
        }
        video.setRawJSON(json);
        return video;
    }

    /**
     * views goes out as a string under "views_int", and neither the video URL nor the languages
     * are written. A JSONException is printed, and whatever was put before it is still returned.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("video_thumb", thumb);
            json.put("video_title", title);
            json.put("video_desc", description);
            json.put("views_int", views);
            json.put("video_id", id);
            json.put("season_id", seasonId);
            json.put("video_lenth_sec", lenth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        // Leaves out description, URL and languages.
        return "MovieVideo [lenth=" + lenth + ", thumb=" + thumb + ", title=" + title + ", views=" + views + ", id="
                + id + ", seasonId=" + seasonId + "]";
    }


}
