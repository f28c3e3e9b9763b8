/*
 * Holds one titled group of ItemVideo entries with its template, type, follow URL and a display
 * count kept no larger than the list size. The clamp runs whenever the count or the list is set
 * through the setters or constructors; direct writes to the public fields, as the parcel reader
 * does, skip it.
 */
package ge.myvideo.tv.library.models;

import java.util.List;

public class ItemVideoSection {

    public int itemsToDisplay;
    public String title;
    public String dataTemplate;
    public String dataType;
    public String followURL;
    public List<ItemVideo> data;
    public boolean hasFollowURL;

    public String getFollowURL() {
        return followURL;
    }

    public void setFollowURL(String followURL) {
        this.followURL = followURL;
    }

    public ItemVideoSection() {
    }

    public ItemVideoSection(String titl, int itemsToDis, String dataTyp, String dataTemp, String foll, List<ItemVideo> vids) {

        title = titl;
        dataType = dataTyp;
        dataTemplate = dataTemp;
        data = vids;
        followURL = foll;
        hasFollowURL = true;

        // data is assigned before this call so the clamp sees the list; setting the count first
        // would leave it unclamped.
        setItemsToDisplay(itemsToDis);
    }

    public ItemVideoSection(String titl, int itemsToDis, List<ItemVideo> vids) {

        title = titl;
        data = vids;
        setItemsToDisplay(itemsToDis);
        hasFollowURL = false;
    }

    public String getDataTemplate() {
        return dataTemplate;
    }

    public void setDataTemplate(String dataTemplate) {
        this.dataTemplate = dataTemplate;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getItemsToDisplay() {
        return itemsToDisplay;
    }

    public void setItemsToDisplay(int itemsToDisplay) {
        this.itemsToDisplay = itemsToDisplay;
        fixItemsToDisplay();
    }

    /**
     * Lowers itemsToDisplay to the list size, e.g. 10 requested with 3 videos becomes 3; it never
     * raises the count again, and a null list leaves it untouched.
     */
    private void fixItemsToDisplay() {
        if(data!=null) {
            if (data.size() < itemsToDisplay)
                itemsToDisplay = data.size();
        }
    }

    public List<ItemVideo> getData() {
        return data;
    }

    public void setData(List<ItemVideo> data) {
        this.data = data;
        fixItemsToDisplay();
    }

    public boolean getHasFollowURL() {
        return hasFollowURL;
    }

    public void setHasFollowURL(boolean hasFollowURL) {
        this.hasFollowURL = hasFollowURL;
    }
}
