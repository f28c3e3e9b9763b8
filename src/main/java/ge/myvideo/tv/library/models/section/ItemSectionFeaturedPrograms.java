/*
 * Section whose items are FeaturedProgram objects, built one per element of the "data" array and
 * kept in array order.
 */
package ge.myvideo.tv.library.models.section;

import ge.myvideo.tv.library.datatype.FeaturedProgram;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemSectionFeaturedPrograms extends BaseItemSection {

    public ItemSectionFeaturedPrograms(JSONObject sectionsJSON) {
        super(sectionsJSON);
    }

    @Override
    void populateData(JSONArray rawData) {
        // A missing "data" array leaves the section with no items instead of failing.
        if (rawData == null) {
            return;
        }
        for(int i = 0; i < rawData.length(); i++) {
            data.add(FeaturedProgram.fromJSON(rawData.optJSONObject(i)));
        }
    }
}
