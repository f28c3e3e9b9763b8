/*
 * Holds a user's name, avatar URL and id, all set by the constructor and exposed only through
 * getters.
 */
package ge.myvideo.tv.library.models;

public class ItemUserInfo {
    /**
     * The constructor does not set this field, so getSubscribers returns 0 unless package code
     * assigns it directly.
     */
    int subscribers;
    String userName;
    String userAvatarUrl;
    String userId;

    public ItemUserInfo(String userName, String userAvatarUrl, String userId){

        this.userName = userName;
        this.userAvatarUrl = userAvatarUrl;
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public int getSubscribers() {
        return subscribers;
    }
}
