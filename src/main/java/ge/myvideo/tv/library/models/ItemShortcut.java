/*
 * Immutable shortcut card model with a title and an icon drawable, both fixed at construction and
 * read back through getters.
 */
package ge.myvideo.tv.library.models;

import android.graphics.drawable.Drawable;

/**
 * Launcher shortcut card: a title, which the click handler matches, and its icon.
 */
public class ItemShortcut {
    private String title;
    private Drawable drawable;

    public ItemShortcut(String title, Drawable drawable) {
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
