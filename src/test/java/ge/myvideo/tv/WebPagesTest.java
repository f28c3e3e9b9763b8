package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.leanback.widget.ListRow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import ge.myvideo.tv.Leanback.activities.ActivityWebview;
import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.Leanback.activities.YoutubeActivity;
import ge.myvideo.tv.Leanback.activities.YoutubePlayerActivity;
import ge.myvideo.tv.Leanback.fragments.LauncherFragment;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemShortcut;

/** Home's web shortcuts: YouTube TV's page, whose watch pages play in the YouTube player, and livescore. */
public class WebPagesTest extends ServerTest {

    private static Activity openShortcut(LauncherActivity home, String title) throws Exception {
        LauncherFragment launcher = (LauncherFragment) home.getFragmentManager().findFragmentById(R.id.launcher_fragment);
        ListRow shortcuts = (ListRow) launcher.getAdapter().get(0);
        for (int i = 0; i < shortcuts.getAdapter().size(); i++) {
            Object item = shortcuts.getAdapter().get(i);
            if (item instanceof ItemShortcut && ((ItemShortcut) item).getTitle().equals(title)) {
                launcher.getOnItemViewClickedListener().onItemClicked(null, item, null, shortcuts);
            }
        }
        Intent page = nextScreen(home);
        return Robolectric.buildActivity(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page).setup().get();
    }

    private static WebView webView(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.root)).getChildAt(0);
    }

    @Test
    public void youtubeWatchPagesPlayInTheYoutubePlayerAndLivescoreShowsItsPage() throws Exception {
        LauncherActivity home = signIn();
        idleUntil("the shortcuts", () -> ((LauncherFragment) home.getFragmentManager().findFragmentById(R.id.launcher_fragment)).getAdapter().size() > 0);

        // no YouTube TV app on the box: its web page opens
        Activity youtube = openShortcut(home, home.getString(R.string.youtube));
        assertEquals(YoutubeActivity.class, youtube.getClass());
        assertEquals(YoutubeActivity.URL, shadowOf(webView(youtube)).getLastLoadedUrl());
        // the page reports where it is through its bridge
        Object bridge = shadowOf(webView(youtube)).getJavascriptInterface("android");
        Method onUrlChange = bridge.getClass().getMethod("onUrlChange", String.class);
        onUrlChange.setAccessible(true);
        onUrlChange.invoke(bridge, "https://www.youtube.com/tv#/watch/video/control?v=yt_Q-42&resume");
        Intent watch = nextScreen(youtube);
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, watch).setup().get();
        idleUntil("the video", () -> player.contentLoading.getVisibility() == View.INVISIBLE);
        // the video the YouTube player stand-in has cued
        assertEquals("yt_Q-42", ReflectionHelpers.getField(ReflectionHelpers.getField(player, "player"), "mVideoId"));

        Activity livescore = openShortcut(home, home.getString(R.string.livescore));
        assertEquals(ActivityWebview.class, livescore.getClass());
        assertEquals(A.getUrl(50), shadowOf(webView(livescore)).getLastLoadedUrl());
    }
}
