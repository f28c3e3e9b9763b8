/*
 * Holds one movie from a JSON feed, with its people, genres, playable videos, similar movies,
 * bundles, like/dislike counters and favourite state. The JSONObject fromJSON is the main way in.
 * It reads the movie's own scalar fields from an optional "movie" wrapper and the lists from the
 * top-level object, parses similar movies by calling itself, and keeps the whole input as rawJSON.
 * The String overload parses text first and rejects any result whose id is empty. toJSON writes
 * back only the basic scalar fields. Fields are public and mutable, and the getters and setters
 * read and write them directly.
 */
package ge.myvideo.tv.library.datatype;

import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.models.section.ItemSectionMovies;
import ge.myvideo.tv.library.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Movie {

    public String mTitleGeorgian;

    public String mTitleOriginal;

    public String mDescription;

    public String mYear;

    public String mRating;

    public String mId;

    public String mImageUrl;

    /**
     * Null after the constructor until fromJSON or setSimilarMoviesList sets it; fromJSON fills it
     * with Movie objects parsed by the same method.
     */
    public ArrayList<Movie> mSimilarMoviesList;

    /**
     * This list, mDirectors, mGenres and mActors stay null after the plain constructor; only
     * fromJSON replaces them with lists, which may be empty.
     */
    public ArrayList<MovieVideo> mMovieVideos;

    public List<MovieDirector> mDirectors;

    public List<MovieGenre> mGenres;

    public List<MovieActor> mActors;

    /**
     * The only list the constructor creates, so it is non-null for every Movie.
     */
    public List<ItemSectionMovies> mBundles;

    /**
     * fromJSON stores the outer object here, wrapper and top-level lists included, not just the
     * inner "movie" part.
     */
    public JSONObject rawJSON;

    public int likeTotal;

    public int dislikeTotal;

    public boolean userHasLiked;

    public boolean userHasDisliked;

    /**
     * Filled from "like_action" inside "like_dislike"; its counterpart below comes from
     * "dislikelike_action".
     */
    public String likeAction;

    public String dislikelikeAction;

    /**
     * Both flags start false, and no method in this class changes them.
     */
    public boolean isInFavouritingProcess = false;

    public boolean isInLikingProcess = false;

    public boolean isPartner=false;

    public String partner_identifier;

    /**
     * Set only when the source JSON has a "favorite" key; otherwise it stays false.
     */
    public boolean favorite;

    public String favoriteActionUrl;

    public String mAdditionalInfo;

    public Movie(String mTitleGeorgian, String mTitleOriginal, String mDescription, String mYear, String mRating,
            String mId, String mImageUrl, String additionalInfo) {
        this.mTitleGeorgian = mTitleGeorgian;
        this.mTitleOriginal = mTitleOriginal;
        this.mDescription = mDescription;
        this.mYear = mYear;
        this.mRating = mRating;
        this.mId = mId;
        this.mImageUrl = mImageUrl;
        this.mAdditionalInfo = additionalInfo;
        // Creating bundles here keeps getBundles non-null even for movies that were not built by
        // fromJSON.
        mBundles=new ArrayList<ItemSectionMovies>();
    }

    public String getFavoriteActionUrl() {
        return favoriteActionUrl;
    }

    public void setFavoriteActionUrl(String favoriteActionUrl) {
        this.favoriteActionUrl = favoriteActionUrl;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }

    public int getDislikeTotal() {
        return dislikeTotal;
    }

    public void setDislikeTotal(int dislikeTotal) {
        this.dislikeTotal = dislikeTotal;
    }

    public boolean isLiked() {
        return userHasLiked;
    }

    public void setLiked(boolean userHasLiked) {
        this.userHasLiked = userHasLiked;
    }

    public boolean isDisliked() {
        return userHasDisliked;
    }
    public void setDisliked (boolean userHasDisliked) {
        this.userHasDisliked = userHasDisliked;
    }

    public String getLikeAction() {
        return likeAction;
    }

    public void setLikeAction(String likeAction) {
        this.likeAction = likeAction;
    }

    public String getDislikelikeAction() {
        return dislikelikeAction;
    }

    public void setDislikelikeAction(String dislikelikeAction) {
        this.dislikelikeAction = dislikelikeAction;
    }

    public boolean isPartner() {
        return isPartner;
    }

    public void setPartner(boolean partner) {
        isPartner = partner;
    }

    public String getPartner_identifier() {
        return partner_identifier;
    }

    public void setPartner_identifier(String partner_identifier) {
        this.partner_identifier = partner_identifier;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public JSONObject getRawJSON() {
        return rawJSON;
    }

    public void setRawJSON(JSONObject rawJSON) {
        this.rawJSON = rawJSON;
    }

    public ArrayList<MovieVideo> getmMovieVideos() {
        return mMovieVideos;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getYear() {
        return mYear;
    }

    public String getRating() {
        return mRating;
    }

    public String getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public ArrayList<Movie> getSimilarMoviesList() {
        return mSimilarMoviesList;
    }

    public String getTitleGeorgian() {
        return mTitleGeorgian;
    }

    public String getTitleOriginal() {
        return mTitleOriginal;
    }

    public void setSimilarMoviesList(ArrayList<Movie> similar_movies_list) {
        this.mSimilarMoviesList = similar_movies_list;
    }

    public static Movie fromJSON(JSONObject _JSON) {
        JSONObject _json = null;

        // The movie's own fields may be wrapped in a "movie" object; the lists stay at the top level.
        if (_JSON.has("movie")) {
            _json = _JSON.optJSONObject("movie");
        } else {
            _json = _JSON;
        }

        // Only the two titles and the description pass through Utils.escapeHTML; the other strings
        // are stored as read. optString gives "" for absent keys, so a missing field becomes an
        // empty string rather than null.
        final Movie movie = new Movie(Utils.escapeHTML(_json.optString("movie_title")),
                Utils.escapeHTML(_json.optString("movie_title_2")), Utils.escapeHTML(
                        _json.optString("movie_desc")),
                _json.optString("movie_year"), _json.optString("movie_imdb_rating"),
                _json.optString("movie_id"),
                _json.optString("screen_path"), _json.optString("additional_info"));

        // Explicit defaults: without these keys the movie is not a partner and has an empty
        // identifier.
        movie.setPartner(_json.optBoolean("isPartner",false));
        movie.setPartner_identifier(_json.optString("partner_identifier",""));

        // Fresh lists on every call, so after fromJSON each list exists even when its key is
        // absent from the input.
        movie.mGenres = new ArrayList<MovieGenre>();
        movie.mDirectors = new ArrayList<MovieDirector>();
        movie.mActors = new ArrayList<MovieActor>();
        movie.mMovieVideos = new ArrayList<MovieVideo>();
        movie.mSimilarMoviesList = new ArrayList<Movie>();

        if (_JSON.optJSONArray("actors") != null) {
            // optJSONArray returns null when the value is absent or not an array, so such a value
            // is skipped.
            final JSONArray actors = _JSON.optJSONArray("actors");
            for (int i = 0; i < actors.length(); i++) {
                final JSONObject actor = actors.optJSONObject(i);
                // Elements are appended in array order, so the list keeps the feed's ordering.
                movie.mActors.add(MovieActor.fromJSON(actor));
            }

        }

        if (_JSON.optJSONArray("directors") != null) {
            final JSONArray directors = _JSON.optJSONArray("directors");
            for (int i = 0; i < directors.length(); i++) {
                final JSONObject director = directors.optJSONObject(i);
                // Directors are read with the same field keys as actors; MovieDirector.fromJSON
                // only changes the resulting type.
                movie.mDirectors.add(MovieDirector.fromJSON(director));
            }

        }

        if (_JSON.optJSONArray("genres") != null) {
            final JSONArray genres = _JSON.optJSONArray("genres");
            for (int i = 0; i < genres.length(); i++) {
                final JSONObject Genre = genres.optJSONObject(i);
                movie.mGenres.add(MovieGenre.fromJSON(Genre));
            }
        }

        if (_JSON.optJSONArray("video_data") != null) {
            final JSONArray videodata_json = _JSON.optJSONArray("video_data");
            for (int i = 0; i < videodata_json.length(); i++) {
                final JSONObject videodata = videodata_json.optJSONObject(i);
                MovieVideo mv = MovieVideo.fromJSON(videodata);
                movie.mMovieVideos.add(mv);
            }
        }

        if (_JSON.optJSONArray("similar_movies") != null) {
            final JSONArray data_json = _JSON.optJSONArray("similar_movies");
            for (int i = 0; i < data_json.length(); i++) {
                final JSONObject movieItem = data_json.optJSONObject(i);
                // Recursive: each element is parsed as a full movie, so its own lists, wrapper and
                // nested similar_movies are read too, and its rawJSON is that element.
                movie.mSimilarMoviesList.add(Movie.fromJSON(movieItem));
            }
        }

        if (_JSON.optJSONArray("bundles") != null){
            final JSONArray bundles=_JSON.optJSONArray("bundles");
            for (int i=0;i<bundles.length();i++){
                // Each bundle element is handed unchanged to the ItemSectionMovies constructor.
                movie.mBundles.add(new ItemSectionMovies(bundles.optJSONObject(i)));
            }
        }

        // Unlike the lists, like data is read from the inner object. For
        // {"movie":{"movie_id":"7","like_dislike":{...}},"actors":[...]} the likes come from
        // inside "movie" and the actors from outside. Absent counters read as 0 and absent flags
        // as false.
        if (_json.has("like_dislike")) {
            final JSONObject data_json = _json.optJSONObject("like_dislike");
            movie.setLikeTotal(data_json.optInt("like_total"));
            movie.setDislikeTotal(data_json.optInt("dislike_total"));
            movie.setLiked(data_json.optBoolean("user_has_liked"));
            movie.setDisliked(data_json.optBoolean("user_has_disliked"));
            movie.setLikeAction(data_json.optString("like_action"));
            movie.setDislikelikeAction(data_json.optString("dislikelike_action"));

        }

        // Without this key, favorite stays false and favoriteActionUrl stays null.
        if (_json.has("favorite")){
            movie.setFavorite(_json.optBoolean("favorite"));
            movie.setFavoriteActionUrl(_json.optString("favorite_action_url"));
        }

        movie.setRawJSON(_JSON);
        return movie;
    }

    public List<ItemSectionMovies> getBundles(){
        return mBundles;
    }

    public List<MovieActor> getActors() {
        return mActors;
    }

    public List<MovieGenre> getmGenres() {
        return mGenres;
    }

    public List<MovieDirector> getmDirectors() {
        return mDirectors;
    }

    /**
     * opt returns the stored value with its own type, so equals is true only for a String equal to
     * mId. A numeric movie_id of 7 does not match an mId of "7".
     */
    public boolean isSame(JSONObject _json) {
        return mId.equals(_json.opt("movie_id"));
    }

    @Override
    public int hashCode() {
        // The hash depends only on mId, which must be non-null here.
        return mId.hashCode();
    }

    /**
     * Writes only the seven scalar fields, under the same keys fromJSON reads. Passing the result
     * back through fromJSON gives empty lists and zero likes. Titles that fromJSON escaped are
     * written in their escaped form. Returns null if a put throws.
     */
    public JSONObject toJSON() {
        try {
            JSONObject _json = new JSONObject();

            _json.put("movie_title",mTitleGeorgian);
            _json.put("movie_title_2",mTitleOriginal);
            _json.put("movie_desc",mDescription);
            _json.put("movie_year", mYear);
            _json.put("movie_imdb_rating", mRating);
            _json.put("movie_id",mId);
            _json.put("screen_path", mImageUrl);

            return _json;

        } catch (JSONException e) {
            return null;
        }

    }

    /**
     * Returns null when the text is not valid JSON, which is logged through H.log, or when the
     * parsed movie has an empty id. For example "{}" parses, but its missing movie_id becomes "",
     * so the result is null.
     */
    public static Movie fromJSON(String _JSON) {
        try {
            final JSONObject _json = new JSONObject(_JSON);
            final Movie movie = Movie.fromJSON(_json);
            if (!movie.getId().equals("")) {
                return movie;
            }
        } catch (JSONException e) {
            H.log("can't create Movie from JSON:"+_JSON,e);
        }
        return null;
    }

    public String getAdditionalInfo(){
        return mAdditionalInfo;
    }

}
