/*
 * Static accessors that forward each call to BaseApplication. They give code outside the
 * application class one short entry point to the context, preferences, URLs, fonts, Volley queue,
 * image loader and version data. Each call returns whatever BaseApplication holds at that moment.
 */
package ge.myvideo.tv.library.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import ge.myvideo.tv.library.bases.BaseApplication;

/**
 * Static front over {@link BaseApplication}: the singletons it sets up in onCreate.
 */
public final class A {

    /**
     * Private so the class is only used through its static methods.
     */
    private A() {
    }

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static SharedPreferences getPreferences() {
        return BaseApplication.getPreferences();
    }

    public static String getUrl(int type) {
        return BaseApplication.getUrl(type);
    }

    public static Typeface getFont(int type) {
        return BaseApplication.getFont(type);
    }

    public static RequestQueue getRequestQueue() {
        return BaseApplication.getRequestQueue();
    }

    public static ImageLoader getImageLoader() {
        return BaseApplication.getImageLoader();
    }

    public static boolean secondGen() {
        return BaseApplication.secondGen();
    }

    public static String getVersionName() {
        return BaseApplication.getVersionName();
    }

    public static Integer getVersionCode() {
        return BaseApplication.getVersionCode();
    }
}
