/*
 * Exercises the sign-in screen and the home screen it leads to, through what a user reaches: view
 * clicks, key events and the listeners the leanback fragment exposes. Each test gets its activity
 * from the inherited signIn or openSignIn helpers. It then alternates an action with idling the
 * main looper, because the app posts its work. Started intents are read back one at a time from
 * the activity's shadow, which removes each one as it returns it, so they are checked in click
 * order. pressMenu and clickMenuItem drive the side drawer the way a remote would.
 */
package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.Leanback.activities.LoginActivityPrototype;
import ge.myvideo.tv.Leanback.activities.MovieBrowserActivity;
import ge.myvideo.tv.Leanback.fragments.LauncherFragment;
import ge.myvideo.tv.activity.tools.SpeedTestActivity;

/** The start: sign-in, the home screen, the side menu and log-out, as a user drives them. */
public class SignInTest extends ServerTest {

    @Test
    public void signInOpensHomeWithRowsFromTheServerWhoseItemsOpenTheirScreens() {
        LauncherActivity home = signIn();
        LauncherFragment launcher = (LauncherFragment) home.getFragmentManager().findFragmentById(R.id.launcher_fragment);
        // The shortcut row and the system row make two, so more than two rows means server
        // sections have started to arrive.
        idleUntil("the dashboard rows", () -> launcher.getAdapter().size() > 2);
        ObjectAdapter rows = launcher.getAdapter();
        // shortcuts, the server's five sections, the system row
        assertEquals(7, rows.size());
        assertEquals("ახალი ფილმები", ((ListRow) rows.get(3)).getHeaderItem().getName());

        OnItemViewClickedListener click = launcher.getOnItemViewClickedListener();
        List<String> opened = new ArrayList<>();
        for (int r = 0; r < rows.size(); r++) {
            ListRow row = (ListRow) rows.get(r);
            // every shortcut and system button; the first card of each section
            int items = r == 0 || r == rows.size() - 1 ? row.getAdapter().size() : 1;
            for (int i = 0; i < items; i++) {
                // The fragment's own listener is called directly with null view holders, instead
                // of finding and clicking the card views.
                click.onItemClicked(null, row.getAdapter().get(i), null, row);
                // Idling after each click lets the posted start happen before the next click, so
                // each intent pairs with its item.
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(home).getNextStartedActivity();
                // No intent is recorded as "-". An explicit intent is recorded by its short class
                // name, which is relative to the package and so starts with a dot. An implicit one
                // is recorded by its action, such as android.settings.SETTINGS.
                opened.add(next == null ? "-" : next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction());
            }
        }
        // "-": the browser (none installed here), the reboot broadcast, the log-out question
        assertEquals(Arrays.asList(".activity.TvTvActivity", ".Leanback.activities.MovieBrowserActivity",
                ".Leanback.activities.VideoBrowserActivity", ".Leanback.activities.RadioStationsBrowserActivity",
                ".Leanback.activities.PersonalBrowserActivity", ".Leanback.activities.YoutubeActivity",
                ".Leanback.activities.ActivityWebview", "-",
                ".activity.TvTvActivity", ".activity.TvTvActivity", ".Leanback.activities.MovieDetailsActivity",
                ".Leanback.activities.VideoPlayerActivity", ".Leanback.activities.UserChannelGridActivity",
                ".Leanback.activities.BalanceBrowserActivity", "android.settings.SETTINGS",
                ".activity.tools.SpeedTestActivity", "-", ".Leanback.activities.UsbBrowserActivity", "-"), opened);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndEmptyFieldsAreRequired() {
        LoginActivityPrototype login = openSignIn(null);
        submit(login, "demo@videoportal.example", "");
        // An empty password is refused on the form itself. The field gets an error and the form
        // stays visible.
        assertTrue(((EditText) login.findViewById(R.id.etPassword)).getError() != null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginForm).getVisibility());

        submit(login, "demo@videoportal.example", "wrong");
        // the sign-in's progress dialog shows first
        idleUntil("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvAlertText) != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ელ.ფოსტა ან პაროლი არასწორია!", ((TextView) error.findViewById(R.id.tvAlertText)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginForm).getVisibility());
        // After a refused password the form stays and the activity does not finish, so the user
        // can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void theSignInScreensButtonsDoTheirJobs() {
        LoginActivityPrototype login = openSignIn(null);
        login.findViewById(R.id.help).performClick();
        assertEquals(login.getString(R.string.help), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        login.findViewById(R.id.action_setttings).performClick();
        // Each getNextStartedActivity call takes the next intent off the queue, so these checks
        // must follow the order of the clicks.
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
        login.findViewById(R.id.action_test).performClick();
        assertEquals(SpeedTestActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        ((EditText) login.findViewById(R.id.etEmail)).setText("demo@videoportal.example");
        login.findViewById(R.id.clear).performClick();
        // The clear button asks first. The positive button confirms, and the idle lets the posted
        // clearing run before the field is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) login.findViewById(R.id.etEmail)).getText().toString());

        login.findViewById(R.id.action_update).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The version check shows a dialog at once. The wait ends when that dialog is no longer
        // showing.
        idleUntil("the version check", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void menuOpensASectionAndLogOutReturnsToSignInWithTheSavedCredentials() {
        LauncherActivity home = signIn();
        pressMenu(home);
        assertTrue(home.mDrawer.isDrawerOpen());
        home.onBackPressed();
        settle(home);
        assertFalse(home.mDrawer.isDrawerOpen());

        // The drawer is opened again, because back closed it.
        pressMenu(home);
        clickMenuItem(home, home.getString(R.string.movies));
        assertEquals(MovieBrowserActivity.class.getName(), nextScreen(home).getComponent().getClassName());

        clickMenuItem(home, home.getString(R.string.logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent signInAgain = nextScreen(home);
        assertEquals(LoginActivityPrototype.class.getName(), signInAgain.getComponent().getClassName());
        // Log-out both finishes home and starts sign-in. That intent then builds the sign-in
        // screen, which must fill in the saved email and password.
        assertTrue(home.isFinishing());

        LoginActivityPrototype login = openSignIn(signInAgain);
        assertEquals("demo@videoportal.example", ((EditText) login.findViewById(R.id.etEmail)).getText().toString());
        assertEquals("demo123", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
    }

    /**
     * Only an ACTION_UP menu key event is sent. Home is then settled so the drawer has finished
     * opening before it is checked.
     */
    private static void pressMenu(LauncherActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        settle(home);
    }

    private static void clickMenuItem(LauncherActivity home, String name) {
        // Drawer items and list positions differ by the list's header views. An item at index i is
        // clicked at position i plus the header count, so with one header the third item, i = 2,
        // sits at position 3.
        List<IDrawerItem> items = home.mDrawer.drawer.getDrawerItems();
        ListView list = home.mDrawer.drawer.getListView();
        for (int i = 0; i < items.size(); i++) {
            // Matches the drawer item by name against the given text. Items that are not
            // PrimaryDrawerItem are skipped.
            if (items.get(i) instanceof PrimaryDrawerItem && name.equals(((PrimaryDrawerItem) items.get(i)).getName())) {
                int position = i + list.getHeaderViewsCount();
                list.performItemClick(list.getChildAt(position), position, 0);
                // Idling lets the click's posted work, such as starting a screen, run before the
                // method returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The test fails when no primary item carries that name, rather than clicking nothing.
        throw new AssertionError("no menu item " + name);
    }
}
