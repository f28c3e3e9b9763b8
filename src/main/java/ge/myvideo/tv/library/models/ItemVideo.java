/*
 * Holds one video's metadata, stream and thumbnail URLs, like, favorite and subscription state,
 * and a list of related videos in public fields. fromJSON reads a full response that wraps
 * everything in a "video" object, including the nested qualities, like_dislike and user_subscribe
 * objects and the relateds array, and it parses each related entry by calling itself. Any other
 * object goes to getSimple, which reads only flat keys, and toJSON writes a flat object in that
 * same style. ItemVideo$$Parcelable copies the public fields one by one, so a field it does not
 * list is lost on a parcel round trip.
 */
package ge.myvideo.tv.library.models;

import ge.myvideo.tv.library.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemVideo {
    public static final String TAG = "ItemVideo";
    public boolean favorite;
    public String userId;
    public String videoId;
    public String userName;
    public String userAvatar;
    /**
     * Kept as text, taken from the "views_int" key.
     */
    public String views;
    /**
     * Seconds, read from "video_lenth_sec", and 0 when that key is missing.
     */
    public int duration;
    public String title;
    public String description;
    public String uploaded;
    public String thumb;
    public String thumbBig;
    public String urlSQ;
    public String urlHD;
    public String fileURL;
    public String detailsUrl;
    public String favoriteActionUrl;
    /**
     * Filled only from "video_frame_size". Both stay 0 otherwise, which isVertical reads as not
     * vertical.
     */
    public int width;
    public int height;
    public int likeTotal;
    public int dislikeTotal;
    public boolean userHasLiked;
    public String likeAction;
    public String dislikelikeAction;
    /**
     * Stays false unless the full fromJSON path reads "isPartner"; getSimple never sets it.
     */
    public boolean isPartner = false;
    public String partner_identifier;
    public boolean userHasDisliked;
    public boolean subscribed;
    public String subscribeActionUrl;
    /**
     * Stays null for items built by getSimple, while the full fromJSON path always sets a list.
     * The parcel wrapper keeps null and empty apart.
     */
    public List<ItemVideo> relatedVideos;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getFavorite_action_url() {
        return favoriteActionUrl;
    }

    public void setFavorite_action_url(String favoriteActionUrl) {
        this.favoriteActionUrl = favoriteActionUrl;
    }

    public int getLike_total() {
        return likeTotal;
    }

    public void setLike_total(int likeTotal) {
        this.likeTotal = likeTotal;
    }

    public int getDislike_total() {
        return dislikeTotal;
    }

    public void setDislike_total(int dislikeTotal) {
        this.dislikeTotal = dislikeTotal;
    }

    public boolean isLiked() {
        return userHasLiked;
    }

    public void setLiked(boolean userHasLiked) {
        this.userHasLiked = userHasLiked;
    }

    public boolean isDisliked() {
        return userHasDisliked;
    }

    public void setDisliked(boolean userHasDisliked) {
        this.userHasDisliked = userHasDisliked;
    }

    public String getLike_action() {
        return likeAction;
    }

    public void setLike_action(String likeAction) {
        this.likeAction = likeAction;
    }

    public String getDislikelike_action() {
        return dislikelikeAction;
    }

    public void setDislikelike_action(String dislikelikeAction) {
        this.dislikelikeAction = dislikelikeAction;
    }

    public boolean isPartner() {
        return isPartner;
    }

    public void setPartner(boolean isPartner) {
        this.isPartner = isPartner;
    }

    public String getPartner_identifier() {
        return partner_identifier;
    }

    public void setPartner_identifier(String partner_identifier) {
        this.partner_identifier = partner_identifier;
    }

    public void setSubscribeActionUrl(String subscribeActionUrl) {
        this.subscribeActionUrl = subscribeActionUrl;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getDetails_url() {
        return detailsUrl;
    }

    public void setDetails_url(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    /**
     * Reads the flat video keys of a list entry. Missing string keys become "" through optString,
     * and a missing duration becomes 0. Description, frame size, like and subscription fields keep
     * their Java defaults.
     */
    public static ItemVideo getSimple(JSONObject jsonObject) {
        final ItemVideo video = new ItemVideo();
        video.setVideo_ID(jsonObject.optString("video_id"));
        video.setTitle(jsonObject.optString("video_title"));
        video.setUploaded(jsonObject.optString("video_upload_date_friendly"));
        video.setUser_ID(jsonObject.optString("user_id"));
        video.setUser_name(jsonObject.optString("user_name"));
        video.setViews(jsonObject.optString("views_int"));
        video.setDuration(jsonObject.optInt("video_lenth_sec", 0));
        video.setUser_avatar(jsonObject.optString("user_avatar"));
        video.setThumbBig(jsonObject.optString("video_thumb_big"));
        video.setThumb(jsonObject.optString("video_thumb"));
        video.setUrlHD(jsonObject.optString("high"));
        video.setUrlSQ(jsonObject.optString("low"));
        // The has check leaves detailsUrl null, not "", when there is no follow_url, and toJSON
        // then omits that key.
        if (jsonObject.has("follow_url")) {
            video.setDetails_url(jsonObject.optString("follow_url"));
        }
        return video;
    }

    /**
     * Only strictly taller frames count. A frame 720 wide by 1280 high is vertical, while a square
     * frame, or 0 by 0 when no size was parsed, is not.
     */
    public boolean isVertical() {
        return height > width;
    }

    public static ItemVideo fromJSON(JSONObject jsonObject) {
        ItemVideo video = new ItemVideo();
        // Only a response with a "video" key gets the full parse; anything else falls through to
        // getSimple at the end.
        if (jsonObject.has("video")) {
            final JSONObject videoJSON = jsonObject.optJSONObject("video");
            video.setVideo_ID(videoJSON.optString("video_id"));
            video.setUser_ID(videoJSON.optString("user_id"));
            video.setUser_name(videoJSON.optString("user_name"));
            video.setUser_avatar(videoJSON.optString("user_avatar"));
            video.setTitle(videoJSON.optString("video_title"));
            video.setDescription(videoJSON.optString("description"));
            video.setViews(videoJSON.optString("views_int"));
            video.setDuration(videoJSON.optInt("video_lenth_sec", 0));
            video.setUploaded(videoJSON.optString("video_upload_date_friendly"));
            video.setThumb(videoJSON.optString("video_thumb"));
            video.setPartner(videoJSON.optBoolean("isPartner", false));
            // Defaults to "" rather than null when the key is absent.
            video.setPartner_identifier(videoJSON.optString("partner_identifier", ""));
            if (videoJSON.has("video_frame_size")) {
                // frame size comes as "WIDTHxHEIGHT"
                String size = videoJSON.optString("video_frame_size");
                // For "1280x720", split gives ["1280","720"], so width is 1280 and height is 720.
                // The value must be two decimal integers joined by a lowercase x, or parseInt or
                // the index throws out of fromJSON.
                int width = Integer.parseInt(size.split("x")[0]);
                int height = Integer.parseInt(size.split("x")[1]);
                video.setWidth(width);
                video.setHeight(height);
            }

            video.setThumbBig(videoJSON.optString("video_thumb_big"));
            if(videoJSON.has("follow_url")) {
                video.setDetails_url(videoJSON.optString("follow_url"));
            }

            // qualities, like_dislike, user_subscribe and relateds are used without a null check,
            // so a full "video" object is expected to carry all four.
            JSONObject qualities = videoJSON.optJSONObject("qualities");
            video.setUrlSQ(qualities.optString("low"));
            video.setUrlHD(qualities.optString("high"));
            video.setFavorite(videoJSON.optBoolean("favorite"));
            video.setFavorite_action_url(videoJSON.optString("favorite_action_url"));

            JSONObject like_dislike = videoJSON.optJSONObject("like_dislike");
            video.setLike_total(like_dislike.optInt("like_total"));
            video.setDislike_total(like_dislike.optInt("dislike_total"));
            video.setLiked(like_dislike.optBoolean("user_has_liked"));
            video.setDisliked(like_dislike.optBoolean("user_has_disliked"));
            video.setLike_action(like_dislike.optString("like_action"));
            video.setDislikelike_action(like_dislike.optString("dislikelike_action"));
            video.setFileUrl(videoJSON.optString("file_url"));

            JSONObject user_subscribe = videoJSON.optJSONObject("user_subscribe");
            video.setSubscribed(user_subscribe.optBoolean("subscribed"));
            video.setSubscribeActionUrl(user_subscribe.optString("subscribe_action_url"));

            JSONArray array = videoJSON.optJSONArray("relateds");
            List<ItemVideo> relateds = new ArrayList<>();
            // Each related entry is parsed by this same method, so an entry without a "video" key
            // is read by getSimple.
            for(int i = 0; i < array.length(); i++){
                relateds.add(ItemVideo.fromJSON(array.optJSONObject(i)));
            }
            video.setRelatedVideos(relateds);

            return video;
        }
        return ItemVideo.getSimple(jsonObject);
    }

    public void setFileUrl(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getVideo_ID() {
        return videoId;
    }

    public void setVideo_ID(String videoId) {
        this.videoId = videoId;
    }

    public String getUser_ID() {
        return userId;
    }

    public void setUser_ID(String user_ID) {
        this.userId = user_ID;
    }

    public String getUser_name() {
        return userName;
    }

    public void setUser_name(String user_name) {
        this.userName = user_name;
    }

    public String getUser_avatar() {
        return userAvatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.userAvatar = user_avatar;
    }

    public String getTitle() {
        // Returns the title passed through Utils.escapeHTML, not the raw stored field. toJSON
        // writes the raw field instead.
        return Utils.escapeHTML(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUploaded() {
        return uploaded;
    }

    public void setUploaded(String uploaded) {
        this.uploaded = uploaded;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumbBig() {
        return thumbBig;
    }

    public void setThumbBig(String thumbBig) {
        this.thumbBig = thumbBig;
    }

    public String getUrlHD() {
        return urlHD;
    }

    public void setUrlHD(String urlHD) {
        this.urlHD = urlHD;
    }

    public String getUrlSQ() {
        return urlSQ;
    }

    public void setUrlSQ(String urlSQ) {
        this.urlSQ = urlSQ;
    }

    public List<ItemVideo> getRelatedVideos() {
        return relatedVideos;
    }

    public void setRelatedVideos(List<ItemVideo> relatedVideos) {
        this.relatedVideos = relatedVideos;
    }

    /**
     * Falls back to the low-quality URL when urlHD is null or empty. Parsed objects get "" from
     * optString, not null, for a missing HD key.
     */
    public String getBestQualityURL() {
        return (urlHD == null || urlHD.isEmpty()) ? urlSQ : urlHD;
    }

    /**
     * Builds a flat form using the key names getSimple reads. org.json's put drops a key whose
     * value is null, so fields never set, such as detailsUrl without follow_url, are absent from
     * the result.
     */
    public JSONObject toJSON() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("follow_url", getDetails_url());
            jsonObject.put("video_id", getVideo_ID());
            jsonObject.put("user_id", getUser_ID());
            jsonObject.put("user_name", getUser_name());
            jsonObject.put("user_avatar", getUser_avatar());
            jsonObject.put("video_title", title);
            // The description goes under "video_desc", a key that neither fromJSON path reads.
            jsonObject.put("video_desc", getDescription());
            jsonObject.put("views_int", getViews());
            jsonObject.put("video_lenth_sec", getDuration());
            jsonObject.put("video_upload_date_friendly", getUploaded());
            jsonObject.put("video_thumb", getThumb());
            jsonObject.put("video_thumb_big", getThumbBig());
            jsonObject.put("high", getUrlHD());
            jsonObject.put("low", getUrlSQ());
            // Under "qualities" this stores a single URL string from getBestQualityURL, not the
            // object that fromJSON reads under the same key inside "video".
            jsonObject.put("qualities", getBestQualityURL());
            return jsonObject;
        } catch (JSONException ex) {
            return null;
        }
    }
}
