/*
 * Section filled with one Movie per element of the "data" array, in array order; SectionHelper
 * builds it for the "movie" template.
 */
package ge.myvideo.tv.library.models.section;

import ge.myvideo.tv.library.datatype.Movie;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemSectionMovies extends BaseItemSection {

    public ItemSectionMovies(JSONObject sectionsJSON) {
        super(sectionsJSON);
    }

    @Override
    void populateData(JSONArray rawData) {
        for(int i = 0; i < rawData.length(); i++) {
            data.add(Movie.fromJSON(rawData.optJSONObject(i)));
        }
    }
}
