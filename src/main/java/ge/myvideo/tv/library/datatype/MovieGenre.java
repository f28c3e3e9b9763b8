/*
 * Links a movie id to one category id and name, read from a genre JSON object. The category name
 * is both the DoubleDeckItem text and the toString result, and the constructor registers the
 * instance and its class with the base item.
 */
package ge.myvideo.tv.library.datatype;

import ge.myvideo.tv.library.models.DoubleDeckItem;

import org.json.JSONObject;

public class MovieGenre extends DoubleDeckItem {

    private int movieId;
    private int movieCatId;
    private String movieCatName;

    public MovieGenre(int movieId, int movieCatId, String movieCatName) {
        super(movieCatName);
        this.movieId = movieId;
        this.movieCatId = movieCatId;
        this.movieCatName = movieCatName;
        super.setObject(this);
        super.setKlass(this.getClass());
    }

    public int getMovieId() {
        return movieId;
    }

    public int getMovieCatId() {
        return movieCatId;
    }

    public String getMovieCatName() {
        return movieCatName;
    }

    /**
     * Absent ids become 0 and an absent name becomes "", which then is also the item text.
     */
    public static MovieGenre fromJSON(JSONObject json) {
        return new MovieGenre(json.optInt("movie_id"), json.optInt("movie_cat_id"), json.optString("movie_cat_name"));
    }

    @Override
    public String toString() {
        return movieCatName;
    }
}
