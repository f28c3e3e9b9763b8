/*
 * Inspects an Activity's window and resources to work out screen orientation, whether the player
 * should be full screen, and the size and position of the system bars. getActivityOrientation
 * combines display rotation with the current width and height, and isFullscreen reduces its result
 * to landscape or not. The two nav-bar checks cache a positive answer in public static flags that
 * stay true for the rest of the process. The bar-size getters read platform dimension resources by
 * name.
 */
package ge.myvideo.tv.library.helpers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import ge.myvideo.tv.library.core.H;

public class ActivityHelper {
    private static final String TAG = "ActivityHelper";
    /**
     * Set to true by isNavBarAtBottom and never cleared in this class.
     */
    public static boolean NAV_BAR_BOTTOM = false;
    public static boolean NAV_BAR_RIGHT = false;

    private ActivityHelper() {
    }

    /**
     * Returns an ActivityInfo orientation constant, except that ROTATION_0 and unknown rotations
     * on a natural-portrait display yield Configuration.ORIENTATION_PORTRAIT.
     */
    public static int getActivityOrientation(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        int screenDegree = windowManager
                .getDefaultDisplay()
                .getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // device whose natural orientation is portrait
        if (((screenDegree == Surface.ROTATION_0 || screenDegree == Surface.ROTATION_180)
                && height > width)
                || ((screenDegree == Surface.ROTATION_90 || screenDegree == Surface.ROTATION_270)
                && width > height)) {
            // Example: a 1080x1920 phone at ROTATION_0 has height > width, so it lands here as
            // portrait. Turned to ROTATION_90, its metrics read 1920x1080, so width > height and
            // it lands here again, this time returning landscape.
            switch(screenDegree) {
                default:
                    H.log(TAG, "Unknown screen orientation. Defaulting to portrait.");
                    return Configuration.ORIENTATION_PORTRAIT;
                case Surface.ROTATION_0:
                    return Configuration.ORIENTATION_PORTRAIT;
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_180:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        } else {
            // A display that is wider than tall at rotation 0 or 180, such as 1920x1080 at
            // ROTATION_0, falls here. On such a display, rotation 0 means landscape and rotation
            // 90 means portrait.
            switch(screenDegree) {
                default:
                    H.log(TAG, "Unknown screen orientation. Defaulting to landscape.");
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_0:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_180:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
        }
    }

    public static boolean isFullscreen(Activity activity) {
        // Only the two landscape results count as full screen; portrait, reverse portrait and any
        // other value return false.
        switch (getActivityOrientation(activity)) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                H.log(TAG, "controller must be bigScreenContainer");
                return true;
            case Configuration.ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                H.log(TAG, "controller must be SMALL");
                return false;
            default:
                H.log(TAG, "controller size unknown");
                return false;
        }
    }

    public static boolean isNavBarAtBottom(Activity activity) {
        if (NAV_BAR_BOTTOM) {
            return true;
        } else {
            Rect visibleDisplayFrame = new Rect();
            // Sets the flag only when the window's visible frame reaches below the height given by
            // the resource display metrics. Otherwise the method returns false and measures again
            // on the next call.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleDisplayFrame);
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            if (visibleDisplayFrame.bottom > displayMetrics.heightPixels)
                NAV_BAR_BOTTOM = true;
            return NAV_BAR_BOTTOM;
        }
    }

        public static boolean isNavBarAtRight(Activity activity) {
            if (NAV_BAR_RIGHT) {
                return true;
            } else {
                Rect visibleDisplayFrame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleDisplayFrame);
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                // The same test on the horizontal axis: a visible frame whose right edge passes
                // the metrics width sets the flag, which then stays true.
                if (visibleDisplayFrame.right > displayMetrics.widthPixels)
                    NAV_BAR_RIGHT = true;
                return NAV_BAR_RIGHT;
            }
        }

        public static int getStatusBarHeight(Activity activity) {
            Resources res = activity.getResources();
            int result = 0;
            // getIdentifier returns 0 when the platform has no resource of this name, so the
            // method returns 0 rather than throwing.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }

        public static int getNavigationBarHeight(Activity activity) {
            Resources res = activity.getResources();
            int result = 0;
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }

        public static int getNavigationBarWidth(Activity activity) {
            Resources res = activity.getResources();
            int result = 0;
            // navigation_bar_width is looked up the same way and also yields 0 when it is absent.
            int resourceId = res.getIdentifier("navigation_bar_width", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }
}
