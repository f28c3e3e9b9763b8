/*
 * Holds settings fixed at construction: a language code, a mobile flag, the URL table from
 * UrlConfig and five typefaces. It also keeps a process-wide flag for the touch alert.
 */
package ge.myvideo.tv.library.core;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * The application's configuration: language, device plan, URLs and fonts.
 */
public class Config {

    /**
     * Static, so the flag spans all Config instances and resets only when the process restarts.
     */
    private static boolean touchAlertShown = false;

    private final int language;
    private final boolean isMobile;
    private final SparseArray<String> urls;
    private final Typeface[] fonts;

    public Config(int language, boolean isMobile, Context context) {
        this.language = language;
        this.isMobile = isMobile;
        this.urls = UrlConfig.getUrls();
        this.fonts = new Typeface[]{Typeface.DEFAULT, Typeface.DEFAULT_BOLD,
                Typeface.create("sans-serif-light", Typeface.NORMAL),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                Typeface.create("sans-serif-medium", Typeface.NORMAL)};
    }

    public Boolean languageIs(int language) {
        return this.language == language;
    }

    public Boolean isMobile() {
        return isMobile;
    }

    public String getUrl(int type) {
        // SparseArray returns null for a type with no URL.
        return urls.get(type);
    }

    public Typeface getFont(int type) {
        // Indexes 0 to 4 map to default, bold, light, condensed and medium; any other index throws
        // ArrayIndexOutOfBoundsException.
        return fonts[type];
    }

    public static boolean canShowTouchAlert() {
        return !touchAlertShown;
    }

    public static void dontShowTouchAlertAgain() {
        touchAlertShown = true;
    }
}
