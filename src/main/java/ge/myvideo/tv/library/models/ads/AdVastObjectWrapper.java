/*
 * Preroll ad settings: the same enabled, provider and interval fields as AdObject, but with VAST
 * lists as providers instead of one instance per network.
 */
package ge.myvideo.tv.library.models.ads;

import org.json.JSONObject;

public class AdVastObjectWrapper {
    public boolean enabled;
    public AdProvider current_provider;
    public AdVastObject providers;
    public int interval;

    public static AdVastObjectWrapper fromJSON(JSONObject object) {
        AdVastObjectWrapper adVastObjectWrapper = new AdVastObjectWrapper();
        // Ads stay off unless enabled is present and true; interval defaults to 600.
        adVastObjectWrapper.enabled = object.optBoolean("enabled", false);
        adVastObjectWrapper.interval = object.optInt("interval", 600);
        // A missing current_provider falls back to vast; an unknown name makes valueOf throw
        // IllegalArgumentException.
        adVastObjectWrapper.current_provider = AdProvider.valueOf(object.optString("current_provider", "vast"));
        adVastObjectWrapper.providers = AdVastObject.fromJSON(object.optJSONObject("providers"));
        return adVastObjectWrapper;
    }

    @Override
    public String toString() {
        return "AdVastObjectWrapper{" +
                "enabled=" + enabled +
                ", current_provider=" + current_provider +
                ", providers=" + providers +
                ", interval=" + interval +
                '}';
    }

}
