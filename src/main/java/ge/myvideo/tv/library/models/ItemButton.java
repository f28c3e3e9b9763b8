/*
 * Immutable pair of a button title and its icon drawable for a launcher settings row.
 */
package ge.myvideo.tv.library.models;

import android.graphics.drawable.Drawable;

/**
 * Launcher settings-row button: a title and its icon.
 */
public class ItemButton {
    private String title;
    private Drawable drawable;

    public ItemButton(String title, Drawable drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
