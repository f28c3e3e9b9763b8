/*
 * Wraps a single channel name and converts it to and from a JSON object under the "chanName" key.
 */
package ge.myvideo.tv.library.models;

import ge.myvideo.tv.library.core.H;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemSortedChannel {

    public static final String CHAN_NAME = "chanName";
    private static final String TAG="ItemSortedChannel";
    public String chanName = "";

    public ItemSortedChannel(String name) {
        chanName = name;
    }

    /**
     * Logs the input and falls back to an empty name when the key is missing.
     */
    public static ItemSortedChannel fromJSON(JSONObject jo) {
        H.log("ItemSortedChannel", "fromJSON() called with: " + "jo = [" + jo + "]");
        return new ItemSortedChannel(jo.optString(CHAN_NAME, ""));
    }

    /**
     * A JSONException is printed and swallowed, so the returned object may lack the key. Passing a
     * null name to put removes the mapping rather than storing null.
     */
    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(CHAN_NAME, chanName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
