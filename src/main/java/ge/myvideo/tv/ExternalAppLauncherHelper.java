/*
 * Starts external apps from an activity. The browser is opened by its stock package or, failing
 * that, through a browser selector intent. The YouTube TV app is opened by its package, falling
 * back to the in-app YoutubeActivity when that package has no launch intent.
 */
package ge.myvideo.tv;

import android.app.Activity;
import android.content.Intent;

import ge.myvideo.tv.Leanback.activities.YoutubeActivity;
import ge.myvideo.tv.library.core.H;

/**
 * Opens the browser and YouTube TV apps installed on the box.
 */
public class ExternalAppLauncherHelper {
    private static final String TAG = "ExternalAppLauncherHelper";
    private static final String BROWSER_PACKAGE = "com.android.browser";
    private static final String YOUTUBE_TV_PACKAGE = "com.google.android.youtube.tv";

    /**
     * Starts the stock browser, or else any app that registers as the browser.
     */
    public static void LaunchBrowser(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(BROWSER_PACKAGE);
        if (intent == null) {
            // makeMainSelectorActivity never returns null, so from here intent is always set; the
            // resolve check below decides whether any app handles it.
            intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
        }
        // Without this check, startActivity would throw ActivityNotFoundException when no app
        // answers the selector.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            H.log(TAG, "LaunchBrowser: no browser installed");
            return;
        }
        // NEW_TASK makes the external app run in its own task rather than on this activity's back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Starts the YouTube TV app; without it, the YouTube TV web page opens in YoutubeActivity.
     */
    public static void LaunchYoutubeTV(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(YOUTUBE_TV_PACKAGE);
        if (intent == null) {
            // The fallback stays inside this app's task, so it gets no NEW_TASK flag.
            activity.startActivity(new Intent(activity, YoutubeActivity.class));
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
