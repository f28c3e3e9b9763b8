/*
 * On process start, builds the shared networking and image stack and exposes it through static
 * getters used across the app. onCreate first lets the subclass run initApp, then creates one
 * thread-safe Apache HTTP client and wraps it in a Volley request queue. That queue is reused for
 * both the Volley ImageLoader and Glide URL loading. It then picks the environment from the
 * package name, builds AppConfig and the preferences file from it, and finally installs crash
 * handling. The static getters return null until onCreate has run.
 */
package ge.myvideo.tv.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.volley.VolleyUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import ge.myvideo.tv.model.Session;
import ge.myvideo.tv.util.ImageCache;

import java.io.InputStream;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * ACRA sends crash reports as JSON with an HTTP PUT and basic auth; nothing is reported until
 * ACRA.init at the end of onCreate.
 */
@ReportsCrashes(
        formUri = "https://crash-reports.example/acra-app/_design/acra-storage/_update/report",
        formUriBasicAuthLogin = "ACRA_LOGIN",
        formUriBasicAuthPassword = "ACRA_PASSWORD",
        httpMethod = HttpSender.Method.PUT,
        reportType = HttpSender.Type.JSON,
        formKey = "")
public abstract class BaseApplication extends Application {
    private Tracker tracker;
    /**
     * Defaults to 1; onCreate switches it to 0 for one specific package name, before AppConfig and
     * the preferences name are derived from it.
     */
    protected int environment = 1;
    protected Boolean debugMode = false;
    protected static Session dataManager;
    protected static android.content.SharedPreferences preferences;
    protected static DefaultHttpClient httpClient;
    protected static RequestQueue requestQueue;
    protected static ImageLoader imageLoader;
    protected static Context appContext;
    protected static AppConfig appConfig;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before appContext and the shared clients are set, so the subclass may change
        // environment or debugMode here but must not use the static getters yet.
        initApp();

        appContext = this.getApplicationContext();

        HttpParams httpParams = new BasicHttpParams();
        // Connect timeout is 15 s and socket read timeout is 20 s, and both apply to every request
        // made through the shared client.
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 20000);

        SchemeRegistry schemeRegistry = new SchemeRegistry();

        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        SSLSocketFactory ssf = SSLSocketFactory.getSocketFactory();
        ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        schemeRegistry.register(new Scheme("https", ssf, 443));

        // A thread-safe connection manager lets Volley's several network threads share this single
        // client.
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        httpClient = new DefaultHttpClient(cm, httpParams);

        requestQueue = Volley.newRequestQueue(appContext.getApplicationContext(), new HttpClientStack(httpClient));

        imageLoader = new ImageLoader(requestQueue, new ImageCache());

        // Routes Glide's URL loads through the same Volley queue, so images from Glide and from
        // ImageLoader share one client and its timeouts.
        Glide
                .get(appContext.getApplicationContext())
                .register(GlideUrl.class, InputStream.class, new VolleyUrlLoader.Factory(requestQueue));

        if (appContext.getPackageName().equals("az.myvideo.tv")) environment = 0;

        appConfig = new AppConfig(environment, debugMode, appContext);

        // The name combines environment and debug flag: environment 1 with debugMode false gives
        // "1myvideotvfalse", so each combination keeps separate preferences.
        preferences = appContext.getSharedPreferences(environment + "myvideotv" + debugMode, Context.MODE_PRIVATE);

        StringHelper.init();

        // Instantiate Google Analytics
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

        tracker = analytics.newTracker("UA-XXXXXXXX-X");

        tracker.a();

        tracker.b(AppUtils.getVersionName() + " (API." + Build.VERSION.SDK_INT + ")");

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        ACRA.init(this);
    }

    protected abstract void initApp();

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getConfigString(int resid) {
        return appConfig.getString(resid);
    }

    public static Typeface getTypeface(int type) {
        return appConfig.getTypeface(type);
    }

    public static android.content.SharedPreferences getPreferences() {
        return preferences;
    }

    public static void flushData() {
        getDataManager().flush();
    }

    /**
     * Created on the first call rather than in onCreate, so flushData and other callers always get
     * a Session even if none existed before.
     */
    public static Session getDataManager() {
        if (dataManager == null) {
            dataManager = new Session();
        }

        return dataManager;
    }

    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        PackageManager pm = appContext.getPackageManager();
        assert pm != null;

        return pm.getPackageInfo(appContext.getPackageName(), 0);
    }

    /**
     * Returns an empty string if the package lookup fails; the stack trace is only printed.
     */
    public static String getVersionName() {
        String v = "";
        try {
            v = getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Falls back to 0 when the package lookup fails.
     */
    public static Integer getVersionCode() {
        Integer v = 0;
        try {
            v = getPackageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return v;
    }

    public final Tracker getTracker() {
        return tracker;
    }
}
