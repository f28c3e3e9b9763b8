/*
 * Holds one news item: id, title, cover URL, description, HTML URL, date, media URL and optional
 * lists of image and video URLs. fromJSON builds an item from the "cont_*" style keys and leaves
 * both lists null. addPictureUrl and addVideoUrl create the lists on first use. toJSON writes the
 * item back under the same key constants.
 */
package ge.myvideo.tv.library.models;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemNews {

    /**
     * These keys are shared by fromJSON and toJSON. ARRAY_IMAGES and ARRAY_VIDEOS are only
     * written, never read, so a toJSON then fromJSON round trip drops both lists.
     */
    public static final String
            CONT_ID = "cont_id",
            CONT_TITLE = "cont_title",
            COVER_URL = "cover_url",
            CONT_DESC = "cont_desc",
            CONT_HTML = "cont_html",
            MEDIA_URL = "media_url",
            ARRAY_IMAGES = "array_images",
            ARRAY_VIDEOS = "array_videos",
            DATE = "date";

    private String id, title, thumbnailUrl, description, htmlURL, mediaURL;
    private String date;
    private ArrayList<String> imageUrls, videoUrls;


    public String getHtmlURL() {
        return htmlURL;
    }

    public void setHtmlURL(String htmlURL) {
        this.htmlURL = htmlURL;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public void setMediaURL(String mediaURL) {
        this.mediaURL = mediaURL;
    }

    public ItemNews(String id, String title, String thumbnailUrl, String description, String htmlURL, String date, String mediaURL, ArrayList<String> imageUrls, ArrayList<String> videoUrls) {
        this.id = id;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.description = description;
        this.htmlURL = htmlURL;
        this.imageUrls = imageUrls;
        this.videoUrls = videoUrls;
        this.date = date;
        this.mediaURL=mediaURL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * These methods read and write the same htmlURL field as getHtmlURL and setHtmlURL, so a
     * change through either pair shows through the other.
     */
    public String getText() {
        return htmlURL;
    }

    public void setText(String htmlURL) {
        this.htmlURL = htmlURL;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Returns the stored list itself, or null if no video URL has been added, so callers must
     * check for null.
     */
    public List<String> getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(ArrayList<String> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public String getDate() {
        return date;
    }


    public static ItemNews fromJSON(JSONObject jo) {

        // Missing keys become empty strings. replace(" ", "") removes every space from the three
        // URLs, for example "img/a b.jpg" becomes "img/ab.jpg"; the other fields keep their
        // spaces.
        return new ItemNews(jo.optString(CONT_ID), jo.optString(CONT_TITLE), jo.optString(COVER_URL).replace(" ", ""), jo.optString(CONT_DESC), jo.optString(CONT_HTML).replace(" ", ""), jo.optString(DATE), jo.optString(MEDIA_URL).replace(" ", ""), null, null);
    }

    /**
     * The list is created on the first call, so getImageUrls returns null until a picture is
     * added.
     */
    public void addPictureUrl(String picUrl) {
        if (imageUrls == null) imageUrls = new ArrayList<>();
        imageUrls.add(picUrl);
    }

    public void addVideoUrl(String videoUrl) {
        if (videoUrls == null) videoUrls = new ArrayList<>();
        videoUrls.add(videoUrl);
    }

    /**
     * putOpt skips null values, so unset fields and null lists produce no key at all. The title is
     * converted through Html.fromHtml before it is stored. If a JSONException occurs, the method
     * returns null instead of a partial object.
     */
    public static JSONObject toJSON(ItemNews item) {

        try {
            JSONObject newsJO = new JSONObject();
            newsJO.putOpt(CONT_ID, item.getId());
            newsJO.putOpt(CONT_TITLE, Html.fromHtml(item.getTitle()));
            newsJO.putOpt(COVER_URL, item.getThumbnailUrl());
            newsJO.putOpt(CONT_DESC, item.getDescription());
            newsJO.putOpt(CONT_HTML, item.getText());
            newsJO.putOpt(DATE, item.getDate());
            newsJO.putOpt(MEDIA_URL, item.getMediaURL());
            newsJO.putOpt(ARRAY_IMAGES, item.getImageUrls());
            newsJO.putOpt(ARRAY_VIDEOS, item.getVideoUrls());
            return newsJO;
        } catch (JSONException e) {
            return null;
        }
    }
}
