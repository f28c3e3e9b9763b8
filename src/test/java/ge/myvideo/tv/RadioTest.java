/*
 * Checks the radio screen against the server's stations. The fragment's adapter holds a genre row
 * at index 0 and one row per station after it. The test clicks a genre to swap in that genre's
 * station rows. It then clicks a station and follows the fragment's MediaPlayer from preparing to
 * playing, along with the track panel and listener count. Finally it clicks another station and
 * checks that the first is reset. BoxPlayers.install runs before every test, ahead of the activity
 * being built.
 */
package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ge.myvideo.tv.Leanback.activities.RadioStationsBrowserActivity;
import ge.myvideo.tv.Leanback.fragments.RadioStationsBrowserFragment;
import ge.myvideo.tv.library.models.ItemRadioGenre;
import ge.myvideo.tv.library.models.ItemStation;
import tvbox.BoxPlayers;

/** The radio: the server's stations, by listeners or by genre, play in the box's media player. */
public class RadioTest extends ServerTest {

    @Before
    public void boxMediaPlayer() {
        BoxPlayers.install();
    }

    private static List<String> stations(ObjectAdapter rows) {
        List<String> names = new ArrayList<>();
        // Takes the first station's name from each row starting at row 1, skipping the genre row
        // at index 0.
        for (int r = 1; r < rows.size(); r++) {
            names.add(((ItemStation) ((ListRow) rows.get(r)).getAdapter().get(0)).getStationName());
        }
        return names;
    }

    @Test
    public void stationsPlayWithTheirTrackAndAnotherStationResetsTheFirst() {
        RadioStationsBrowserActivity radio = Robolectric.buildActivity(RadioStationsBrowserActivity.class).setup().get();
        RadioStationsBrowserFragment fragment = (RadioStationsBrowserFragment) radio.getFragmentManager().findFragmentById(R.id.radio_browse_Fragment);
        ObjectAdapter rows = fragment.getAdapter();
        // Seven rows: the genre row plus six station rows.
        idleUntil("the top stations", () -> rows.size() == 7);
        assertEquals(List.of("Jazz Lounge", "Dance Hits", "Rock Classics", "Station One", "Classical FM", "Station Two"), stations(rows));

        ListRow genres = (ListRow) rows.get(0);
        for (int i = 0; i < genres.getAdapter().size(); i++) {
            if (((ItemRadioGenre) genres.getAdapter().get(i)).getGenreName().equals("Rock")) {
                // Clicks every genre named Rock through the listener; the station rows are then
                // replaced by that genre's stations.
                fragment.getOnItemViewClickedListener().onItemClicked(null, genres.getAdapter().get(i), null, genres);
            }
        }
        // After the swap there are two station rows, so row 2 below holds the second of them.
        idleUntil("the genre's stations", () -> stations(rows).equals(List.of("Station Two", "Rock Classics")));

        ListRow first = (ListRow) rows.get(2);
        ItemStation rock = (ItemStation) first.getAdapter().get(0);
        fragment.getOnItemViewClickedListener().onItemClicked(null, rock, null, first);
        // Waits until the fragment has created its player and started preparing it; mediaPlayer is
        // read directly from the fragment's field.
        idleUntil("the station's stream", () -> fragment.mediaPlayer != null && shadowOf(fragment.mediaPlayer).getState() == ShadowMediaPlayer.State.PREPARING);
        // the box prepares a stream in a tenth of a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Keeps this player so it can still be checked after another station replaces the
        // fragment's field.
        MediaPlayer playing = fragment.mediaPlayer;
        assertTrue(playing.isPlaying());
        assertTrue(shadowOf(playing).getSourceUri().toString().startsWith("http://radio.videoportal.example:8000/stream/1004"));
        // The clicked station's track status reads 2 while it plays; the later click on another
        // station sets it back to 0.
        assertEquals(2, rock.getTrackPlaybackStatus());
        TextView track = radio.findViewById(R.id.player_artistName);
        ImageView artist = radio.findViewById(R.id.artistImage);
        // the placeholder is a BitmapDrawable, the artist's picture as Glide shows it is not
        idleUntil("the current track and its artist's image", () -> track.getText().toString().equals("Old Stones - Highway")
                && artist.getDrawable() != null && !(artist.getDrawable() instanceof BitmapDrawable));
        // The listener count the panel shows for the playing station.
        assertEquals("65", ((TextView) radio.findViewById(R.id.player_stationListeners)).getText().toString());

        ListRow second = (ListRow) rows.get(1);
        // The reset happens during the click itself: the old station's status reads 0 and its
        // player reaches END without idling, while the panel's title needs idling to change.
        fragment.getOnItemViewClickedListener().onItemClicked(null, second.getAdapter().get(0), null, second);
        assertEquals(0, rock.getTrackPlaybackStatus());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        idleUntil("the other station's panel", () -> ((TextView) radio.findViewById(R.id.player_stationTitle)).getText().toString().equals("Station Two"));
    }
}
