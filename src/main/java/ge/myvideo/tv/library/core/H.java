/*
 * Static logging helpers over android.util.Log, plus a connectivity check.
 */
package ge.myvideo.tv.library.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Logging, and whether the device is online.
 */
public final class H {

    private static final String TAG = "MVTV";

    private H() {
    }

    public static void log(Object msg) {
        // String.valueOf turns a null message into the text null rather than throwing.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void loge(String tag, Object msg) {
        // A Throwable is passed as such so that Log prints its stack trace.
        if (msg instanceof Throwable) {
            Log.e(tag, "", (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) A.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        return info != null && info.isConnected();
    }
}
