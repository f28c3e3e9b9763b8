/*
 * Starts the sign-in screen fresh and waits for the screen that its start-up checks lead to. The
 * first case has the server announcing a newer version. The second registers this box's MAC
 * address as a rented box. startAndWaitForNextScreen serves both cases: it builds the activity,
 * moves the clock past the delayed checks, and presses the negative button of any alert that shows
 * while waiting.
 */
package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import ge.myvideo.tv.Leanback.activities.LoginActivityPrototype;
import ge.myvideo.tv.Leanback.activities.RentActivity;
import ge.myvideo.tv.activity.tools.UpdateActivity;
import ge.myvideo.tv.library.util.NetworkUtils;

/** The checks the sign-in screen makes before the form: the app's version, and a rented box. */
public class StartChecksTest extends ServerTest {

    private static Intent startAndWaitForNextScreen() {
        LoginActivityPrototype login = Robolectric.buildActivity(LoginActivityPrototype.class).setup().get();
        // Sixteen seconds of looper time pass up front, so start-up work posted with a delay has
        // come due before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Intent[] next = new Intent[1];
        idleUntil("the next screen", () -> {
            if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
                // Each round presses the negative button of a showing alert. The next intent is
                // then read, which takes it off the queue, so it is kept in next.
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            return (next[0] = shadowOf(login).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    @Test
    public void aNewerVersionShowsTheServersAlertAndLeadsToTheUpdateAndAnInvalidRentedBoxToTheRentScreen() {
        // A latest version of 999 makes the check offer the update. Setting 0 afterwards lets the
        // second start get past the version check to the rent check.
        server.setLatestVersion(999);
        Intent update = startAndWaitForNextScreen();
        // the prompt whose button opened the update
        assertEquals("ხელმისაწვდომია აპლიკაციის ახალი ვერსია",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvAlertText)).getText().toString());
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("http://www.videoportal.example/files/tvbox-latest.apk", update.getStringExtra("updateURL"));

        server.setLatestVersion(0);
        // Registers the address that NetworkUtils.getMacAddress reports for this box, so the rent
        // check finds this box.
        server.rentBox(NetworkUtils.getMacAddress(), 1001, false);
        assertEquals(RentActivity.class.getName(), startAndWaitForNextScreen().getComponent().getClassName());
    }
}
