/*
 * Holds a section's title, date template and follow URL. fromJson logs its input through H.log and
 * then reads "title", "date_template" and "follow_url", each defaulting to an empty string.
 */
package ge.myvideo.tv.library.models;

import ge.myvideo.tv.library.core.H;

import org.json.JSONObject;

public class ItemPersonalSecion {
    public String title, dateTemplate,followUrl;

    public ItemPersonalSecion(String title, String template, String followUrl){
        this.title = title;
        this.dateTemplate = template;
        this.followUrl = followUrl;
    }


    public static ItemPersonalSecion fromJson(JSONObject jo){
        H.log("ItemPersonalSecion", "fromJson() called with: " + "jo = [" + jo + "]");
        return new ItemPersonalSecion(jo.optString("title"),jo.optString("date_template"),jo.optString("follow_url"));
    }
}
