/*
 * Groups one AdInstance per ad network, each parsed from the matching key of the providers JSON
 * object; AdObject reads the field named by its current provider.
 */
package ge.myvideo.tv.library.models.ads;

import org.json.JSONObject;

public class AdProviderList {
    public AdInstance admob;
    public AdInstance facebook;
    public AdInstance vast;

    /**
     * All three entries are built even when only one provider is in use.
     */
    public static AdProviderList fromJSON(JSONObject object) {
        AdProviderList list = new AdProviderList();
        list.admob = AdInstance.fromJSON(object.optJSONObject("admob"));
        list.facebook = AdInstance.fromJSON(object.optJSONObject("facebook"));
        list.vast = AdInstance.fromJSON(object.optJSONObject("vast"));
        return list;
    }

    @Override
    public String toString() {
        return "AdProviderList{" +
                "admob=" + admob +
                ", facebook=" + facebook +
                ", vast=" + vast +
                '}';
    }
}
