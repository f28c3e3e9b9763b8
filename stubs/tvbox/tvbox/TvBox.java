/*
 * Stand-in for the TV box: it starts the stand-in server, points the JVM's proxy at it and runs the
 * app under Robolectric from the manifest's launcher activity, with the box's media players and
 * DownloadManager (BoxPlayers, BoxDownloadManager). Once the first screen takes keys it reads remote
 * keys from standard input, one a line (up, down, left, right, center, back, menu; an empty line
 * presses nothing; any other text is typed into the focused field), hands each to the window in
 * front as the remote's key event, lets the app and the network run (half a second of the box's time
 * after a key, three seconds after an empty line), then draws the screen to target/tvbox/screen-NNN.png
 * (another build folder with -Dbuild.dir) and prints the activity shown and the text of the focused view.
 * Run: mvn -q test-compile exec:java@tvbox
 */
package tvbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = {BoxPlayers.BoxVideoView.class, BoxDownloadManager.class})
public class TvBox {

    private static final Map<String, Integer> KEYS = Map.of("up", KeyEvent.KEYCODE_DPAD_UP,
            "down", KeyEvent.KEYCODE_DPAD_DOWN, "left", KeyEvent.KEYCODE_DPAD_LEFT,
            "right", KeyEvent.KEYCODE_DPAD_RIGHT, "center", KeyEvent.KEYCODE_DPAD_CENTER,
            "back", KeyEvent.KEYCODE_BACK, "menu", KeyEvent.KEYCODE_MENU);

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(TvBox.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private int shot;

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        BoxPlayers.install();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        // the start-up checks run while the first screen is covered by its progress dialog
        for (int waited = 0; waited < 600 && !screens.isEmpty() && front().findFocus() == null; waited++) {
            settle(100);
        }
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !screens.isEmpty() && (line = in.readLine()) != null; ) {
            line = line.trim();
            View front = front();
            Integer key = KEYS.get(line.toLowerCase());
            if (key != null) {
                ((ShadowViewRootImpl) Shadow.extract(front.getViewRootImpl())).callWindowFocusChanged(true);
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    long now = SystemClock.uptimeMillis();
                    front.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, action, key, 0));
                }
                shadowOf(Looper.getMainLooper()).idle();
            } else if (!line.isEmpty() && front.findFocus() instanceof EditText) {
                EditText field = (EditText) front.findFocus();
                // The whole line replaces the field's text at once and sends no key events, so key
                // listeners and IME actions never see the typing. A real remote keyboard would
                // send them.
                field.setText(line);
                field.setSelection(line.length());
            }
            settle(line.isEmpty() ? 3000 : 500);
            show();
        }
        server.stop();
    }

    /** Creates the started activity on top, as the box does; the one below it stops. */
    private void open(Intent intent) throws ClassNotFoundException {
        // An intent without an explicit component is treated as another app's, even when one of
        // this app's own activities matches it. Android would resolve such an intent through the
        // package manager.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName()
                .equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("(the box would open another app here: " + intent + ")");
            return;
        }
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Launch modes and flags such as FLAG_ACTIVITY_CLEAR_TOP are ignored, so every start
        // pushes a new instance. Android honours them.
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** The window that takes keys: the last focusable one of the shown activity. */
    private View front() {
        List<View> windows = windows();
        return windows.stream().filter(w -> (((WindowManager.LayoutParams) w.getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0).reduce((a, b) -> b).orElse(windows.get(0));
    }

    /** Lets the given milliseconds of the box's time pass, with the network answering meanwhile. */
    private void settle(int millis) throws Exception {
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
            }
            ActivityController<? extends Activity> top = screens.peek();
            for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
                if (screen.get().isFinishing()) {
                    (screen == top ? screen.pause().stop() : screen).destroy();
                    screens.remove(screen);
                }
            }
            if (!screens.isEmpty() && screens.peek() != top) {
                // The activity below is only restarted and resumed, and no result from the
                // finished one reaches its onActivityResult. Android delivers that result.
                screens.peek().restart().resume();
            }
            Thread.sleep(10);
        }
    }

    /** Draws the windows into target/tvbox/screen-NNN.png and prints the screen and focused text. */
    private void show() throws Exception {
        if (screens.isEmpty()) {
            System.out.println("the app has closed");
            return;
        }
        Activity shown = screens.peek().get();
        View decor = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        View focus = null;
        for (View window : windows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
            focus = window.findFocus() != null ? window.findFocus() : focus;
        }
        File file = new File(System.getProperty("build.dir", "target") + "/tvbox", String.format("screen-%03d.png", shot++));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(shown.getClass().getSimpleName() + " | focus: " + (focus == null ? "-"
                : focus.getClass().getSimpleName() + (focus.getId() > 0 ? " #" + shown.getResources()
                .getResourceEntryName(focus.getId()) : "") + " \"" + text(focus).trim().replaceAll("(?s)(.{100}).+", "$1...")
                + "\"") + " | " + file);
    }

    /** The shown activity's windows, its dialogs last. */
    private List<View> windows() {
        return WindowManagerGlobal.getInstance().getRootViews(screens.peek().get().getWindow().getAttributes().token)
                .stream().map(ViewRootImpl::getView).sorted(Comparator.comparing(window -> ((WindowManager.LayoutParams)
                        window.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION)).collect(Collectors.toList());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getSelectedView() != null) {
            return text(((AdapterView<?>) view).getSelectedView());
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
