/*
 * Static helpers: the default display's pixel size from the WindowManager, long toasts from a
 * string or a resource id, and dp-pixel conversions that use the display density capped at 1.5.
 * The private constructor keeps the class from being instantiated.
 */
package ge.myvideo.tv.Leanback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import ge.myvideo.tv.library.core.H;

public class Utils {
    private static final String TAG = "Utils";

    private Utils() {
        // Prevent Instantiation.
    }

    /**
     * Returns the size of the screen in pixels.
     *
     * @return Point {x=[screenWidth], y=[screenHeight]}.
     */
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return size;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int id) {
        Toast.makeText(context, context.getString(id), Toast.LENGTH_LONG).show();
    }

    /**
     * Because of the cap, a density 2.0 screen converts 100 dp to 150 px, not 200. At density 1.0,
     * 100 dp stays 100 px.
     */
    public static int convertDpToPixel(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        // density is capped at 1.5
        if (density > 1.5) density = 1.5f;
        int output = Math.round(dp * density);
        H.log(TAG, "input = " + dp + " output = " + output);
        return output;
    }

    /**
     * This is the inverse conversion with the same 1.5 cap: 150 px gives 100 dp on any screen with
     * density 1.5 or higher.
     */
    public static int convertPixelToDp(Context context, int pixels) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        // density is capped at 1.5
        if (density > 1.5) density = 1.5f;
        int output = Math.round(pixels / density);
        H.log(TAG, "input = " + pixels + " output = " + output);
        return output;
    }
}
