/*
 * Decides whether a VAST preroll URL is returned and which one, from URLs held in static fields.
 * An enabled flag and the last-shown time are stored in preferences. getVastURL returns a URL only
 * when enabled and when more than INTERVAL seconds have passed since the stored VAST_SHOW_DATE.
 * prolongNext resets that time. The first check after the date is missing stores the current time
 * and declines. Partner URLs are built separately and ignore both the flag and the interval.
 */
package ge.myvideo.tv.library.helpers;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;

import java.util.Random;

public class VastHelper {
    private static final String TAG = "VastHelper";
    /**
     * Type codes used by the switches below. Any other value matches no case.
     */
    public static final int VAST_URL_TV = 1;
    public static final int VAST_URL_MOVIES = 2;
    public static final int VAST_URL_VIDEOS = 3;
    public static final String VAST_SHOW_DATE = "vastShowDate";

    /**
     * The URLs live only in memory and start empty, so they must be set through setVastURL after
     * each process start.
     */
    private static String vast_url_tv = "";
    private static String vast_url_movies = "";
    private static String vast_url_videos = "";
    private static String vast_url_movies_partner = "";
    private static String vast_url_videos_partner = "";
    /**
     * Measured in seconds, because getTimeStamp returns seconds.
     */
    private static int INTERVAL = 600;

    private VastHelper() {
    }

    /**
     * Appends a random r value and the source to the partner URL for movies or videos. Example:
     * source "web" gives the base plus "&r=R0.42…&source=web". Any other type returns "".
     */
    public static String getPartnerVastURL(int vast_type, String source) {
        Random rand = new Random();
        String partner = "&source=" + source;
        String key = "&r=R" + rand.nextDouble();
        key += partner;
        String url = "";
        switch (vast_type) {
            case VAST_URL_MOVIES:
                url = vast_url_movies_partner + key;
                break;
            case VAST_URL_VIDEOS:
                url = vast_url_videos_partner + key;
                break;
        }
        return url;
    }

    /**
     * Returns null when disabled, when the interval has not passed, or for an unknown type. This
     * method does not reset the timer, so the next preroll waits only after prolongNext is called.
     */
    public static String getVastURL(int vast_type) {
        String urlToPlay = null;
        if (isEnabled() && shouldPlayPreroll()) {
            switch (vast_type) {
                case VAST_URL_TV:
                    urlToPlay = vast_url_tv;
                    break;
                case VAST_URL_MOVIES:
                    urlToPlay = vast_url_movies;
                    break;
                case VAST_URL_VIDEOS:
                    urlToPlay = vast_url_videos;
                    break;
            }
        }
        H.log(TAG, "getVastURL() called with: vastType = [" + vast_type + "] returned: " + urlToPlay);
        return urlToPlay;
    }

    public static boolean shouldPlayPreroll() {
        H.log(TAG, "shouldPlayPreroll() INTERVAL = " + INTERVAL);
        if (!isEnabled()) {
            H.log(TAG, "shouldPlayPreroll() SHOULD NOT PLAY not enabled");
            return false;
        }
        // With no stored date, the current time is recorded and false is returned. The first
        // preroll therefore comes only after a full INTERVAL.
        if (!A.getPreferences().contains(VAST_SHOW_DATE)) {
            H.log(TAG, "shouldPlayPreroll() SHOULD NOT PLAY doesnt contain");
            prolongNext();
            return false;
        }

        long vastShowDate = A.getPreferences().getLong(VAST_SHOW_DATE, getTimeStamp());
        long calc = getTimeStamp() - vastShowDate;

        H.log(TAG, "shouldPlayPreroll vastShowDate:"+vastShowDate);
        H.log(TAG, "shouldPlayPreroll calc:"+calc);
        // Example: stored 1000, now 1700, INTERVAL 600 gives 700 > 600, so true. At exactly 600 it
        // stays false.
        return calc > INTERVAL ? true : false;
    }

    public static void prolongNext() {
        long prolongValue = getTimeStamp();
        H.log(TAG, "shouldPlayPreroll prolongValue:" + prolongValue);
        A.getPreferences().edit().putLong(VAST_SHOW_DATE, prolongValue).apply();
    }

    /**
     * Seconds since the epoch, matching both the stored dates and INTERVAL.
     */
    private static long getTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static void setINTERVAL(int interval) {
        H.log(TAG, "shouldPlayPreroll setINTERVAL:"+interval);
        INTERVAL = interval;
    }

    public static void setEnabled(boolean enabled) {
        H.log(TAG, "shouldPlayPreroll setEnabled:" + enabled);
        // commit writes synchronously, while prolongNext uses apply, which writes in the
        // background.
        A.getPreferences().edit().putBoolean("vastEnabled", enabled).commit();
    }

    public static boolean isEnabled() {
        return A.getPreferences().getBoolean("vastEnabled", false);
    }

    /**
     * Partner URLs are stored only for movies and videos. A partner TV URL is ignored.
     */
    public static void setVastURL(int vast_type, String url, boolean partner) {
        H.log("TGIO", "vast_type = [" + vast_type + "], urlToSet = [" + url + "]");
        if (partner) {
            switch (vast_type) {
                case VAST_URL_TV:
                    break;
                case VAST_URL_MOVIES:
                    vast_url_movies_partner = url;
                    break;
                case VAST_URL_VIDEOS:
                    vast_url_videos_partner = url;
                    break;
            }
        } else {
            switch (vast_type) {
                case VAST_URL_TV:
                    vast_url_tv = url;
                    break;
                case VAST_URL_MOVIES:
                    vast_url_movies = url;
                    break;
                case VAST_URL_VIDEOS:
                    vast_url_videos = url;
                    break;
            }
        }
    }
}
