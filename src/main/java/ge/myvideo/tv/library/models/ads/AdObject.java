/*
 * Holds the ad settings for one placement: whether ads are on, which provider is current, an
 * AdInstance for each provider and a refresh interval. fromJSON fills it from a JSON object, and
 * getCurrentProviderAdInstance then picks the providers entry that matches current_provider.
 */
package ge.myvideo.tv.library.models.ads;

import org.json.JSONObject;

public class AdObject {
    public boolean enabled;
    public AdProvider current_provider;
    public AdProviderList providers;
    public int interval;

    public static AdObject fromJSON(JSONObject object) {
        AdObject adObject = new AdObject();
        adObject.enabled = object.optBoolean("enabled");
        // An unknown provider name makes valueOf throw IllegalArgumentException, since no default
        // is given; a missing or empty name leaves current_provider null.
        adObject.current_provider = object.optString("current_provider").isEmpty()
                ? null : AdProvider.valueOf(object.optString("current_provider"));
        adObject.providers = AdProviderList.fromJSON(object.optJSONObject("providers"));
        // Without an interval key the value defaults to 600.
        adObject.interval = object.optInt("interval", 600);
        return adObject;
    }

    @Override
    public String toString() {
        return "AdObject{" +
                "enabled=" + enabled +
                ", current_provider=" + current_provider +
                ", providers=" + providers +
                '}';
    }

    /**
     * Returns null when no provider is set; otherwise returns the AdProviderList field whose name
     * matches the enum constant.
     */
    public AdInstance getCurrentProviderAdInstance() {
        if (current_provider == null) return null;
        switch (current_provider) {
            case admob: return providers.admob;
            case facebook: return providers.facebook;
            case vast: return providers.vast;
        }

        return null;
    }
}
