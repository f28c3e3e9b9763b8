/*
 * Two-state action switching between fullscreen and original size icons and labels. FULLSCREEN and
 * ORIGINAL are the array positions, so getIndex returns one of them.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ge.myvideo.tv.R;

public class NewActionStretch extends MyMultiAction {

    public static int FULLSCREEN = 0;
    public static int  ORIGINAL = 1;

    public NewActionStretch(Context context) {
        super(777145);
        Drawable[] drawables = new Drawable[2];
        drawables[FULLSCREEN] = context.getResources().getDrawable(R.drawable.size_stretch);
        drawables[ORIGINAL] = context.getResources().getDrawable(R.drawable.size_original);
        // Drawables are set before labels because setIndex, called by both setters, reads the
        // drawables array.
        setDrawables(drawables);
        String[] labels = new String[2];
        labels[FULLSCREEN] = "Fulscreen";
        labels[ORIGINAL] = "Original";
        setLabels(labels);
    }
}
