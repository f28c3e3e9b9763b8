/*
 * Immutable pair of a video's stream URL and thumbnail URL for a news item's media, both fixed at
 * construction.
 */
package ge.myvideo.tv.library.models;

/**
 * Video attached to a news item: the stream URL and its thumbnail URL.
 */
public class ItemMediaVideo {
    private String videoURL;
    private String thumbnailURL;

    public ItemMediaVideo(String videoURL, String thumbnailURL) {
        this.videoURL = videoURL;
        this.thumbnailURL = thumbnailURL;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }
}
