/*
 * Describes one ad slot: an id, its AdType and a zone, built from JSON or directly; a missing id
 * or zone becomes an empty string.
 */
package ge.myvideo.tv.library.models.ads;

import org.json.JSONObject;

public class AdInstance {
    public String id;
    public AdType type;
    public String zone;

    public static AdInstance fromJSON(JSONObject object) {
        AdInstance adInstance = new AdInstance();
        adInstance.id = object.optString("id");
        // A missing type becomes none; a type string matching no AdType constant makes valueOf
        // throw IllegalArgumentException.
        adInstance.type = AdType.valueOf(object.optString("type", "none"));
        adInstance.zone = object.optString("zone");
        return adInstance;
    }

    public AdInstance() {

    }

    public AdInstance(String id, AdType type, String zone) {
        this.id = id;
        this.type = type;
        this.zone = zone;
    }

    @Override
    public String toString() {
        return "AdInstance{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", zone='" + zone + '\'' +
                '}';
    }
}
