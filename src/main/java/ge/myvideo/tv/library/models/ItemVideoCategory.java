/*
 * Plain holder for a category's numeric id, name, English name and URL, exposed through getters
 * whose names use underscores.
 */
package ge.myvideo.tv.library.models;

public class ItemVideoCategory {
    public int catId;
    public String catName;
    public String catNameEng;
    public String catUrl;

    public ItemVideoCategory() {
    }

    public ItemVideoCategory(int catId, String catName, String catNameEng, String catUrl) {
        this.catId = catId;
        this.catName = catName;
        this.catNameEng = catNameEng;
        this.catUrl = catUrl;
    }

    public int getCat_id() {
        return catId;
    }

    public String getCat_name() {
        return catName;
    }

    public String getCat_name_eng() {
        return catNameEng;
    }

    public String getCat_url() {
        return catUrl;
    }

    /**
     * String conversion shows catName alone and gives null when no name was set.
     */
    @Override
    public String toString() {
        return catName;
    }
}
