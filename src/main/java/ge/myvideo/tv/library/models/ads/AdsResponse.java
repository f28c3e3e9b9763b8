/*
 * Top-level parse of an ads reply: banners and popup become AdObject settings and preroll becomes
 * VAST settings, each read from the like-named key.
 */
package ge.myvideo.tv.library.models.ads;

import ge.myvideo.tv.library.core.H;

import org.json.JSONObject;

public class AdsResponse {
    public AdObject banners;
    public AdObject popup;
    public AdVastObjectWrapper preroll;

    public static AdsResponse fromJSON(JSONObject object) {
        // The argument must not be null, since its toString is called here before any field is
        // read.
        H.log("AdsResponse", "fromJSON() " + object.toString());

        AdsResponse response = new AdsResponse();
        response.banners = AdObject.fromJSON(object.optJSONObject("banners"));
        response.popup = AdObject.fromJSON(object.optJSONObject("popup"));
        response.preroll = AdVastObjectWrapper.fromJSON(object.optJSONObject("preroll"));

        return response;
    }

    @Override
    public String toString() {
        return "AdsResponse{" +
                "banners=" + banners +
                ", popup=" + popup +
                ", preroll=" + preroll +
                '}';
    }


}
