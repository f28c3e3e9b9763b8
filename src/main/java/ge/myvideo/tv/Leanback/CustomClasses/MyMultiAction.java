/*
 * Action that cycles through icons and optional labels, showing the pair at the current index.
 * setDrawables and setLabels each reset to index 0. nextIndex advances with wrap-around, and
 * setIndex applies the matching icon and label.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.graphics.drawable.Drawable;

public abstract class MyMultiAction extends MyAction {

    private Drawable[] mDrawables;
    private String[] mLabels;
    private int mIndex;

    public MyMultiAction(int id) {
        super(id);
    }

    public void setDrawables(Drawable[] drawables) {
        mDrawables = drawables;
        // setIndex reads mDrawables, so drawables must be set before setLabels is called.
        setIndex(0);
    }

    public void setLabels(String[] labels) {
        mLabels = labels;
        setIndex(0);
    }

    public int getNumberOfDrawables() {
        return mDrawables.length;
    }

    public Drawable getDrawable(int index) {
        return mDrawables[index];
    }

    public String getLabel(int index) {
        return mLabels[index];
    }

    public void nextIndex() {
        // Wraps to 0 after the last drawable, e.g. with 2 drawables, index 1 goes to 0.
        setIndex(mIndex < mDrawables.length - 1 ? mIndex + 1 : 0);
    }

    public void setIndex(int index) {
        mIndex = index;
        setIcon(mDrawables[mIndex]);
        // Labels are optional; without them only the icon changes.
        if (mLabels != null) {
            setLabel1(mLabels[mIndex]);
        }
    }

    public int getIndex() {
        return mIndex;
    }
}
