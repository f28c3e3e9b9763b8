/*
 * Holds a video's display text together with the URLs and flags for favouriting, liking and
 * disliking it, all set through the constructor, setActionUrls and setBooleans.
 */
package ge.myvideo.tv.library.models;

public class ItemVideoInfo {
    public String videoId, title, likes, dislikes, views, uploaded, description, contentURL;
    /**
     * Action URLs start as "" rather than null until setActionUrls replaces them, and that method
     * can store null.
     */
    public String favouriteActionURL = "", likeActionURL = "", dislikeActionURL = "";
    public boolean isFavourite, isLiked, isDisliked;
    /**
     * Codes overlap across groups: FAVED equals LIKED and REMOVED_FAV equals DISLIKED. A code
     * therefore only has meaning alongside the action it came from.
     */
    public static final int FAVED = 1, REMOVED_FAV = 2, LIKED = 1, UNLIKED = 3, DISLIKED = 2, UNDISLIKED = 4;
    public boolean isInFavouritingProcess = false, isInLikingProcess = false, isInSubscriptionProcess = false;

    public ItemVideoInfo(String videoId, String title, String likes, String dislikes, String views, String uploaded, String description, String contentURL) {
        this.videoId = videoId;
        this.title = title;
        this.likes = likes;
        this.dislikes = dislikes;
        this.views = views;
        this.uploaded = uploaded;
        this.description = description;
        this.contentURL = contentURL;
    }

    public void setActionUrls(String favouriteActionURL, String likeActionURL, String dislikeActionURL) {
        this.favouriteActionURL = favouriteActionURL;
        this.likeActionURL = likeActionURL;
        this.dislikeActionURL = dislikeActionURL;
    }

    public void setBooleans(boolean isFavourite, boolean isLiked, boolean isDisliked) {
        this.isFavourite = isFavourite;
        this.isLiked = isLiked;
        this.isDisliked = isDisliked;
    }
}
