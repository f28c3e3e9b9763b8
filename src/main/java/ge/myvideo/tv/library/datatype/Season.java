/*
 * Plain holder for a season's id, name and its list of MovieVideo entries; fromJSON reads only
 * season_id and season_name, so videos starts empty and is filled by the caller.
 */
package ge.myvideo.tv.library.datatype;

import java.util.ArrayList;

import org.json.JSONObject;

public class Season {

    public int id;
    public String name;
    public ArrayList<MovieVideo> videos = new ArrayList<MovieVideo>();

    public Season(int id, String name) {
        this.id = id;
        this.name = name;

    }

    @Override
    public String toString() {
        return "Season [name=" + name + ", videos=" + videos + ", id=" + id + "]";
    }

    public static Season fromJSON(JSONObject jsonObj) {
        int id = jsonObj.optInt("season_id");
        String name = jsonObj.optString("season_name");

        return new Season(id, name);

    }
}
