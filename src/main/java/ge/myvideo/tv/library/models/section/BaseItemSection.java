/*
 * Holds one section of a content listing: its header fields plus a list of items parsed from the
 * section's "data" array. The JSON constructor reads every field with opt getters, so missing keys
 * become "" or 0. It then delegates to the field constructor, which calls the subclass's
 * populateData to fill data.
 */
package ge.myvideo.tv.library.models.section;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseItemSection {

    // Attributes of every section

    protected String title, followUrl, dataType, dataTemplate;

    protected int itemsToDisplay;

    protected List<Object> data = new ArrayList<>();

    public BaseItemSection(String title, int itemsToDisplay, String dataType, String dataTemplate, String followUrl, JSONArray rawData) {

        this.title = title;
        this.itemsToDisplay = itemsToDisplay;
        this.dataType = dataType;
        this.dataTemplate = dataTemplate;
        this.followUrl = followUrl;

        // Populate the data
        populateData(rawData);
    }

    public BaseItemSection(JSONObject initObj) {
        this(
            initObj.optString("title"),
            initObj.optInt("items_to_display"),
            initObj.optString("data_type"),
            initObj.optString("data_template"),
            initObj.optString("follow_url"),
            initObj.optJSONArray("data")
        );
    }

    /**
     * populateData runs from the base constructor, so an override sees the already initialized
     * data list but not fields of its own subclass, which are not yet assigned at that point.
     */
    abstract void populateData(JSONArray rawData);

    public String getTitle() {
        return title;
    }
    public int getItemsToDisplay() {
        return itemsToDisplay;
    }
    public String getDataType() {
        return dataType;
    }
    public String getDataTemplate() {
        return dataTemplate;
    }
    public String getFollowUrl() {
        return followUrl;
    }
    public List<Object> getData() {
        return data;
    }

    /**
     * Through the JSON constructor a missing "follow_url" reads as "", so this returns false then.
     */
    public boolean hasFollowURL() {
        return !(followUrl.equals(""));
    }

}
