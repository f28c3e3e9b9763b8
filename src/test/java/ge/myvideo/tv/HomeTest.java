package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.Leanback.fragments.LauncherFragment;

public class HomeTest extends ServerTest {

    @Test
    public void eachShortcutSectionCardAndSystemButtonOpensItsScreen() {
        LauncherActivity home = signIn();
        LauncherFragment launcher = (LauncherFragment) home.getFragmentManager().findFragmentById(R.id.launcher_fragment);
        idleUntil("the dashboard rows", () -> launcher.getAdapter().size() > 2);
        ObjectAdapter rows = launcher.getAdapter();
        OnItemViewClickedListener click = launcher.getOnItemViewClickedListener();
        List<String> opened = new ArrayList<>();
        for (int r = 0; r < rows.size(); r++) {
            ListRow row = (ListRow) rows.get(r);
            // every shortcut and system button; the first card of each section
            int items = r == 0 || r == rows.size() - 1 ? row.getAdapter().size() : 1;
            for (int i = 0; i < items; i++) {
                click.onItemClicked(null, row.getAdapter().get(i), null, row);
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(home).getNextStartedActivity();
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
}
