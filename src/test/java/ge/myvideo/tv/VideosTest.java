/*
 * Follows a video from the home screen's Videos shortcut into the player, the uploader's channel
 * and search, reusing MoviesTest's helpers for opening screens and reading rows. player() is the
 * shared start: it opens the first card of the first row and waits until the player has its file,
 * so each test begins with a settled player. Tests then move the focus with D-pad presses and read
 * counts and icons from the views, waiting for the server's answers to show.
 */
package ge.myvideo.tv;

import static ge.myvideo.tv.MoviesTest.VIDEOS;
import static ge.myvideo.tv.MoviesTest.focused;
import static ge.myvideo.tv.MoviesTest.open;
import static ge.myvideo.tv.MoviesTest.rows;
import static ge.myvideo.tv.MoviesTest.shortcut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ge.myvideo.tv.Leanback.activities.BaseBrowserActivity;
import ge.myvideo.tv.Leanback.activities.BasePlayerActivity;
import ge.myvideo.tv.Leanback.activities.SearchVideosActivity;
import ge.myvideo.tv.Leanback.activities.UserChannelGridActivity;
import ge.myvideo.tv.Leanback.fragments.BaseSearchFragment;
import ge.myvideo.tv.library.models.ItemVideo;

/** Videos as a user reaches them from the home screen's Videos shortcut. */
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class VideosTest extends ServerTest {

    /** Plays the first video of the Videos screen's first row, the most watched one. */
    static BasePlayerActivity player() throws Exception {
        Activity videos = shortcut(signIn(), VIDEOS);
        rows(videos, item -> "");
        BrowseFragment browse = ((BaseBrowserActivity) videos).getBrowseFragment();
        ListRow row = (ListRow) browse.getAdapter().get(0);
        // The click listener is called with the first card directly, and the player opens from the
        // intent that click sends.
        browse.getOnItemViewClickedListener().onItemClicked(null, row.getAdapter().get(0), null, row);
        BasePlayerActivity player = (BasePlayerActivity) open(nextScreen(videos));
        idleUntil("the file", () -> player.fileURL.startsWith("http"));
        settle(player);
        return player;
    }

    /** The count on the focused action of the player's second row. */
    static String focusedCount(Activity a) {
        // Reads the count beside the focused view through its parent, so it serves whichever
        // action holds focus; with nothing focused, findFocus gives null and this throws.
        return ((TextView) ((View) a.getWindow().getDecorView().findFocus().getParent()).findViewById(R.id.count)).getText().toString();
    }

    @Test
    public void aPlayedVideoShowsItsRelatedVideosTheUploadersFirst() throws Exception {
        BasePlayerActivity player = player();
        ObjectAdapter rows = player.getFragment().getAdapter();
        List<String> related = new ArrayList<>();
        // The related videos are the player's last row.
        ObjectAdapter items = ((ListRow) rows.get(rows.size() - 1)).getAdapter();
        for (int i = 0; i < items.size(); i++) related.add(((ItemVideo) items.get(i)).getVideo_ID());
        assertEquals("ხაჭაპური სახლში", ((ItemVideo) player.getFragment().mSelectedItem).getTitle());
        assertEquals(Arrays.asList("563", "564", "565", "555", "556", "557"), related);
        // a video that is no favourite shows the inactive favourite
        assertEquals(R.drawable.action_favourite_inactive_selector, shadowOf(player.getFragment().mFavouriteAction.getIcon()).getCreatedFromResId());
        // the player reports buffering in percent of the video
        player.getFragment().setTotalTime(600000);
        // Buffering is 50 percent of the 600000 set as the total time: 600000 × 50 / 100 = 300000.
        player.onBufferingUpdate(null, 50);
        assertEquals(300000, player.getFragment().mPlaybackControlsRow.getBufferedProgress());
    }

    @Test
    public void likeRaisesTheCountAndDislikeTakesTheLikeBack() throws Exception {
        BasePlayerActivity player = player();
        // down from play to the second row's Favourite, left to Like
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("95", focusedCount(player));
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        idleUntil("the like", () -> focusedCount(player).equals("96"));
        // Two steps right pass Favourite and land on Dislike, whose count starts at 4.
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("4", focusedCount(player));
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        idleUntil("the dislike", () -> focusedCount(player).equals("5"));
        // Back on Like, the count reads 95 again: the dislike took the earlier like back, from 96
        // to 95.
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("95", focusedCount(player));
    }

    @Test
    public void subscribingOnTheUploadersChannelRaisesItsSubscribers() throws Exception {
        BasePlayerActivity player = player();
        // The uploader's avatar opens the channel screen.
        player.findViewById(R.id.iv_avatarImage).performClick();
        UserChannelGridActivity channel = (UserChannelGridActivity) open(nextScreen(player));
        TextView subscribers = channel.findViewById(R.id.tv_subscribers_count);
        // Waits until the channel's subscriber count has loaded from the server.
        idleUntil("the channel", () -> subscribers.getText().toString().equals("3"));
        channel.findViewById(R.id.btn_subscribe).requestFocus();
        press(channel, KeyEvent.KEYCODE_DPAD_CENTER);
        TextView subscribe = channel.findViewById(R.id.btn_subscribe);
        idleUntil("the subscription", () -> subscribe.getText().toString().equals(channel.getString(R.string.subscribed)));
        // opened again, the channel counts its new subscriber
        Activity again = open(channel.getIntent());
        idleUntil("the new count", () -> ((TextView) again.findViewById(R.id.tv_subscribers_count)).getText().toString().equals("4"));
    }

    @Test
    public void theVideosScreensSearchOrbFindsAVideoByItsTitle() throws Exception {
        Activity videos = shortcut(signIn(), VIDEOS);
        rows(videos, item -> "");
        settle(videos);
        // Up from the first row moves the focus to the title bar's search orb, which is checked by
        // its resource entry name.
        press(videos, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("title_orb", videos.getResources().getResourceEntryName(videos.getWindow().getDecorView().findFocus().getId()));
        press(videos, KeyEvent.KEYCODE_DPAD_CENTER);
        SearchVideosActivity search = (SearchVideosActivity) open(nextScreen(videos));
        settle(search);
        EditText field = (EditText) search.getWindow().getDecorView().findFocus();
        field.setText("live");
        // The cursor goes to the end of the four letters, as it would after typing them.
        field.setSelection(4);
        ObjectAdapter results = ((BaseSearchFragment) search.getFragmentManager().findFragmentById(R.id.search_fragment)).getResultsAdapter();
        // a second after typing stops, the titles it suggests
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // idleFor has run the work delayed by that second; this then waits for the results to
        // fill.
        idleUntil("the suggestions", () -> results.size() > 0);
        settle(search);
        // Down from the field focuses the first suggestion.
        press(search, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Live in Tbilisi", focused(search));
        // A one-element array lets the anonymous observer keep a count. It is registered only
        // after the suggestions arrive, so only later insertions count.
        int[] found = new int[1];
        results.registerObserver(new ObjectAdapter.DataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Counts each inserted row whose first card is a video, so rows of other items are
                // not counted; two such rows mean both searches have answered.
                if (((ListRow) results.get(start)).getAdapter().get(0) instanceof ItemVideo) found[0]++;
            }
        });
        press(search, KeyEvent.KEYCODE_DPAD_CENTER);
        // the pick searches at once, and again a second after it has filled the field
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil("the videos found", () -> found[0] == 2);
        settle(search);
        // the results lie below the search bar, which may hold the focus once they are replaced
        press(search, KeyEvent.KEYCODE_DPAD_DOWN);
        press(search, KeyEvent.KEYCODE_DPAD_CENTER);
        // Center on the first result starts the player with that video's id as the extra video_id.
        assertEquals("557", nextScreen(search).getStringExtra("video_id"));
    }
}
