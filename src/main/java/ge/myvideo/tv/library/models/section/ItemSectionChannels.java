/*
 * Section model whose populateData turns a JSON array into Channel objects and appends them to the
 * inherited data list.
 */
package ge.myvideo.tv.library.models.section;

import ge.myvideo.tv.library.datatype.Channel;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemSectionChannels extends BaseItemSection {

    public ItemSectionChannels(JSONObject sectionsJSON) {
        super(sectionsJSON);
    }

    @Override
    void populateData(JSONArray rawData) {
        // Adds one Channel per entry in array order; LauncherFragment opens the TV screen for
        // Channel items of this row.
        for(int i = 0; i < rawData.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and that null is passed
            // to Channel.fromJSON as it is.
            data.add(Channel.fromJSON(rawData.optJSONObject(i)));
        }
    }
}
