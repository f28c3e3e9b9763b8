package ge.myvideo.tv.bases;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import b.a.a.a.c_2;

import com.android.volley.s;
import com.crashlytics.android.Crashlytics;
import com.mikepenz.materialdrawer.d.a_2;
import com.squareup.a.ac;
import com.squareup.a.t;
import com.squareup.a.w;
import com.squareup.a.x;

import ge.myvideo.tv.Leanback.activities.LoginActivityPrototype;
import ge.myvideo.tv.library.CircleTransformPicasso;
import ge.myvideo.tv.library.bases.BaseApplication;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.helpers.AnalyticsTrackers;

import java.util.ArrayList;

/**
 * Base TV application instance, extends {@link BaseApplication}.
 */
public class BaseTVApplication extends BaseApplication {

    private static Thread.UncaughtExceptionHandler mDefaultUEH;
    /**
     * Hands the crash to the previously installed handler and then kills the process so the app
     * never keeps running after an uncaught exception.
     */
    private static Thread.UncaughtExceptionHandler mCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public final void uncaughtException(Thread thread, Throwable e) {
            mDefaultUEH.uncaughtException(thread, e);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsTrackers.initialize(this);
        // The old default handler is saved before it is replaced, since the new handler delegates
        // to it.
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(mCaughtExceptionHandler);
        c_2.a(this, new Crashlytics.Builder().build());

        // Drawer images are loaded with a circular crop and the given placeholder.
        a_2.a(new a_2.a_3() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                final t picasso = t.a(imageView.getContext());
                final x requestCreator = new x(picasso, uri);
                final ac transformation = new CircleTransformPicasso();
                final w.a_2 requestData = requestCreator.a;
                // These checks run in the order the image library would apply them when a
                // transform and placeholder are added through its builder.
                if (transformation.key() == null) {
                    throw new IllegalArgumentException("Transformation key must not be null.");
                }
                if (requestData.a == null) {
                    requestData.a = new ArrayList<>(2);
                }
                requestData.a.add(transformation);
                if (!requestCreator.c) {
                    throw new IllegalStateException("Already explicitly declared as no placeholder.");
                }
                if (requestCreator.d != 0) {
                    throw new IllegalStateException("Placeholder image already set.");
                }
                requestCreator.e = placeholder;
                requestCreator.a(imageView, null);
            }

            @Override
            public void cancel(ImageView imageView) {
                t.a(imageView.getContext()).a(imageView);
            }

            @Override
            public Drawable placeholder(Context ctx) {
                return null;
            }
        });


    }

    @Override
    public void forceLogOut(s volleyError) {
        if (volleyError != null && volleyError.a != null) {
            // Only an HTTP 401 response logs the user out; other errors and responses without
            // network data are ignored.
            if (volleyError.a.a == 401) {

                final Intent intent = new Intent(A.getContext(), LoginActivityPrototype.class);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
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
