/*
 * Opens home's YouTube shortcut and follows its intent to the web screen. The test then plays the
 * page's part by calling its JavaScript bridge with a watch address. That call must start the
 * YouTube player screen, whose player field is read by reflection and must hold the video id from
 * the address. webView finds the page's WebView as the first child of R.id.root.
 */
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

import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.Leanback.activities.YoutubeActivity;
import ge.myvideo.tv.Leanback.activities.YoutubePlayerActivity;
import ge.myvideo.tv.Leanback.fragments.LauncherFragment;
import ge.myvideo.tv.library.models.ItemShortcut;

/** Home's YouTube shortcut: YouTube TV's page, whose watch pages play in the YouTube player. */
public class WebPagesTest extends ServerTest {

    private static WebView webView(Activity page) {
        // The cast holds only while the WebView is the first child of R.id.root.
        return (WebView) ((ViewGroup) page.findViewById(R.id.root)).getChildAt(0);
    }

    @Test
    public void youtubeWatchPagesPlayInTheYoutubePlayer() throws Exception {
        LauncherActivity home = signIn();
        LauncherFragment launcher = (LauncherFragment) home.getFragmentManager().findFragmentById(R.id.launcher_fragment);
        idleUntil("the shortcuts", () -> launcher.getAdapter().size() > 0);
        ListRow shortcuts = (ListRow) launcher.getAdapter().get(0);
        // Matches the shortcut by its title against the youtube string. Items that are not
        // ItemShortcut are skipped.
        for (int i = 0; i < shortcuts.getAdapter().size(); i++) {
            Object item = shortcuts.getAdapter().get(i);
            if (item instanceof ItemShortcut && ((ItemShortcut) item).getTitle().equals(home.getString(R.string.youtube))) {
                launcher.getOnItemViewClickedListener().onItemClicked(null, item, null, shortcuts);
            }
        }
        // no YouTube TV app on the box: its web page opens
        Intent page = nextScreen(home);
        assertEquals(YoutubeActivity.class.getName(), page.getComponent().getClassName());
        Activity youtube = Robolectric.buildActivity(YoutubeActivity.class, page).setup().get();
        // The screen's first load is YoutubeActivity.URL, as the shadow's last loaded URL shows.
        assertEquals(YoutubeActivity.URL, shadowOf(webView(youtube)).getLastLoadedUrl());
        // the page reports where it is through its bridge
        Object bridge = shadowOf(webView(youtube)).getJavascriptInterface("android");
        Method onUrlChange = bridge.getClass().getMethod("onUrlChange", String.class);
        // getMethod finds only public methods, but the bridge's class need not be public, so
        // access is opened before the call.
        onUrlChange.setAccessible(true);
        // The address carries its query after the #, and its v value, yt_Q-42, is the id the
        // player must end up with.
        onUrlChange.invoke(bridge, "https://www.youtube.com/tv#/watch/video/control?v=yt_Q-42&resume");
        Intent watch = nextScreen(youtube);
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, watch).setup().get();
        // contentLoading turning INVISIBLE marks the video as loaded.
        idleUntil("the video", () -> player.contentLoading.getVisibility() == View.INVISIBLE);
        // the video the YouTube player stand-in has cued
        assertEquals("yt_Q-42", ReflectionHelpers.getField(ReflectionHelpers.getField(player, "player"), "mVideoId"));
    }
}
