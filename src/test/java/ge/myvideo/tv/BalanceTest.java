/*
 * Tests the balance flow end to end from the home screen. The test signs in, opens the balance
 * from the dashboard's last row and checks the two packs before any purchase. It then opens the
 * first pack's detail screen and drives its actions through confirmation dialogs. Each step
 * toggles whether the server treats payments as made. Unpaid purchases and unpaid auto-renewal
 * must show the server's refusal and leave the actions off. Paid purchases must activate the pack
 * and add the auto-renewal switch.
 */
package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import ge.myvideo.tv.Leanback.CustomClasses.CustomAction;
import ge.myvideo.tv.Leanback.CustomClasses.CustomSwitchAction;
import ge.myvideo.tv.Leanback.activities.BalanceBrowserActivity;
import ge.myvideo.tv.Leanback.activities.DetailedBalanceActivityPrototype;
import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.Leanback.fragments.BalanceBrowserFragment;
import ge.myvideo.tv.Leanback.fragments.LauncherFragment;
import ge.myvideo.tv.library.datatype.BalancePack;

/** The balance: the packs with the user's state, buying a pack and its auto-renewal. */
public class BalanceTest extends ServerTest {

    /** Opens the balance with this intent, once it shows the packs. */
    private static BalanceBrowserFragment open(Intent intent) {
        assertEquals(BalanceBrowserActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the fragment is attached and begins loading.
        BalanceBrowserActivity balance = Robolectric.buildActivity(BalanceBrowserActivity.class, intent).setup().get();
        BalanceBrowserFragment browser = (BalanceBrowserFragment) balance.getFragmentManager().findFragmentById(R.id.browse_Fragment);
        // The packs arrive asynchronously, so the adapter is empty at first and the test waits for
        // at least one row.
        idleUntil("the packs", () -> browser.getAdapter() != null && browser.getAdapter().size() > 0);
        return browser;
    }

    /** Clicks an action, says yes to its question and returns the server's message the app shows. */
    private static String confirm(Activity detail, int action) {
        ((ViewGroup) detail.findViewById(R.id.actionArea)).getChildAt(action).performClick();
        // Captured before the question is answered, so the wait below can tell the server's reply
        // dialog apart from this question.
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the server's message", () -> ShadowAlertDialog.getLatestAlertDialog() != question);
        // The reply's title carries the server's message text.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void buyingAndAutoRenewalAnswerUnpaidWithTheServersMessageAndAPaidPurchaseExtendsThePack() {
        LauncherActivity home = signIn();
        LauncherFragment launcher = (LauncherFragment) home.getFragmentManager().findFragmentById(R.id.launcher_fragment);
        idleUntil("the dashboard rows", () -> launcher.getAdapter().size() > 2);
        // The last dashboard row is the system row, and its first card opens the balance.
        ListRow system = (ListRow) launcher.getAdapter().get(launcher.getAdapter().size() - 1);
        launcher.getOnItemViewClickedListener().onItemClicked(null, system.getAdapter().get(0), null, system);
        // The balance intent is kept so the same screen can be opened again at the end to read
        // fresh pack state.
        Intent balance = nextScreen(home);
        BalanceBrowserFragment browser = open(balance);
        ListRow row = (ListRow) browser.getAdapter().get(0);
        BalancePack basic = (BalancePack) row.getAdapter().get(0), premium = (BalancePack) row.getAdapter().get(1);
        assertEquals(Arrays.asList("საბაზისო", "პრემიუმი"), Arrays.asList(basic.getName(), premium.getName()));
        // No pack is active before any purchase, and the first pack costs 5.
        assertFalse(basic.isActive() || premium.isActive());
        assertEquals(5.0, basic.getPrice(), 0);

        browser.getOnItemViewClickedListener().onItemClicked(null, basic, null, row);
        Intent pack = nextScreen(browser.getActivity());
        assertEquals(DetailedBalanceActivityPrototype.class.getName(), pack.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(DetailedBalanceActivityPrototype.class, pack).setup().get();
        ViewGroup actions = detail.findViewById(R.id.actionArea);
        idleUntil("the pack", () -> "საბაზისო".equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));
        // With payments failing, buying shows the server's insufficient-balance message and the
        // buy action stays inactive.
        assertEquals("ბალანსი არასაკმარისია, გადახდა ვერ შესრულდა", confirm(detail, 0));
        assertFalse(((CustomAction) actions.getChildAt(0)).isActivated());

        // Once paid, the purchase activates the pack, and the detail screen adds the auto-renewal
        // switch as a second action.
        server.setPaid(true);
        assertEquals("პაკეტი გააქტიურდა", confirm(detail, 0));
        idleUntil("the auto-renewal switch", () -> actions.getChildCount() == 2);
        assertTrue(((CustomAction) actions.getChildAt(0)).isActivated());

        // Turning auto-renewal on while unpaid shows a refusal and leaves the switch off.
        server.setPaid(false);
        assertEquals("ბალანსი არასაკმარისია, ავტო განახლება ვერ ჩაირთო", confirm(detail, 1));
        assertFalse(((CustomSwitchAction) actions.getChildAt(1)).isOn());

        server.setPaid(true);
        // A second paid purchase; the fresh balance screen below then reads back the pack's state.
        assertEquals("პაკეტი გააქტიურდა", confirm(detail, 0));
        BalancePack bought = (BalancePack) ((ListRow) open(balance).getAdapter().get(0)).getAdapter().get(0);
        assertTrue(bought.isActive());
        // After the two paid purchases the pack reports 60 days left.
        assertEquals(60, bought.getmDaysLeft());
    }
}
