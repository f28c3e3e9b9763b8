/*
 * Splits VAST settings into two AdVastList sets, parsed from the vast and vast_imovies keys of the
 * providers object.
 */
package ge.myvideo.tv.library.models.ads;

import org.json.JSONObject;

public class AdVastObject {
    public AdVastList vast;
    public AdVastList vast_imovies;

    public static AdVastObject fromJSON(JSONObject object) {

        AdVastObject adVastObject = new AdVastObject();
        adVastObject.vast = AdVastList.fromJSON(object.optJSONObject("vast"));
        adVastObject.vast_imovies = AdVastList.fromJSON(object.optJSONObject("vast_imovies"));

        return adVastObject;
    }
}
