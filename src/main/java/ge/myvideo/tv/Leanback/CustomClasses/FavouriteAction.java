/*
 * Favourite action with a fixed id whose icon follows its active state. The constructor applies
 * the given icon and selector, and setActive records the state, then switches to the active or
 * normal favourite drawable.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.content.Context;

import ge.myvideo.tv.R;

public class FavouriteAction extends MyAction {
    public static final int FAVOURITE_ID = 178985;

    /**
     * Kept so setActive can load drawables.
     */
    private final Context context;



    public FavouriteAction(Context context, int iconID, int selectorID) {
        super(FAVOURITE_ID);
        this.context = context;
        setIcon(context.getResources().getDrawable(iconID));
        setSelector(context.getResources().getDrawable(selectorID));
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        if (active) {
            setIcon(context.getResources().getDrawable(R.drawable.action_favourite_active));
        } else {
            setIcon(context.getResources().getDrawable(R.drawable.action_favourite_normal));
        }
    }
}
