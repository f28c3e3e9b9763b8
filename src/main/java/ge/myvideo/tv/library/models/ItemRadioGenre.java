/*
 * Holds a radio genre's name, set once in the constructor, with no setter.
 */
package ge.myvideo.tv.library.models;

public class ItemRadioGenre {
    private String genreName;
    public ItemRadioGenre(String genreName) {
        this.genreName = genreName;
    }
    public String getGenreName() {
        return genreName;
    }
}
