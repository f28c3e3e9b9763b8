/*
 * Decides whether an interstitial ad may appear and drives one of three providers: Facebook,
 * AdMob, or a VAST path handled by a listener the caller supplies. The enabled flag, provider
 * name, interval in seconds and last-show time are kept under keys in A.getPreferences(), written
 * through setSettings and prolongNextPopUp. init loads an ad for the stored provider, and a later
 * show() displays whichever one is ready. The ad objects and the VAST listener are kept in static
 * fields shared by all callers. Until prolongNextPopUp has stored a show time, shouldShowPopup
 * returns false.
 */
package ge.myvideo.tv.library.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.network.myvideo.AdServices;

public class AdsManager {
    public static final String ADS_PROVIDER_FACEBOOK = "facebook";
    public static final String ADS_PROVIDER_ADMOB = "admob";
    public static final String ADS_PROVIDER_VAST = "vast";
    private static final String TAG = "AdsManager";
    private static final String POPUP_ENABLED = "popUpEnabled";
    private static final String BANNERS_ENABLED = "bannersEnabled";
    private static final String POPUP_LAST_SHOW_DATE = "popUpLastShowDate";
    private static final String POPUP_FIRST_TIME = "popUpFirstTime";
    private static final String POPUP_PROVIDER = "popUpProvider";
    private static final String POPUP_INTERVAL = "popUpInterval";
    /**
     * These static holders stay set between calls, and show() checks them in AdMob, Facebook, VAST
     * order.
     */
    private static InterstitialAd fbInterstitialAd;
    private static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private static OpenxInterstitialAdListener openxListener;

    public static void init(Context activity, AdListener admobListener,
                            InterstitialAdListener fbListener, OpenxInterstitialAdListener openxListener) {
        refreshAd(activity, admobListener, fbListener, openxListener);
    }

    private static void refreshAd(Context activity, AdListener admobListener,
                                  InterstitialAdListener fbListener, OpenxInterstitialAdListener openxListener) {
        H.log(TAG, "SMPRBLM refreshAd()");

        // The context must be an Activity, or the cast throws ClassCastException. An intent extra
        // popupEnabled=false skips all providers, and a missing extra counts as true.
        Intent intent = ((Activity)activity).getIntent();
        boolean popupEnabled = intent.getBooleanExtra("popupEnabled", true);
        H.log(TAG, "SMPRBLM hardcode = " + popupEnabled);

        if (!popupEnabled)
            return;

        // A provider string that matches none of the three names, including the empty default,
        // does nothing.
        if (getPopupProvider().equals(AdsManager.ADS_PROVIDER_FACEBOOK)) {
            H.log("SMPRBLM", "provider FACEBOOK");
            if (shouldShowPopup()) {
                fbInterstitialAd = createNewFbInterstitialAd(activity,
                        fbListener,
                        AdServices.loadAdSettings().popup.getCurrentProviderAdInstance().id);
                fbInterstitialAd.loadAd();
            } else {
                // When no ad should appear, the dismissal callback is fired directly, so the
                // caller goes on as if an ad had closed. The callback receives the current static
                // ad, which may be null.
                if (fbListener != null) fbListener.onInterstitialDismissed(fbInterstitialAd);
            }
        } else if (getPopupProvider().equals(AdsManager.ADS_PROVIDER_ADMOB)) {
            H.log("SMPRBLM", "provider ADMOB");
            if (shouldShowPopup()) {
                mInterstitialAd = createNewInterstitialAd(activity,
                        admobListener,
                        AdServices.loadAdSettings().popup.getCurrentProviderAdInstance().zone);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("F990BE31B3480CC4EEA2A035773F064C")
                        .build();
                mInterstitialAd.loadAd(adRequest);
                H.log(TAG, "Admob ad loadCalled");
            } else {
                H.log("SMPRBLM", "mInterstitialAd didn't create");
                if (admobListener != null) admobListener.onAdClosed();
            }
        } else if (getPopupProvider().equals(AdsManager.ADS_PROVIDER_VAST)) {
            H.log("SMPRBLM", "provider VAST " + "openxInterstitialAdListener = " + (openxListener == null));
            // The listener is kept in a static field only when a show is due, so a later show()
            // can call it again. No callback fires when the show is skipped.
            if (shouldShowPopup() && openxListener != null) {
                AdsManager.openxListener = openxListener;
                openxListener.requestShow();
            }
        }
    }

    public static String getPopupProvider() {
        return A.getPreferences().getString(POPUP_PROVIDER, "");
    }

    public static boolean shouldShowPopup() {
        if (!popUpsEnabled()) {
            H.log(TAG, "shouldShowPopup() > false. because disabled");
            return false;
        }

        // Elapsed time is counted in seconds. With a last show at 1000 and now at 1700, calc is
        // 700, which exceeds the default interval of 600, so the result is true. At 1500 calc
        // would be 500 and the result false. Equal values also give false because the test is
        // strict.
        if (A.getPreferences().contains(POPUP_LAST_SHOW_DATE)) {
            long popUpLastShowDate = A.getPreferences().getLong(POPUP_LAST_SHOW_DATE, getTimeStamp());
            long calc = getTimeStamp() - popUpLastShowDate;
            H.log(TAG, "calc:" + calc);
            boolean b = calc > getPopupInterval();
            H.log(TAG, "shouldShowPopup() > " + b + ". because too early " + calc);
            return b;
        } else {
            H.log(TAG, "shouldShowPopup() SHOULD NOT PLAY");
            H.log(TAG, "shouldShowPopup() > false. because first time.");
            return false;
        }
    }

