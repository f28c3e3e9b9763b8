/*
 * Action that shows a language label as a rectangular text drawable. Its colors depend on whether
 * it is active and whether it is focused or selected. The constructor stores the label and a
 * circle selector. setActive records the state and replaces the selector with a StateListDrawable
 * from getSelector, built from getTextDrawable results.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.amulyakhare.textdrawable.TextDrawable;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

public class LanguageAction extends MyAction {

    private final Context context;
    private int  color_active_normal = Color.parseColor("#b31217");
    private int  color_active_selected = Color.parseColor("#fa1921");
    private int color_passive_normal = Color.parseColor("#343434");
    private int color_passive_selected = Color.parseColor("#616161");
    private String text;
    public static final int LANGUAGE_ACTION_ID = 178285;




    public LanguageAction(Context context, CharSequence label) {
        super(LANGUAGE_ACTION_ID);
        this.context = context;
        // A null label throws NullPointerException here.
        this.text = label.toString();
        setSelector(context.getResources().getDrawable(R.drawable.drawer_circle_selector));
    }

    /**
     * Builds a rectangle of the given color with the label in font 0 from A, sized by the
     * movie_player_langItem dimensions, with 8px padding on each side.
     */
    public Drawable getTextDrawable(int color) {
        TextDrawable d =  TextDrawable.builder().beginConfig()
                .useFont(A.getFont(0))
                .height((int) context.getResources().getDimension(R.dimen.movie_player_langItem_height))
                .width((int) context.getResources().getDimension(R.dimen.movie_player_langItem_width))
                .fontSize((int) context.getResources().getDimension(R.dimen.textSizeMedium))
                .endConfig()
                .buildRect(text, color);
        d.setPadding(8, 8,8,8);
        return d;
    }

    public Drawable getSelector(boolean active) {
        StateListDrawable drawable = new StateListDrawable();
        if (active) {
            // StateListDrawable uses the first matching entry, so the selected and focused entries
            // precede the empty-state default, which matches every state.
            drawable.addState(new int[]{android.R.attr.state_selected}, getTextDrawable(color_active_selected));
            drawable.addState(new int[]{android.R.attr.state_focused}, getTextDrawable(color_active_selected));
            drawable.addState(new int[]{}, getTextDrawable(color_active_normal));

        } else {
            drawable.addState(new int[]{android.R.attr.state_selected}, getTextDrawable(color_passive_selected));
            drawable.addState(new int[]{android.R.attr.state_focused}, getTextDrawable(color_passive_selected));
            drawable.addState(new int[]{}, getTextDrawable(color_passive_normal));

        }

        return drawable;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        setSelector(getSelector(active));
    }
}
