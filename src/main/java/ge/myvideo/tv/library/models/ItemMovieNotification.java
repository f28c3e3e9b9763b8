package ge.myvideo.tv.library.models;

import org.json.JSONObject;

public class ItemMovieNotification extends ItemVideoNotification {

    public ItemMovieNotification(String title, String thumbnailUrl, String linkRegular, String linkApp, String channelId, String datetime, AdditionalInfo additionalInfo) {
        super(title, thumbnailUrl, linkRegular, linkApp, channelId, datetime);
        super.setAdditionalInfo(additionalInfo);
    }


    /**
     * The thumbnail, title and language come from "additional_info". If that key is missing,
     * an empty object is used and those fields are empty strings.
     */
    public static ItemMovieNotification fromJSON(JSONObject jo) {

        JSONObject joAddInfo = jo.optJSONObject("additional_info");
        if (joAddInfo == null) {
            joAddInfo = new JSONObject();
        }
        AdditionalInfo addInfo = new AdditionalInfo(joAddInfo.optString("video_thumb"), joAddInfo.optString("video_title"),
                joAddInfo.optString("video_lang"));

        // The arguments are positional: "content_id" fills linkRegular, "content_type" fills
        // linkApp, and "master_id" fills channelId.
        return new ItemMovieNotification(jo.optString("title"), jo.optString("thumbnail"), jo.optString("content_id"), jo.optString("content_type"), jo.optString("master_id"), jo.optString("datetime"), addInfo);
    }
}
