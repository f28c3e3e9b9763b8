/*
 * Pairs an icon drawable with a text, both fixed at construction; only the drawable is read back
 * through a getter.
 */
package ge.myvideo.tv.library.models;

import android.graphics.drawable.Drawable;

/**
 * Help card in the balance screen: an icon and a text.
 */
public class ItemHelpIcon {
    private Drawable drawable;
    private String text;

    public ItemHelpIcon(Drawable drawable, String text) {
        this.drawable = drawable;
        this.text = text;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
