/*
 * Fetches data over Volley and keeps successful responses in a process-wide map that lasts as long
 * as the class does. getData appends the session key to the URL, serves an unexpired cached entry
 * when caching is on, and otherwise hands the request to one of three builders chosen by the
 * request type. Each builder's callbacks route into handleResponse, which may store the result and
 * then notifies the listener, or into handleErrorResponse. On an error, reauthOrLogout either logs
 * in again and repeats the request once through a wrapping RetriedListener, or forces a logout.
 */
package ge.myvideo.tv.library.util;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import ge.myvideo.tv.library.bases.BaseApplication;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.core.HeaderConfig;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.helpers.TimeHelper;
import ge.myvideo.tv.library.network.myvideo.UserServices;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VMCache {

    /**
     * Keyed by the decimal string of the URL hash, for example a hash of -123 gives the key
     * "-123"; shared by every request and never pruned, so expired entries stay until the same key
     * is written again.
     */
    private static Map<String, VMCachedObject> cacheMap = new HashMap<>();

    private VMCache() {
    }

    /**
     * When caching is on, the listener gets the value read back from the newly stored entry rather
     * than the raw response argument.
     */
    private static void handleResponse(boolean dontCache, Integer hTag, onGetDataReceivedListener listener, int ttl, Object response) {
        if (!dontCache) {
            cacheMap.put(hTag.toString(), new VMCachedObject(hTag, response, ttl));
            listener.onGetData(cacheMap.get(hTag.toString()).json);
        } else {
            listener.onGetData(response);
        }
    }


    /**
     * onError is optional to override and does nothing by default.
     */
    public abstract static class onGetDataReceivedListener<T> {

        public abstract void onGetData(T result);

        public void onError(Exception e) {
        }
    }


    /**
     * The caller's onError runs before any re-login, so on a 401 that is later recovered the
     * caller sees onError first and then onGetData. The re-login receives url1, the URL without
     * the session key, so the repeated request gets the key freshly appended.
     */
    private static void handleErrorResponse(VolleyError error, String url, int requestType, int ttl,
                                            onGetDataReceivedListener listener, String url1, Integer hTag, boolean dontCache) {
        H.log("VMCache", "VolleyError: Cant load JSON? " + error);
        listener.onError(error);
        reauthOrLogout(error, url1, requestType, ttl, listener, dontCache);
    }


    private static void applyRetryPolicy(Request request) {
        // Volley's policy here is a 5000 ms timeout with zero retries, so the 1.5 backoff
        // multiplier never takes effect.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.5F));
    }

    /**
     * These values match the case labels in getData's switch.
     */
    public static final int REQ_JSON_ARRAY = 1;
    public static final int REQ_JSON_OBJECT = 2;
    public static final int REQ_STRING = 3;

    /**
     * Defaults dontCache to true, so this overload neither reads nor writes the cache.
     */
    public static void getData(String url, int requestType, int ttl, onGetDataReceivedListener listener) {
        getData(url, requestType, ttl, listener, true);
    }

    public static void getData(String url, int requestType, int ttl, onGetDataReceivedListener listener, boolean dontCache) {
        String url2 = url;
        String sid = User.getSessionID();
        // build flavor is "TV_BOX"; the session key rule for "MOBILE" is never taken
        if (!"TV_BOX".equals("MOBILE")) {
            if (!url.equals(A.getUrl(UrlConfig.URL_APP_VERSION)) && !url.equals(A.getUrl(UrlConfig.URL_AUTH))) {
                url2 = url + "&ses_key=" + sid;
            }
        } else if (!TextUtils.isEmpty(sid) && !sid.equals("lost_session")) {
            url2 =  url + "&ses_key=" + sid;
        }
        H.log("VMCache", "Requesting JSON for URL: " + url2);
        // The hash covers the session key as well, so the same URL under another session maps to a
        // separate entry; different URLs whose hashes collide share one entry.
        Integer hTag = url2.hashCode();
        VMCachedObject cached = cacheMap.get(hTag.toString());
        if (dontCache) {
            H.log("VMCache", "Caching Disabled Manually");
        } else {
            H.log("VMCache", "JSON Checking in Cache with TTL:" + ttl);
            // A ttl of zero or less never reads the cache, although handleResponse still stores
            // the result when dontCache is false.
            if (cached != null && ttl > 0) {
                H.log("VMCache", "JSON Found In Cache, reading...");
                Date now = TimeHelper.getServerTime();
                // Expiry is judged against server time; when the times are equal, the entry counts
                // as expired and is fetched again.
                if (now.getTime() < cached.expireTime) {
                    long timeRemain = cached.expireTime - now.getTime();
                    H.log("VMCache", "JSON returned from cache " +  ((int)timeRemain));
                    listener.onGetData(cached.json);
                    return;
                }
                H.log("VMCache", "JSON expired in cache");
            }
        }
        H.log("VMCache", "Requesting JSON From SERVER");
        // Any requestType other than 1, 2 or 3 sends no request, and the listener is never called.
        switch(requestType) {
            case 1:
                process_REQ_JSON_ARRAY(url2, requestType, ttl, listener, url, hTag, dontCache);
                return;
            case 2:
                process_REQ_JSON_OBJECT(url2, requestType, ttl, listener, url, hTag, dontCache);
                return;
            case 3:
                process_REQ_STRING(url2, requestType, ttl, listener, url, hTag, dontCache);
                break;

        }
    }

    /**
     * finalUrl holds the caller's URL without the session key and is passed on only for a possible
     * retry after re-login.
     */
    private static void process_REQ_STRING(String url, int requestType, int ttl, onGetDataReceivedListener listener, String finalUrl, Integer hTag, boolean dontCache) {


        // method 1 is POST
        StringRequest req = new StringRequest(
                1,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(dontCache, hTag, listener, ttl, response);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleErrorResponse(error, url, requestType, ttl, listener, finalUrl, hTag, dontCache);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return HeaderConfig.getHeaders();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                // The device MAC address is sent as a form parameter of the POST body.
                parameters.put("mac", NetworkUtils.getMacAddress());
                return parameters;
            }
        };

        applyRetryPolicy(req);

        A.getRequestQueue().add(req);
    }

    private static void process_REQ_JSON_OBJECT(String url, int requestType, int ttl, onGetDataReceivedListener listener, String finalUrl, Integer hTag, boolean dontCache) {
        // Volley sends this request as a GET because the request body argument is null.
        JsonObjectRequest req = new JsonObjectRequest(
                url,
                null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleResponse(dontCache, hTag, listener, ttl, response);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleErrorResponse(error, url, requestType, ttl, listener, finalUrl, hTag, dontCache);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return HeaderConfig.getHeaders();
            }
        };
        applyRetryPolicy(req);
        A.getRequestQueue().add(req);
    }

    private static void process_REQ_JSON_ARRAY(String url, int requestType, int ttl, onGetDataReceivedListener listener, String finalUrl, Integer hTag, boolean dontCache) {
        JsonArrayRequest arrayRequest = new JsonArrayRequest(
                url,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        handleResponse(dontCache, hTag, listener, ttl, response);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleErrorResponse(error, url, requestType, ttl, listener, finalUrl, hTag, dontCache);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return HeaderConfig.getHeaders();
            }
        };

        applyRetryPolicy(arrayRequest);

        A.getRequestQueue().add(arrayRequest);
    }


    // on HTTP 401 logs in again with the stored credentials and retries once; otherwise, or on a
    // second 401, forces a logout
    static void reauthOrLogout(VolleyError error, String url, int requestType, int ttl, onGetDataReceivedListener listener, boolean dontCache) {
        H.log("CICLEISSUE", "reauthOrLogout");
        // The 401 check needs a network response; a timeout or no connection has none and goes
        // straight to logout. A listener that is already a RetriedListener marks a second attempt,
        // which stops a loop of logins.
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401 && !(listener instanceof RetriedListener)) {
            // Uses the stored user name and password; a failed login also forces a logout.
            UserServices.logIn(User.getUserName(), User.getUserPass(), new UserServices.LoginReciever() {
                @Override
                public void onSuccess(int status, String mobile, String name, String lastName, String email) {
                    H.log("CICLEISSUE", "retry");
                    // Wrapping the listener makes any further 401 on this retry fall through to
                    // logOut.
                    retrygetData(url, requestType, ttl, new RetriedListener(listener), dontCache);
                }

                @Override
                public void onFail(String message) {
                    logOut(error);
                }
            });
        } else {
            H.log("CICLEISSUE", "logout");
            logOut(error);
        }
    }

    private static void retrygetData(String url, int requestType, int ttl, onGetDataReceivedListener listener, boolean dontCache) {
        getData(url, requestType, ttl, listener, dontCache);
    }

    // the listener of a request retried after a new login, so that a second 401 logs out
    private static class RetriedListener extends onGetDataReceivedListener<Object> {
        private final onGetDataReceivedListener listener;

        RetriedListener(onGetDataReceivedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onGetData(Object result) {
            listener.onGetData(result);
        }

        @Override
        public void onError(Exception e) {
            listener.onError(e);
        }
    }

    /**
     * The cast requires the application context returned by A to be a BaseApplication.
     */
    static void logOut(VolleyError error) {
        H.log("CICLEISSUE", "logOut");
        ((BaseApplication)A.getContext()).forceLogOut(error);
    }
}
