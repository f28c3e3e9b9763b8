/*
 * Section filled with one ItemVideo per "data" element; SectionHelper uses it for the "video"
 * template whenever the data type is not "featured".
 */
package ge.myvideo.tv.library.models.section;

import ge.myvideo.tv.library.models.ItemVideo;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemSectionVideos extends BaseItemSection {

    public ItemSectionVideos(JSONObject sectionsJSON) {
        super(sectionsJSON);
    }

    @Override
    void populateData(JSONArray rawData) {
        for(int i = 0; i < rawData.length(); i++) {
            data.add(ItemVideo.fromJSON(rawData.optJSONObject(i)));
        }
    }
}
