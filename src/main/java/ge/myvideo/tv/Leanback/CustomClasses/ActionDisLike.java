/*
 * Dislike action for the MyAction parent: it passes DISLIKE_ID up to the parent constructor, then
 * turns the three drawable resource ids into the icon, the selector and the counter selector,
 * using the context's resources.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.content.Context;

public class ActionDisLike extends MyAction {

    public ActionDisLike(Context context, int dr, int sel, int counterDr) {
        super(DISLIKE_ID);
        this.setIcon(context.getResources().getDrawable(dr));
        this.setSelector(context.getResources().getDrawable(sel));
        this.setCounterSelector(context.getResources().getDrawable(counterDr));
    }


    public static final int DISLIKE_ID = 178984;
}
