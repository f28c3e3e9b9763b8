/*
 * Drives the live TV screens end to end from the home screen. Each test signs in, clicks a home
 * card to get the TV activity's intent, builds that activity, then presses keys, clicks views and
 * advances the main looper clock. Helpers read the VideoView's path, the channel list and text
 * views, so the assertions see what the user would. The tests cover channel switching and the
 * guide with archive playback, the countdown on a locked channel leading to the balance, and
 * favourites sorting that reorders the TV list.
 */
package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ge.myvideo.tv.Leanback.activities.BalanceBrowserActivity;
import ge.myvideo.tv.Leanback.activities.ChannelSorterActivity;
import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.Leanback.fragments.LauncherFragment;
import ge.myvideo.tv.activity.TvTvActivity;
import ge.myvideo.tv.adapters.SeperatedProgramAdapter;
import ge.myvideo.tv.datatype.TvChannel;
import ge.myvideo.tv.library.datatype.Channel;
import ge.myvideo.tv.library.datatype.Program;

/** Live TV as a user reaches it from home: channels, switching, guide, archive, locks, favourites. */
public class LiveTvTest extends ServerTest {

    /**
     * The signed-in home screen each test sets first; homeRow and openFromHome both read it.
     */
    private LauncherActivity home;

    private ObjectAdapter homeRow(int row) {
        LauncherFragment launcher = (LauncherFragment) home.getFragmentManager().findFragmentById(R.id.launcher_fragment);
        // The dashboard rows load asynchronously, so the helper waits until more than two rows
        // exist before indexing into them.
        idleUntil("the dashboard rows", () -> launcher.getAdapter().size() > 2);
        return ((ListRow) launcher.getAdapter().get(row)).getAdapter();
    }

