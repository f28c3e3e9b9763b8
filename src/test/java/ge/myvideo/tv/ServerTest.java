/*
 * Base class for the screen tests. It starts one server per test class, points the JVM's HTTP
 * proxy at it, and offers helpers that drive the app through Robolectric. signIn chains
 * openSignIn, submit and nextScreen into a built LauncherActivity. press, settle and idleUntil
 * advance the main looper so that posted work and network replies reach the screens. Every wait
 * goes through idleUntil, so a screen that never loads fails after fifteen seconds, naming what
 * was awaited.
 */
package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.Leanback.activities.LoginActivityPrototype;
import standin.StandInServer;

/**
 * Runs the app against the stand-in server, which the JVM's proxy setting puts in front of every
 * host the app calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * Shared by every test in a class: it is set before the first test and stopped after the last.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port is read back from the running server rather than fixed; these properties
        // route plain HTTP only.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static LoginActivityPrototype openSignIn(Intent intent) {
        LoginActivityPrototype login = Robolectric.buildActivity(LoginActivityPrototype.class, intent).setup().get();
        // the version and box checks run 15 s after the screen comes up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // Sixteen seconds of looper time covers the fifteen-second delay. The dialog the checks
        // show must then be closed before the form is expected to be visible.
        idleUntil("the version and box checks", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginForm).getVisibility());
        return login;
    }

    protected static void submit(LoginActivityPrototype login, String email, String password) {
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        // The click handler runs synchronously; the sign-in reply is awaited later, by nextScreen.
        login.findViewById(R.id.btLogin).performClick();
    }

    protected static Intent nextScreen(android.app.Activity from) {
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda hand the Intent out. getNextStartedActivity takes
        // the Intent off the queue, so each started screen is returned only once.
        idleUntil("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static LauncherActivity signIn() {
        LoginActivityPrototype login = openSignIn(null);
        submit(login, "demo@videoportal.example", "demo123");
        Intent home = nextScreen(login);
        // Confirms that the login started the launcher before the launcher is built from that
        // Intent.
        assertEquals(LauncherActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
    }

    /** Lets a screen's animations run to their end, drawing frames as a display would. */
    protected static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1×1 when the decor has not been laid out yet, since
        // createBitmap rejects zero sizes.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms each, about one second of animation.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** A remote key, pressed and released on the screen's window as the box hands it over. */
    protected static void press(Activity a, int key) {
        View decor = a.getWindow().getDecorView();
        ((ShadowViewRootImpl) Shadow.extract(decor.getViewRootImpl())).callWindowFocusChanged(true);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Each event gets its own current uptime for both its down time and its event time.
            long now = SystemClock.uptimeMillis();
            decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, action, key, 0));
        }
        // Runs whatever the key posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time, not looper time, because the replies come from real
        // threads.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep lets the network threads post their replies between looper
                // passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption is turned into a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
