/*
 * Section filled with one VideoUser per element of "data", in array order; SectionHelper builds it
 * for the "user_chans" template.
 */
package ge.myvideo.tv.library.models.section;

import ge.myvideo.tv.library.datatype.VideoUser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemSectionUserChans extends BaseItemSection {

    public ItemSectionUserChans(JSONObject sectionsJSON) {
        super(sectionsJSON);
    }

    @Override
    void populateData(JSONArray rawData) {
        for(int i = 0; i < rawData.length(); i++) {
            data.add(VideoUser.fromJSON(rawData.optJSONObject(i)));
        }
    }
}
