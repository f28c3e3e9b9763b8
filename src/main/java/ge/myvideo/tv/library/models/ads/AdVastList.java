/*
 * Holds VAST ad pairs per content kind, video, movie and tv, each parsed by AdVastInstance from
 * the like-named key of the given JSON object.
 */
package ge.myvideo.tv.library.models.ads;

import org.json.JSONObject;

public class AdVastList {
    public AdVastInstance video;
    public AdVastInstance movie;
    public AdVastInstance tv;

    public static AdVastList fromJSON(JSONObject object) {
        AdVastList list = new AdVastList();
        list.video = AdVastInstance.fromJSON(object.optJSONObject("video"));
        list.movie = AdVastInstance.fromJSON(object.optJSONObject("movie"));
        list.tv = AdVastInstance.fromJSON(object.optJSONObject("tv"));
        return list;
    }
}
