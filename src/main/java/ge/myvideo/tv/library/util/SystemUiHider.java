/*
 * Builds a mask of system UI hide flags at construction, and hide applies that mask to an anchor
 * view. After setup, the view's visibility callbacks are turned into a visible or hidden boolean.
 * The listener hears only transitions, tracked in mVisible, which starts as true because the bars
 * are shown at first.
 */
package ge.myvideo.tv.library.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides the system bars of an activity through the system UI visibility flags of a view in its
 * window, and reports when the bars come back or go away.
 */
public class SystemUiHider {

    /**
     * Hides the navigation bar as well as the status bar.
     */
    public static final int FLAG_HIDE_NAVIGATION = 0x2;

    private final View mAnchorView;
    private final int mHideFlags;
    private boolean mVisible = true;
    private OnVisibilityChangeListener mOnVisibilityChangeListener;

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    private SystemUiHider(Activity activity, View anchorView, int flags) {
        mAnchorView = anchorView;
        // Low profile plus fullscreen is 0x1 | 0x4 = 0x5; with FLAG_HIDE_NAVIGATION the mask
        // becomes 0x7.
        int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if ((flags & FLAG_HIDE_NAVIGATION) != 0) {
            hideFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        mHideFlags = hideFlags;
    }

    public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
        return new SystemUiHider(activity, anchorView, flags);
    }

    /**
     * Starts following the system UI visibility of the anchor view.
     */
    public void setup() {
        mAnchorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int vis) {
                // The bars count as hidden only while every hide flag is still set; losing any one
                // of them, as when the user reveals the bars, reads as visible.
                boolean visible = (vis & mHideFlags) != mHideFlags;
                // Repeated callbacks with the same state are dropped, so the listener never
                // receives the same value twice in a row.
                if (visible != mVisible) {
                    mVisible = visible;
                    if (mOnVisibilityChangeListener != null) {
                        mOnVisibilityChangeListener.onVisibilityChange(visible);
                    }
                }
            }
        });
    }

    public void hide() {
        // Replaces all of the view's system UI flags with the hide mask, clearing any others set
        // on it.
        mAnchorView.setSystemUiVisibility(mHideFlags);
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mOnVisibilityChangeListener = listener;
    }
}
