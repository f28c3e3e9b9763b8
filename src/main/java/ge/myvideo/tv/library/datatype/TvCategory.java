/*
 * Immutable pair of a category's display name and string id, both set once in the constructor.
 */
package ge.myvideo.tv.library.datatype;

/**
 * TV channel category: its display name and id.
 */
public class TvCategory {
    private String name;
    private String id;

    public TvCategory(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
