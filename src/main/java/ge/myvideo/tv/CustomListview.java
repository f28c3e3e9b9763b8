/*
 * Lets a handler intercept D-pad centre, Enter, right and left keys before the ListView handles
 * them. A handler set through setCustomClickHandler and the flag from setOvverrideDispatchKeyEvent
 * are both needed; with either one missing, every key goes straight to the list. The handler's
 * boolean result decides whether the list still sees the key.
 */
package ge.myvideo.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

/**
 * ListView that, while overriding is on, offers D-pad centre, right and left keys to a handler
 * first. A handler returning true lets the list process the key as usual.
 */
public class CustomListview extends ListView {
    private CustomClickHandler mCustomClickHandler;
    private boolean mOverrideDispatchKeyEvent;

    public CustomListview(Context context) {
        super(context);
    }

    public CustomListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomClickHandler(CustomClickHandler customClickHandler) {
        mCustomClickHandler = customClickHandler;
    }

    public void setOvverrideDispatchKeyEvent(boolean overrideDispatchKeyEvent) {
        mOverrideDispatchKeyEvent = overrideDispatchKeyEvent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mOverrideDispatchKeyEvent && mCustomClickHandler != null) {
            // Defaults to true so that keys other than the four handled ones always reach the
            // list.
            boolean passOn = true;
            // The handler is called for both the down and the up event of a single press, because
            // dispatchKeyEvent receives each of them.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    passOn = mCustomClickHandler.onDpadCenterClicked(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    passOn = mCustomClickHandler.onDpadRightClicked(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    passOn = mCustomClickHandler.onDpadLefClicked(event);
                    break;
            }
            // A handler that returns false consumes the key. Returning true here stops the list
            // from moving its selection or firing a click.
            if (!passOn) {
                return true;
            }
        }
        // Reached for unhandled keys, for handler results of true, and whenever overriding is off
        // or no handler is set.
        return super.dispatchKeyEvent(event);
    }

    public interface CustomClickHandler {
        boolean onDpadCenterClicked(KeyEvent event);

        boolean onDpadRightClicked(KeyEvent event);

        boolean onDpadLefClicked(KeyEvent event);
    }
}
