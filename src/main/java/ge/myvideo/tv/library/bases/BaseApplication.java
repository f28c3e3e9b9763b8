/*
 * Application subclass that builds the process-wide shared objects at startup and exposes them
 * through static getters. onCreate first calls the subclass hook setConfigurationVariables, then
 * setUp creates the Volley queue, image loader, Config and preferences. After that it creates the
 * analytics tracker and acquires a Wi-Fi lock. The language and isMobile fields choose both the
 * Config and the preferences file name. The static getters return null, or throw for the
 * Config-backed ones, until setUp has run.
 */
package ge.myvideo.tv.library.bases;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Build;
import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import ge.myvideo.tv.library.core.Config;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.core.T;
import ge.myvideo.tv.library.util.BitmapLruCache;

public abstract class BaseApplication extends MultiDexApplication {
    protected static Config mConfig;
    protected static RequestQueue mRequestQueue;
    protected static ImageLoader mImageLoader;
    protected static Context mContext;
    /**
     * Defaults to 1; setUp sets it to 0 when the package name matches the one it checks.
     */
    protected int language = 1;
    /**
     * A subclass can change this in setConfigurationVariables, which runs before setUp reads it.
     */
    protected boolean isMobile = false;
    protected static SharedPreferences mSharedPreferences;

    // Analytics
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    /**
     * Null until onCreate assigns it, so getTracker called earlier returns null.
     */
    private Tracker mTracker;

    public synchronized Tracker getTracker() {
        return mTracker;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The hook must run before setUp so that its values for language and isMobile are used.
        setConfigurationVariables();
        setUp();

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

        analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        mTracker = analytics.newTracker(PROPERTY_ID);

        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // While held, the lock keeps Wi-Fi in full high-performance mode; it is acquired once, at
        // startup.
        WifiManager.WifiLock wl = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "LockTag");
        wl.acquire();
    }

    /**
     * Subclasses set configuration fields here, before setUp reads them.
     */
    protected abstract void setConfigurationVariables();

    // Set up application.
    protected void setUp() {
        // Get application context.
        mContext = getApplicationContext();
        // Initialize request queue.
        mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext(), new OkHttpStack());
        // Initialize image loader.
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache());
        // Set Glide memory category.
        Glide.get(mContext).setMemoryCategory(MemoryCategory.HIGH);
        // Initialize configuration.

        if (mContext.getPackageName().equals("az.myvideo.tv")) {
            language = 0;
        }
        mConfig = new Config(language, isMobile, mContext);

        // Example: language 1 and isMobile false give the file name "1myvideotvfalse"; mode 0 is
        // private.
        String sharedPreferencesName = language + "myvideotv" + isMobile;
        H.log("sharedPreferencesName = " + sharedPreferencesName);
        mSharedPreferences = mContext.getSharedPreferences(sharedPreferencesName, 0);

        T.setUp();
    }

    public static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public static Context getContext() {
        return mContext;
    }

    // Check language is.
    public static Boolean languageIs(int language) {
        // Delegates to mConfig, which is null until setUp runs, so an earlier call throws
        // NullPointerException.
        return mConfig.languageIs(language);
    }

    /**
     * Check device plan
     *
     * @return value defined in config
     */
    public static Boolean isMobile() {
        return mConfig.isMobile();
    }

    // Get URL of specific type.
    public static String getUrl(int type) {
        return mConfig.getUrl(type);
    }

    // Get font of specific type.
    public static Typeface getFont(int type) {
        return mConfig.getFont(type);
    }

    // Can we show the touch alert?
    public static boolean canShowTouchAlert() {
        return Config.canShowTouchAlert();
    }

    // For preventing next alerts.
    public static void dontShowTouchAlertAgain() {
        Config.dontShowTouchAlertAgain();
    }

    public static SharedPreferences getPreferences() {
        return mSharedPreferences;
    }

    private static PackageInfo getPackageInfo() {
        // Null when the package manager cannot find this package; the callers below fall back on
        // that.
        PackageInfo res = null;
        try {
            res = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            res = null;
        }
        return res;
    }

    public static boolean secondGen() {
        // True only for two exact device model strings.
        return Build.MODEL.equals("MYVIDEO") || Build.MODEL.equals("MYVIDEO 2018.1");
    }

    public static String getVersionName() {
        // Looks the package up twice; returns "" when it is not found.
        return getPackageInfo() != null ? getPackageInfo().versionName : "";
    }

    public static Integer getVersionCode() {
        // Returns 0 when the package info is not found.
        return getPackageInfo() != null ? getPackageInfo().versionCode : 0;
    }

    /**
     * Empty hook for subclasses to handle a request error that should end the session.
     */
    public void forceLogOut(VolleyError error) {
    }
}
