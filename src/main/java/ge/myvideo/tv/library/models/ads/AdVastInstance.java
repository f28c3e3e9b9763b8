/*
 * Pairs partner and default AdInstance entries for one VAST content kind; _default carries an
 * underscore since default is a reserved Java word.
 */
package ge.myvideo.tv.library.models.ads;

import org.json.JSONObject;

public class AdVastInstance {
    public AdInstance partner;
    public AdInstance _default;

    public static AdVastInstance fromJSON(JSONObject object) {
        AdVastInstance adVastInstance = new AdVastInstance();
        adVastInstance._default = AdInstance.fromJSON(object.optJSONObject("default"));
        adVastInstance.partner = AdInstance.fromJSON(object.optJSONObject("partner"));
        return adVastInstance;
    }
}
