/*
 * Holds a picture's full URL and its thumbnail URL, both set once; only the thumbnail is read back
 * through a getter.
 */
package ge.myvideo.tv.library.models;

/**
 * Picture attached to a news item: the file URL and its thumbnail URL.
 */
public class ItemMediaPicture {
    private String url;
    private String thumbnailURL;

    public ItemMediaPicture(String url, String thumbnailURL) {
        this.url = url;
        this.thumbnailURL = thumbnailURL;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }
}