    /** Clicks a home card and opens the TV screen it starts, once it plays a channel. */
    private TvTvActivity openFromHome(int row, int item) {
        LauncherFragment launcher = (LauncherFragment) home.getFragmentManager().findFragmentById(R.id.launcher_fragment);
        ObjectAdapter cards = homeRow(row);
        // The row is passed as well, since the launcher's click listener takes it along with the
        // card.
        launcher.getOnItemViewClickedListener().onItemClicked(null, cards.get(item), null, (ListRow) launcher.getAdapter().get(row));
        Intent intent = nextScreen(home);
        assertEquals(TvTvActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent, because nothing else launches it in the
        // test.
        TvTvActivity tv = Robolectric.buildActivity(TvTvActivity.class, intent).setup().get();
        // Waits until the VideoView has been given a path, which is the signal that a channel
        // started.
        idleUntil("a channel playing", () -> video(tv) != null);
        return tv;
    }

    /** The time of day, that many days from today. */
    private static Date at(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Keeps the shifted date and sets the clock to hour:minute:00; for example, at(-1, 3, 30)
        // is yesterday at 03:30:00.000.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), hour, minute, 0);
        // Clearing the milliseconds lets equals match programme start times that fall on whole
        // minutes.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static String video(TvTvActivity tv) {
        // The path the VideoView was last given, as the shadow records it; openFromHome treats
        // null as nothing playing yet.
        return shadowOf((VideoView) tv.findViewById(R.id.videoview)).getVideoPath();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> channels(TvTvActivity tv) {
        ListView list = tv.findViewById(R.id.lvChannelList);
        List<String> names = new ArrayList<>();
        // Names in list order, read from the TvChannel items the channel list holds.
        for (int i = 0; i < list.getCount(); i++) names.add(((TvChannel) list.getItemAtPosition(i)).getName());
        return names;
    }

    /** Switches with a key; the channel shows at once and plays after the switch delay. */
    private static void switchChannel(TvTvActivity tv, int key, String stream) {
        press(tv, key);
        // Advances the main looper clock one second to pass the switch delay, then waits until the
        // VideoView's path ends with the new stream.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(stream, () -> video(tv).endsWith(stream));
    }

    @Test
    public void theTvShortcutListsTheAllowedChannelsSwitchesShowsTheGuideAndPlaysThePastFromTheArchive() throws Exception {
        home = signIn();
        TvTvActivity tv = openFromHome(0, 0);
        // Six allowed channels appear in list order, and the first one plays on open.
        assertEquals(Arrays.asList("პირველი არხი", "მეორე არხი", "მუსიკა TV", "სპორტი 1", "კინო", "ამინდი"), channels(tv));
        assertEquals("http://stream.videoportal.example/live/ch1/index.m3u8", video(tv));
        assertEquals("პირველი არხი", text(tv, R.id.tvChannelName));

        // Up moves to the next channel in the list, here the second.
        switchChannel(tv, KeyEvent.KEYCODE_DPAD_UP, "/live/ch2/index.m3u8");
        TvChannel second = (TvChannel) ((ListView) tv.findViewById(R.id.lvChannelList)).getItemAtPosition(1);
        assertEquals("მეორე არხი", text(tv, R.id.tvChannelName));
        // The second channel's current programme title must be non-empty and shown in the info
        // bar.
        assertFalse(second.getSubtitle().isEmpty());
        assertEquals(second.getSubtitle(), text(tv, R.id.tvInfoProgramTitle));
        // Down returns to the first channel.
        switchChannel(tv, KeyEvent.KEYCODE_DPAD_DOWN, "/live/ch1/index.m3u8");
        // 0 alone numbers no channel, so the playing one stays.
        press(tv, KeyEvent.KEYCODE_0);
        // After three seconds the lone 0 has had time to take effect, yet the first channel is
        // still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("პირველი არხი", text(tv, R.id.tvChannelName));

        // The guide: centre opens the channel list, right the playing channel's programmes, which
        // run through yesterday, today and tomorrow from midnight.
        press(tv, KeyEvent.KEYCODE_DPAD_CENTER);
        press(tv, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Only one child of the programme container is visible: the guide for the channel that the
        // right key opened.
        ViewGroup guides = tv.findViewById(R.id.rlProgramContainer);
        ListView guide = null;
        for (int i = 0; i < guides.getChildCount(); i++) {
            if (guides.getChildAt(i).getVisibility() == View.VISIBLE) guide = (ListView) guides.getChildAt(i);
        }
        SeperatedProgramAdapter days = (SeperatedProgramAdapter) guide.getAdapter();
        // One section per day, in order yesterday, today, tomorrow, so index 1 is today and index
        // 2 is tomorrow.
        assertEquals(3, days.sections.size());
        ListAdapter today = new ArrayList<>(days.sections.values()).get(1);
        // Today's first programme starts exactly at midnight.
        assertEquals(at(0, 0, 0), ((Program) today.getItem(0)).getStart());
        assertEquals("დილის ახალი ამბები", ((Program) today.getItem(0)).getName());
        assertEquals("დილის შოუ \"გამარჯობა\"", ((Program) today.getItem(1)).getName());
        ListAdapter tomorrow = new ArrayList<>(days.sections.values()).get(2);
        // The flat programme list ends with tomorrow's last entry, so the three days together
        // cover every programme.
        assertEquals(days.programs.get(days.programs.size() - 1), tomorrow.getItem(tomorrow.getCount() - 1));

        // Yesterday's 03:30 programme plays from the archive file of its hour, 30 minutes in.
        int position = 0;
        while (!(days.getItem(position) instanceof Program && at(-1, 3, 30).equals(((Program) days.getItem(position)).getStart()))) position++;
        // Clicks through the list view so the app's own item click handling starts the archive
        // playback.
        guide.performItemClick(days.getView(position, null, guide), position, 0);
        // The file name is the day as yyyyMMdd followed by the start of the hour, _0300; a
        // programme starting at 03:30 falls in the 03:00 file.
        String file = "http://dvr.videoportal.example/ch1/" + new SimpleDateFormat("yyyyMMdd").format(at(-1, 0, 0)) + "_0300.mp4";
        idleUntil("the archive file", () -> file.equals(video(tv)));

        // The box's player reports prepared and the video's size, as a device's does; the app
        // then seeks to the programme's start (the archive answer's seek, plus a second).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(file);
        player.prepare();
        // The prepared listener the app gave the VideoView receives the test's own player.
        MediaPlayer.OnPreparedListener prepared = shadowOf((VideoView) tv.findViewById(R.id.videoview)).getOnPreparedListener();
        prepared.onPrepared(player);
        ((MediaPlayer.OnVideoSizeChangedListener) prepared).onVideoSizeChanged(player, 1280, 720);
        shadowOf(Looper.getMainLooper()).idle();
        // 30 minutes plus one second: (30 × 60 + 1) × 1000 = 1,801,000 ms.
        assertEquals((30 * 60 + 1) * 1000, player.getCurrentPosition());
    }

    @Test
    public void aLockedChannelCountsDownToTheBuyPackDialogWhichOpensTheBalanceAndTheFreeChannelPlays() {
        home = signIn();
        TvTvActivity tv = openFromHome(0, 0);
        View countdown = tv.findViewById(R.id.tvTimer);
        // The countdown shows while the first, locked channel plays.
        assertEquals(View.VISIBLE, countdown.getVisibility());

        // ამინდი is in no pack: it plays without a countdown.
        switchChannel(tv, KeyEvent.KEYCODE_DPAD_DOWN, "/live/ch6/index.m3u8");
        // Down from the first channel wrapped round to the last one in the list.
        assertEquals("ამინდი", text(tv, R.id.tvChannelName));
        assertEquals(View.GONE, countdown.getVisibility());

        switchChannel(tv, KeyEvent.KEYCODE_DPAD_UP, "/live/ch1/index.m3u8");
        // Back on the first channel, the countdown shows again.
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // Advancing 61 seconds runs the countdown out and brings up the buy dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("უფასო ჩვენების დრო ამოიწურა", shadowOf(buy).getTitle().toString());
        // The dialog's positive button leads to the balance screen.
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BalanceBrowserActivity.class.getName(), nextScreen(tv).getComponent().getClassName());
    }

    @Test
    public void sortedFavouritesOrderTheTvListAndAHomeChannelCardOpensItsOwnChannel() {
        home = signIn();
        TvTvActivity tv = openFromHome(0, 0);
        // The sort button on the TV screen opens the channel sorter.
        tv.findViewById(R.id.ibSortFavs).performClick();
        Intent sorting = nextScreen(tv);
        assertEquals(ChannelSorterActivity.class.getName(), sorting.getComponent().getClassName());
        ChannelSorterActivity sorter = Robolectric.buildActivity(ChannelSorterActivity.class, sorting).setup().get();
        // The right list holds all channels, and the left list holds the favourites.
        ListView all = sorter.findViewById(R.id.chansort_Right);
        ListView favourites = sorter.findViewById(R.id.chansort_Left);
        // The channel list fills asynchronously, so the test waits for it before searching it.
        idleUntil("the channels", () -> all.getCount() > 0);

        // Adds პირველი არხი and then მუსიკა TV, moves მუსიკა TV up and saves.
        addFavourite(sorter, all, "ch1");
        // Centre drops the picked channel where it stands, last in the favourites.
        press(sorter, KeyEvent.KEYCODE_DPAD_CENTER);
        addFavourite(sorter, all, "ch3");
        // Up moves the newly added channel above the first one, then centre drops it there and
        // saves.
        press(sorter, KeyEvent.KEYCODE_DPAD_UP);
        press(sorter, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("ch3", ((ChannelSorterActivity.ChannelWrapper) favourites.getItemAtPosition(0)).channel.getUrlName());
        assertEquals("ch1", ((ChannelSorterActivity.ChannelWrapper) favourites.getItemAtPosition(1)).channel.getUrlName());

        // The home card of პირველი არხი, second in the TV list now, opens პირველი არხი.
        ObjectAdapter cards = homeRow(1);
        // The second home row's first card is still the first channel.
        assertEquals("ch1", ((Channel) cards.get(0)).getUrlName());
        tv = openFromHome(1, 0);
        // The TV list now starts with the favourites, ch3 first, followed by the remaining
        // channels in their earlier order, yet the card plays its own channel.
        assertEquals(Arrays.asList("მუსიკა TV", "პირველი არხი", "მეორე არხი", "სპორტი 1", "კინო", "ამინდი"), channels(tv));
        assertEquals("http://stream.videoportal.example/live/ch1/index.m3u8", video(tv));
        assertEquals("პირველი არხი", text(tv, R.id.tvChannelName));
    }

    /** Opens the list of channels to add and picks one; it comes in last, being moved. */
    private static void addFavourite(ChannelSorterActivity sorter, ListView all, String chanName) {
        // Add shows the full channel list to pick from.
        sorter.findViewById(R.id.btn_add).performClick();
        int position = 0;
        while (!chanName.equals(((ChannelSorterActivity.ChannelWrapper) all.getItemAtPosition(position)).channel.getUrlName())) position++;
        // A null view is enough for performItemClick, which hands it to the list's click listener.
        all.performItemClick(null, position, 0);
        // Lets the sorter finish reacting to the pick before the next key press.
        settle(sorter);
    }
}
