/*
 * Like action built the same way as the dislike action, but with LIKE_ID: it turns three drawable
 * resource ids into the icon, the selector and the counter selector. It also keeps the context it
 * was given.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.content.Context;

public class ActionLike extends MyAction {

    private final Context context;

    public ActionLike(Context context, int dr, int sel, int counterDr) {
        super(LIKE_ID);
        this.context = context;
        setIcon(context.getResources().getDrawable(dr));
        this.setSelector(context.getResources().getDrawable(sel));
        this.setCounterSelector(context.getResources().getDrawable(counterDr));
    }

    public static final int LIKE_ID = 178983;

}