    private static InterstitialAd createNewFbInterstitialAd(Context activity, InterstitialAdListener fbListener, String id) {
        // Assigns the static field as well as returning it, so the assignment in refreshAd stores
        // the same object.
        fbInterstitialAd = new InterstitialAd(activity, id);
        fbInterstitialAd.setAdListener(fbListener);
        return fbInterstitialAd;
    }

    private static com.google.android.gms.ads.InterstitialAd createNewInterstitialAd(Context context,
                                                                                     AdListener admobListener,
                                                                                     String adUnitId) {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        H.log("SMPRBLM", "mInterstitialAd created");
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(admobListener);
        return interstitialAd;
    }

    public static boolean popUpsEnabled() {
        return A.getPreferences().getBoolean(POPUP_ENABLED, false);
    }

    /**
     * Divides milliseconds by 1000, so every stored time and the interval are in whole seconds.
     */
    private static long getTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static int getPopupInterval() {
        // The default of 600 seconds applies until setSettings stores an interval.
        int popUpInterval = A.getPreferences().getInt(POPUP_INTERVAL, 600);
        H.log(TAG, "getPopupInterval() returned: " + popUpInterval);
        return popUpInterval;
    }

    private static void setEnabled(boolean enabled) {
        H.log(TAG, "setEnabled() called with: " + "enabled = [" + enabled + "]");
        A.getPreferences().edit().putBoolean(POPUP_ENABLED, enabled).commit();
    }

    private static void setProvider(String provider) {
        A.getPreferences().edit().putString(POPUP_PROVIDER, provider).commit();
    }

    /**
     * Defaults to true until setIsNotFirstTime stores false; this flag does not feed into
     * shouldShowPopup.
     */
    public static boolean isFirstTime() {
        return A.getPreferences().getBoolean(POPUP_FIRST_TIME, true);
    }

    public static void setIsNotFirstTime() {
        A.getPreferences().edit().putBoolean(POPUP_FIRST_TIME, false).commit();
    }

    public static void prolongNextPopUp() {
        long timeStamp = getTimeStamp();
        H.log(TAG, "prolongValue:" + timeStamp);
        H.log(TAG, "prolongNextPopUp()");
        H.log("AdsTest", "LogAdProlonged");
        // Storing the current time restarts the interval that shouldShowPopup measures from.
        A.getPreferences().edit().putLong(POPUP_LAST_SHOW_DATE, timeStamp).apply();
    }

    /**
     * Only the Facebook ad is destroyed; the AdMob ad and the VAST listener keep their references.
     */
    public static void onDestroy() {
        if (fbInterstitialAd != null) fbInterstitialAd.destroy();
    }

    public static void show() {
        // A loaded AdMob ad wins, then a loaded Facebook ad, then any stored VAST listener. With
        // none of these, only the H calls run and nothing is displayed.
        if (mInterstitialAd != null
                && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            H.log("AdsTest", "Displayed Admob Ad");
            H.log("SMPRBLM", "Displayed Admob Ad");
        } else if (fbInterstitialAd
                != null
                && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
            H.log("AdsTest", "Displayed FacebookAd Ad");
            H.log(TAG, "Displayed FacebookAd Ad");
        } else if (openxListener != null) {
            openxListener.requestShow();
            H.log("AdsTest", "Displayed OpenX Ad");
            H.log("SMPRBLM", "Displayed OpenX Ad");
        } else {
            if (mInterstitialAd == null)
                H.log("SMPRBLM", "mInterstitialAd == null");
            else H.log("SMPRBLM", "mInterstitialAd.isLoaded() " + mInterstitialAd.isLoaded());
            H.loge("SMPRBLM", "All listeners == null, but show was called anyways.");
        }
    }

    public static boolean getBannersEnabled() {
        return A.getPreferences().getBoolean(BANNERS_ENABLED, false);
    }

    public static void setBannersEnabled(boolean enabled) {
        A.getPreferences().edit().putBoolean(BANNERS_ENABLED, enabled).commit();
    }

    /**
     * Each setter commits its own edit, so the three values are written one after another rather
     * than as one change.
     */
    public static void setSettings(int interval, boolean enabled, String provider) {
        H.log(TAG, "setSettings() called with: " + "interval = [" + interval + "], enabled = [" + enabled + "], provider = [" + provider + "]");
        setInterval(interval);
        setEnabled(enabled);
        setProvider(provider);
    }

    private static void setInterval(int intervalSetting) {
        H.log(TAG, "setInterval() called with: " + "interval = [" + intervalSetting + "]");
        A.getPreferences().edit().putInt(POPUP_INTERVAL, intervalSetting).commit();
    }

    public interface OpenxInterstitialAdListener {
        void requestShow();
    }
}
