/*
 * Builds ItemFeaturedVideo objects from a video JSON record. fromJSON expects the full data nested
 * under "video", including a "qualities" object, an optional "like_dislike" block and a "relateds"
 * array, and it calls itself on each related entry. When "video" is absent it hands the object to
 * getSimple, which reads a flat record. A JSONException stops parsing partway, and the caller then
 * gets an object with only the fields set before the failure.
 */
package ge.myvideo.tv.library.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemFeaturedVideo extends ItemVideo {
    private static final String TAG="ItemFeaturedVideo";


    /**
     * The result is never null. If the required "qualities" or "relateds" key is missing, the
     * exception is printed, and the fields set after that point keep their defaults.
     */
    public static ItemFeaturedVideo fromJSON(JSONObject jo) {
        ItemFeaturedVideo ige = new ItemFeaturedVideo();
        try {
            if (!jo.has("video")) {
                return ItemFeaturedVideo.getSimple(jo);
            }
            JSONObject j = jo.getJSONObject("video");

            ige.setVideo_ID(j.optString("video_id"));
            ige.setUser_ID(j.optString("user_id"));
            ige.setUser_name(j.optString("user_name"));
            ige.setUser_avatar(j.optString("user_avatar"));
            ige.setTitle(j.optString("video_title"));
            ige.setDescription(j.optString("description"));
            ige.setViews(j.optString("views_int"));
            // The duration falls back to 0 when "video_lenth_sec" is missing or not numeric.
            ige.setDuration(j.optInt("video_lenth_sec",0));
            ige.setUploaded(j.optString("video_upload_date_friendly"));
            ige.setThumb(j.optString("video_thumb"));
            ige.setThumbBig(j.optString("video_thumb_big"));
            // The details URL is written only when the key exists, so an absent key leaves the
            // inherited value untouched rather than setting an empty string.
            if (j.has("follow_url")) {
                ige.setDetails_url(j.optString("follow_url"));
            }
            //Quality
            JSONObject jquality = j.getJSONObject("qualities");
            ige.setUrlSQ(jquality.optString("low"));
            ige.setUrlHD(jquality.optString("high"));

            ige.setFavorite(j.optBoolean("favorite"));
            ige.setFavorite_action_url(j.optString("favorite_action_url"));

            //deal with like/dislike here
            JSONObject j1 = j.optJSONObject("like_dislike");
            // optJSONObject returns null when "like_dislike" is absent, and these fields are then
            // left unset.
            if (j1 != null) {
                ige.setLike_total(j1.optInt("like_total"));
                ige.setDislike_total(j1.optInt("dislike_total"));
                ige.setLiked(j1.optBoolean("user_has_liked"));
                ige.setDisliked(j1.optBoolean("user_has_disliked"));
                ige.setLike_action(j1.optString("like_action"));
                ige.setDislikelike_action(j1.optString("dislikelike_action"));
            }


            ige.setFileUrl(j.optString("file_url"));

            // Each entry goes back through fromJSON. Entries without "video" become simple items,
            // and entries with it are parsed fully, including their own relateds. One bad entry
            // aborts the loop, so setRelatedVideos is never reached.
            JSONArray relateds = j.getJSONArray("relateds");
            List<ItemVideo> relatedVideoList = new ArrayList<>();
            for (int i = 0; i < relateds.length(); i++) {
                ItemFeaturedVideo iv = fromJSON(relateds.getJSONObject(i));
                relatedVideoList.add(iv);
            }
            ige.setRelatedVideos(relatedVideoList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ige;
    }

    /**
     * Uses only opt getters, so it cannot throw a JSONException. Missing keys give empty strings,
     * and the duration falls back to 0. Quality URLs are read from top-level "high" and "low"
     * keys, not from a "qualities" object.
     */
    public static ItemFeaturedVideo getSimple(JSONObject jo) {
        ItemFeaturedVideo ige = new ItemFeaturedVideo();

        ige.setVideo_ID(jo.optString("video_id"));
        ige.setTitle(jo.optString("video_title"));
        ige.setUploaded(jo.optString("video_upload_date_friendly"));
        ige.setUser_ID(jo.optString("user_id"));
        ige.setUser_name(jo.optString("user_name"));
        ige.setViews(jo.optString("views_int"));
        ige.setDuration(jo.optInt("video_lenth_sec",0));
        ige.setUser_avatar(jo.optString("user_avatar"));
        ige.setThumbBig(jo.optString("video_thumb_big"));
        ige.setThumb(jo.optString("video_thumb"));

        ige.setUrlHD(jo.optString("high"));
        ige.setUrlSQ(jo.optString("low"));

        if (jo.has("follow_url")) {
            ige.setDetails_url(jo.optString("follow_url"));
        }
        return ige;
    }
}
