/*
 * Stretch toggle action: the constructor sets an icon and a selector from resource ids. Later
 * setActive calls swap the icon between the original-size and stretch drawables, and the kept
 * context is used to resolve them.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.content.Context;

import ge.myvideo.tv.R;

public class ActionStretch extends MyAction {

    private final Context context;

    public ActionStretch(Context context, int stretch, int selector) {
        super(STRETCH_ID);
        this.context = context;
        this.setIcon(context.getResources().getDrawable(stretch));
        this.setSelector(context.getResources().getDrawable(selector));
    }

    /**
     * The parent's state is updated first. Then the icon set in the constructor is replaced:
     * active shows size_original and inactive shows size_stretch, whatever ids were first passed
     * in.
     */
    @Override
    public void setActive(boolean b) {
        super.setActive(b);

        if (b) {
            this.setIcon(context.getResources().getDrawable(R.drawable.size_original));
        } else {
            this.setIcon(context.getResources().getDrawable(R.drawable.size_stretch));
        }
    }


    public static final int STRETCH_ID = 178989;
}
