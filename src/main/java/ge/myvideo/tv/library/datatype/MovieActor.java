/*
 * Represents one person credited on a movie, parsed from JSON and shown as a DoubleDeckItem whose
 * text is the Georgian first and last name. The constructor registers the instance and its runtime
 * class with the base item. MovieDirector reuses all of this unchanged.
 */
package ge.myvideo.tv.library.datatype;

import ge.myvideo.tv.library.models.DoubleDeckItem;

import org.json.JSONObject;

public class MovieActor extends DoubleDeckItem {
    private int actorId;
    private int movieId;
    private String firstNameGeo;
    private String firstNameEng;
    private String lastNameGeo;
    private String lastNameEng;
    private String actorAvatar;

    public MovieActor(int actorId, int movieId, String firstNameGeo, String firstNameEng, String lastNameGeo,
                      String lastNameEng, String actorAvatar) {
        // The item text is the first name, a space, then the last name: "A" and "B" give "A B".
        // When both keys are absent, optString yields "" for each, so the text is a single space.
        super(firstNameGeo+" "+lastNameGeo);
        this.actorId = actorId;
        this.movieId = movieId;
        this.firstNameGeo = firstNameGeo;
        this.firstNameEng = firstNameEng;
        this.lastNameGeo = lastNameGeo;
        this.lastNameEng = lastNameEng;
        this.actorAvatar = actorAvatar;
        // getClass returns the runtime type, so a MovieDirector registers MovieDirector.class
        // rather than MovieActor.class.
        super.setObject(this);
        super.setKlass(this.getClass());

    }
    /**
     * Absent numeric keys read as 0 and absent strings as "".
     */
    public static MovieActor fromJSON(final JSONObject json) {
        return new MovieActor(json.optInt("actor_id"), json.optInt("movie_id"), json.optString("first_name_geo"),
                json.optString("first_name_eng"), json.optString("last_name_geo"), json.optString("last_name_eng"),
                json.optString("actor_avatar"));

    }

    public int getActorId() {
        return actorId;
    }

    public int getMovieId() {
        return movieId;
    }

    public String getFirstNameGeo() {
        return firstNameGeo;
    }

    public String getFirstNameEng() {
        return firstNameEng;
    }

    public String getLastNameGeo() {
        return lastNameGeo;
    }

    public String getLastNameEng() {
        return lastNameEng;
    }

    public String getActorAvatar() {
        return actorAvatar;
    }

    @Override
    public String toString() {
        return super.getText();
    }
}
