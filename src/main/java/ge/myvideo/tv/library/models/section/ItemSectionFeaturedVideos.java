/*
 * Section whose items are ItemFeaturedVideo objects, one per element of "data". SectionHelper
 * picks it for the "video" template when the data type is "featured".
 */
package ge.myvideo.tv.library.models.section;

import ge.myvideo.tv.library.models.ItemFeaturedVideo;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemSectionFeaturedVideos extends BaseItemSection {

    public ItemSectionFeaturedVideos(JSONObject sectionsJSON) {
        super(sectionsJSON);
    }

    @Override
    void populateData(JSONArray rawData) {
        // An absent "data" array leaves the section empty.
        if (rawData == null) {
            return;
        }
        for(int i = 0; i < rawData.length(); i++) {
            ItemFeaturedVideo newItem = ItemFeaturedVideo.fromJSON(rawData.optJSONObject(i));
            data.add(newItem);
        }
    }
}
