/*
 * Plain holder for one item of a widget stack: title, image and avatar URLs, video and channel ids
 * and a user name, all strings. It does no parsing or checking; fields start null with the empty
 * constructor and are filled through the six-argument constructor or the setters, whose underscore
 * names differ from the field names.
 */
package ge.myvideo.tv.library.models;

public class ItemWidgetStack {
    private String title;
    private String imageUrl;
    private String userAvatarUrl;
    private String videoId;
    private String channelId;
    private String userName;

    public ItemWidgetStack() {
    }

    /**
     * Arguments are stored as given, in field order, with no null checks.
     */
    public ItemWidgetStack(String title, String imageUrl, String userAvatarUrl, String videoId, String channelId,
                           String userName) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.userAvatarUrl = userAvatarUrl;
        this.videoId = videoId;
        this.channelId = channelId;
        this.userName = userName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return imageUrl;
    }

    public void setImage_url(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUser_avatar_url() {
        return userAvatarUrl;
    }

    public void setUser_avatar_url(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getVideo_id() {
        return videoId;
    }

    public void setVideo_id(String videoId) {
        this.videoId = videoId;
    }

    public String getChannel_id() {
        return channelId;
    }

    public void setChannel_id(String channelId) {
        this.channelId = channelId;
    }

    public String getUser_name() {
        return userName;
    }

    public void setUser_name(String userName) {
        this.userName = userName;
    }
}
