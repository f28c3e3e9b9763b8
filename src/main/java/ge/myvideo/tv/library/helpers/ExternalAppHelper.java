/*
 * Launches another app by package name through its launch intent, from an activity and in a new
 * task.
 */
package ge.myvideo.tv.library.helpers;

import android.app.Activity;
import android.content.Intent;

import ge.myvideo.tv.library.core.H;

/**
 * Starts another installed app by its package name.
 */
public class ExternalAppHelper {
    private static final String TAG = "ExternalAppHelper";

    private ExternalAppHelper() {
    }

    /**
     * Opens the app's launch activity. An app that is not installed (no launch intent) is only
     * logged.
     */
    public static void openApp(Activity activity, String packageName) {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            H.log(TAG, "openApp: " + packageName + " is not installed");
            return;
        }
        // NEW_TASK puts the launched app in its own task instead of on this activity's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
