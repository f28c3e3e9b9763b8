package ge.myvideo.tv.Leanback.CustomClasses;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ge.myvideo.tv.R;

/**
 * Favourite action with two states to which it can be toggled:
 * {@link #ACTIVE} or {@link #NORMAL}.
 */
public class NewFavouriteAction extends MyMultiAction {

    /**
     * Index of normal (off) state.
     */
    public static int NORMAL = 0;

    /**
     * Index of active (on) state.
     */
    public static int ACTIVE = 1;

    public NewFavouriteAction(Context context) {
        // Both arrays are indexed by the NORMAL and ACTIVE constants, so each must have exactly
        // two slots.
        super(777146);

        Drawable[] drawables = new Drawable[2];

        drawables[NORMAL] =
                context.getResources()
                        .getDrawable(R.drawable.action_favourite_inactive_selector);
        drawables[ACTIVE] =
                context.getResources()
                        .getDrawable(R.drawable.action_favourite_active_selector);
        setDrawables(drawables);
        // The labels are stored per state in the same index order as the drawables.
        String[] labels = new String[2];
        labels[NORMAL] = "Normal";
        labels[ACTIVE] = "Active";
        setLabels(labels);
    }
}
