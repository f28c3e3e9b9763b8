/*
 * Represents a movie category built directly from an id, URL and name. The name also serves as the
 * DoubleDeckItem text, and the constructor registers the instance and its class with the base
 * item.
 */
package ge.myvideo.tv.library.datatype;

import ge.myvideo.tv.library.models.DoubleDeckItem;

public class MovieCategory extends DoubleDeckItem {

    public int getCatId() {
        return catId;
    }

    private String catUrl;
    private String catName;
    private int catId;


    public MovieCategory(int id,String url, String name){
        super(name);
        this.catUrl =url;
        this.catName=name;
        this.catId=id;
        super.setObject(this);
        super.setKlass(this.getClass());
    }

    public String getCatUrl() {
        return catUrl;
    }

    public String getCatName() {
        return catName;
    }
}
