/*
 * Represents a director as a MovieActor subtype with identical fields and JSON keys. The separate
 * type lets code tell directors from actors by class, since the inherited constructor registers
 * MovieDirector.class.
 */
package ge.myvideo.tv.library.datatype;

import org.json.JSONObject;

public class MovieDirector extends MovieActor {

    public MovieDirector(int actorId, int movieId, String firstNameGeo, String firstNameEng, String lastNameGeo,
            String lastNameEng, String actorAvatar) {
        super(actorId, movieId, firstNameGeo, firstNameEng, lastNameGeo, lastNameEng, actorAvatar);
    }

    /**
     * Reads "actor_id" and the actor name keys, exactly as MovieActor.fromJSON does.
     */
    public static MovieDirector fromJSON(JSONObject json) {
        return new MovieDirector(json.optInt("actor_id"), json.optInt("movie_id"), json.optString("first_name_geo"),
                json.optString("first_name_eng"), json.optString("last_name_geo"), json.optString("last_name_eng"),
                json.optString("actor_avatar"));
    }

}
