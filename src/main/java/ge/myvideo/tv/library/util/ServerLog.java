/*
 * Sends one diagnostic entry per log() call to the server log URL as POST form fields through the
 * shared Volley request queue. log() first fills the static WifiInfo and version name; each is
 * read only once and then reused by every later entry. As a result, the MAC address and SSID stay
 * those seen on the first call. The private constructor copies all values into final fields and
 * calls send() itself, so creating the object is what sends it.
 */
package ge.myvideo.tv.library.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.android.volley.toolbox.StringRequest;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.helpers.TimeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Server log
 */
public class ServerLog {

    /**
     * Values for the type argument, which is sent as its decimal string, so ERROR goes out as "2".
     */
    public static final int WARNING = 1;
    public static final int ERROR = 2;
    protected static WifiInfo mWifiInfo;
    protected static String mVersionName;
    public final static String LOG_CLIENT = "log_client";
    public final static String LOG_TYPE = "log_type";
    public final static String USER_ID = "user_id";
    public final static String LOG_NOTE = "log_note";
    public final static String LOG_CHAN = "log_chan";
    public final static String LOG_SERVER = "log_server";
    public final static String LOG_PLAY_DATE = "log_play_date";
    public final static String LOG_IS_LIVE = "log_is_live";
    public final static String LOG_MAC = "log_mac";
    public final static String LOG_SSID = "log_ssid";
    public final static String LOG_VERSION = "log_version";
    public final static String ETHERNET = "ethernet";
    private final String mClient;
    private final String mType;
    private final String mUserID;
    private final String mNote;
    private final String mChan;
    private final String mServer;
    private final String mPlayDate;
    private final String mIsLive;
    private final String mMacAddress;
    private final String mSSID;

    /**
     * Must run only after log() has set mWifiInfo, because getMacAddress and getSSID dereference
     * it.
     */
    private ServerLog(final int type, final boolean isLive, final String note, final String chan, final String server, Date playDate) {
        mClient = "1";
        mType = String.valueOf(type);
        mUserID = String.valueOf(User.getId());
        mNote = note;
        mChan = chan;
        mServer = server;
        // A null playDate falls back to the server time from TimeHelper, and SimpleDateFormat
        // renders it in the device's default time zone.
        Date date = playDate == null ? TimeHelper.getServerTime() : playDate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mPlayDate = sdf.format(date);
        mIsLive = isLive ? "1" : "0";
        mMacAddress = getMacAddress();
        mSSID = getSSID();
        send();
    }

    /**
     * Entries are created only through this method. The null checks mean the system service lookup
     * and the version lookup happen only on the first call.
     */
    public static void log(final int type, final boolean isLive, final String note, final String chan, final String server, Date playDate) {
        if (mWifiInfo == null) {
            WifiManager wifiMan = (WifiManager) A.getContext().getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            mWifiInfo = wifiMan.getConnectionInfo();
        }
        if (mVersionName == null) {
            mVersionName = A.getVersionName();
        }
        new ServerLog(type, isLive, note, chan, server, playDate);
    }

    private static String getMacAddress() {
        return mWifiInfo.getMacAddress();
    }

    /**
     * Falls back to "ethernet" when WifiInfo reports no SSID.
     */
    private static String getSSID() {
        if (mWifiInfo.getSSID() != null) {
            return mWifiInfo.getSSID();
        } else {
            return ETHERNET;
        }
    }

    /**
     * The response listener ignores the reply and the error listener is null, so the outcome of
     * the request is not seen here.
     */
    private void send() {
        // method 1 is POST, url 15 is the log service
        StringRequest stringRequest = new StringRequest(1, A.getUrl(UrlConfig.URL_TV_ERROR),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, null) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(LOG_CLIENT, mClient);
                params.put(LOG_TYPE, mType);
                params.put(USER_ID, mUserID);
                params.put(LOG_NOTE, mNote);
                params.put(LOG_CHAN, mChan);
                params.put(LOG_SERVER, mServer);
                params.put(LOG_PLAY_DATE, mPlayDate);
                params.put(LOG_IS_LIVE, mIsLive);
                params.put(LOG_MAC, mMacAddress);
                params.put(LOG_SSID, mSSID);
                params.put(LOG_VERSION, mVersionName);
                return params;
            }

        };
        A.getRequestQueue().add(stringRequest);
    }
}
