/*
 * Horizontal LinearLayout subclass for the player's control bar buttons; it adds nothing beyond
 * inflating from XML attributes.
 */
package ge.myvideo.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row that holds the player control bar's buttons (player_control_bar layout).
 */
public class ControlBar extends LinearLayout {

    public ControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
