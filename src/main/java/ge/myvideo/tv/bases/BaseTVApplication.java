/*
 * Sets up the TV application: analytics, a process-wide crash handler, Crashlytics through Fabric,
 * and a Picasso loader that draws drawer images cropped by CircleTransformPicasso. The crash
 * handler passes each uncaught exception to the handler that was default before it, then kills the
 * process. forceLogOut reacts only to an HTTP 401 response, marking the user logged out and
 * opening the login screen with two auto-login flags.
 */
package ge.myvideo.tv.bases;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import io.fabric.sdk.android.Fabric;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.squareup.picasso.Picasso;

import ge.myvideo.tv.Leanback.activities.LoginActivityPrototype;
import ge.myvideo.tv.library.CircleTransformPicasso;
import ge.myvideo.tv.library.bases.BaseApplication;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.helpers.AnalyticsTrackers;

/**
 * Base TV application instance, extends {@link BaseApplication}.
 */
public class BaseTVApplication extends BaseApplication {

    private static Thread.UncaughtExceptionHandler mDefaultUEH;
    private static Thread.UncaughtExceptionHandler mCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public final void uncaughtException(Thread thread, Throwable e) {
            // Delegates first so the earlier handler can handle the crash, then ends the process
            // even if that handler returns.
            mDefaultUEH.uncaughtException(thread, e);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsTrackers.initialize(this);
        // The old default must be read before the new one is installed, or the handler would pass
        // each exception to itself.
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(mCaughtExceptionHandler);
        Fabric.with(this, new Crashlytics.Builder().build());

        DrawerImageLoader.init(new DrawerImageLoader.IDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                // Loads the drawer image with the given placeholder and a circle transform.
                Picasso.with(imageView.getContext()).load(uri).transform(new CircleTransformPicasso()).placeholder(placeholder).into(imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
                // Cancelling by view stops a pending load from filling an ImageView that is being
                // reused.
                Picasso.with(imageView.getContext()).cancelRequest(imageView);
            }

            @Override
            public Drawable placeholder(Context ctx) {
                // No default placeholder is supplied for drawer images.
                return null;
            }
        });


    }

    @Override
    public void forceLogOut(VolleyError volleyError) {
        // Errors without a network response are ignored, as are all status codes other than 401.
        if (volleyError != null && volleyError.networkResponse != null) {
            if (volleyError.networkResponse.statusCode == 401) {

                final Intent intent = new Intent(A.getContext(), LoginActivityPrototype.class);
                // Starting an activity from the application context rather than an Activity
                // requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final Bundle bundle = new Bundle();
                bundle.putBoolean("autologin_nologin", true);
                bundle.putBoolean("autologin_autherror", true);
                intent.putExtras(bundle);

                // Set logged in state false
                User.mIsLoggedIn = Boolean.FALSE;

                // Start the intent
                A.getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void setConfigurationVariables() {
    }
}
