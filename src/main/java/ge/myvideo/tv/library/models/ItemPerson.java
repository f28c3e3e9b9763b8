/*
 * Immutable pair of a user's e-mail address and avatar URL, set once in the constructor and read
 * back through getters.
 */
package ge.myvideo.tv.library.models;

/**
 * Signed-in user card: e-mail address and avatar URL.
 */
public class ItemPerson {
    private String email;
    private String avatarURL;

    public ItemPerson(String email, String avatarURL) {
        this.email = email;
        this.avatarURL = avatarURL;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarURL() {
        return avatarURL;
    }
}
