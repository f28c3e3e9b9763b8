/*
 * Describes one notification about a piece of content, built from a JSON object by fromJSON and
 * read through getters. Every string comes from optString, so a missing key gives "" instead of
 * null. The optional nested AdditionalInfo carries a video's thumbnail, title and language, and it
 * is set only when the JSON holds an "additional_info" object.
 */
package ge.myvideo.tv.library.models;

import org.json.JSONObject;

public class ItemVideoNotification {
    private String title;
    private String thumbnail;
    /**
     * contentId, contentType and masterId come from the "content_id", "content_type" and
     * "master_id" keys.
     */
    private String contentId;
    private String contentType;
    private String masterId;
    private String subtitle;
    private AdditionalInfo additionalInfo;

    public ItemVideoNotification(String title, String thumbnail, String contentId, String contentType, String masterId, String subtitle) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.contentId = contentId;
        this.contentType = contentType;
        this.masterId = masterId;
        this.subtitle = subtitle;
    }

    public static ItemVideoNotification fromJSON(JSONObject jsonObject) {

        // The value of "datetime" becomes the subtitle that getSubtitle returns.
        ItemVideoNotification notification = new ItemVideoNotification(
                jsonObject.optString("title"),
                jsonObject.optString("thumbnail"),
                jsonObject.optString("content_id"),
                jsonObject.optString("content_type"),
                jsonObject.optString("master_id"),
                jsonObject.optString("datetime")
        );

        // additionalInfo stays null when the key is absent, so callers must null-check
        // getAdditionalInfo. If the key is present but not an object, optJSONObject returns null
        // and additionalInfo stays null as well.
        if(jsonObject.has("additional_info")){
            JSONObject object = jsonObject.optJSONObject("additional_info");
            if(object != null)
            notification.setAdditionalInfo(new AdditionalInfo(
                    object.optString("video_thumb"),
                    object.optString("video_title"),
                    object.optString("video_lang")));
        }

        return notification;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailURL() {
        return thumbnail;
    }

    public String getContentId() {
        return contentId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContentType() {
        return contentType;
    }

    public String getMasterId() {
        return masterId;
    }

    /**
     * fromJSON attaches the details through this method, and passing null clears them.
     */
    public void setAdditionalInfo(AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     * Static nested, so it can be built without an enclosing notification. fromJSON fills it from
     * "video_thumb", "video_title" and "video_lang", each "" when missing.
     */
    public static class AdditionalInfo{
        private String videoThumb;
        private String videoTitle;
        private String videoLang;

        public AdditionalInfo(String videoThumb, String videoTitle, String videoLang) {
            this.videoThumb = videoThumb;
            this.videoTitle = videoTitle;
            this.videoLang = videoLang;
        }

        public String getVideo_thumb() {
            return videoThumb;
        }

        public String getVideo_title() {
            return videoTitle;
        }

        public String getVideo_lang() {
            return videoLang;
        }
    }
}
