/*
 * Leanback Action that carries extra display state: a count, a selector drawable, an active flag
 * and a counter selector drawable, each with a plain getter and setter. Subclasses such as
 * FavouriteAction and LanguageAction override setActive to change their icon or selector when the
 * flag changes.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.graphics.drawable.Drawable;
import androidx.leanback.widget.Action;

public class MyAction extends Action {

    private int count;
    private Drawable selector;
    private boolean isActive;
    private Drawable CounterSelector;

    public MyAction(long id, CharSequence label1) {
        super(id, label1);
    }

    public MyAction(long id) {
        super(id);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelector(Drawable selector) {
        this.selector = selector;
    }

    public Drawable getSelector() {
        return selector;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public Drawable getCounterSelector() {
        return CounterSelector;
    }

    public void setCounterSelector(Drawable counterSelector) {
        CounterSelector = counterSelector;
    }
}
