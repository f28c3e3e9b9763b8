/*
 * Drives the movie screens as a remote would, using the inherited signIn, idleUntil, nextScreen,
 * settle and press helpers. shortcut clicks a card in the home screen's first row and opens the
 * screen that click asks for, while rows waits for a browse screen's rows and reduces each to its
 * header and leading ids. details and play build on these, so tests chain home, movies, details
 * and player, each opened from the intent the previous screen sent. Key presses then move the
 * focus from the Like button that details leaves focused.
 */
package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import ge.myvideo.tv.Leanback.activities.BaseBrowserActivity;
import ge.myvideo.tv.Leanback.activities.BasePlayerActivity;
import ge.myvideo.tv.Leanback.activities.LauncherActivity;
import ge.myvideo.tv.Leanback.activities.MovieDetailsActivity;
import ge.myvideo.tv.Leanback.fragments.DetailedMovieFragment;
import ge.myvideo.tv.Leanback.fragments.LauncherFragment;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.datatype.MovieActor;
import ge.myvideo.tv.library.datatype.VideoUser;
import ge.myvideo.tv.library.models.ItemVideo;

/** Movies as a user reaches them from the home screen, and the personal page that lists the favourites. */
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MoviesTest extends ServerTest {

    /**
     * Places of the shortcuts in the home screen's first row, passed to shortcut as place.
     */
    static final int MOVIES = 1, VIDEOS = 2, PERSONAL = 4;

    static Activity open(Intent intent) throws Exception {
        // Builds the activity class the intent names and runs it through setup with that intent.
        // An intent without an explicit component fails here, as does a class that is no Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Opens the screen of the home screen's shortcut at that place. */
    static Activity shortcut(LauncherActivity home, int place) throws Exception {
        LauncherFragment launcher = (LauncherFragment) home.getFragmentManager().findFragmentById(R.id.launcher_fragment);
        // The launcher fills its adapter after the server answers, so row 0 is read only once the
        // adapter holds something.
        idleUntil("the shortcuts", () -> launcher.getAdapter().size() > 0);
        ListRow shortcuts = (ListRow) launcher.getAdapter().get(0);
        // Calls the click listener directly with the card at that place, and the screen it starts
        // is then opened from the intent nextScreen returns.
        launcher.getOnItemViewClickedListener().onItemClicked(null, shortcuts.getAdapter().get(place), null, shortcuts);
        return open(nextScreen(home));
    }

    /** A browse screen's rows once the server's answer shows: each row's header and its first page's ids. */
    static List<String> rows(Activity screen, Function<Object, String> id) {
        BrowseFragment browse = ((BaseBrowserActivity) screen).getBrowseFragment();
        // Waits for both the adapter's creation and its filling; callers passing item -> "" use
        // rows only as this wait.
        idleUntil("the rows", () -> browse.getAdapter() != null && browse.getAdapter().size() > 0);
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < browse.getAdapter().size(); r++) {
            ListRow row = (ListRow) browse.getAdapter().get(r);
            List<String> ids = new ArrayList<>();
            // At most six ids per row: a row of five cards lists all five, as the drama row in the
            // first test does.
            for (int i = 0; i < Math.min(6, row.getAdapter().size()); i++) ids.add(id.apply(row.getAdapter().get(i)));
            rows.add(row.getHeaderItem().getName() + " " + ids);
        }
        return rows;
    }

    /** Opens a movie's details from its card in the first row of the movies screen; Like has focus. */
    static MovieDetailsActivity details(LauncherActivity home, String movieId) throws Exception {
        Activity movies = shortcut(home, MOVIES);
        rows(movies, item -> "");
        BrowseFragment browse = ((BaseBrowserActivity) movies).getBrowseFragment();
        ListRow row = (ListRow) browse.getAdapter().get(0);
        for (int i = 0; i < row.getAdapter().size(); i++) {
            // Each card in row 0 with that id is clicked; an id missing from that row clicks
            // nothing.
            if (((Movie) row.getAdapter().get(i)).getId().equals(movieId)) {
                browse.getOnItemViewClickedListener().onItemClicked(null, row.getAdapter().get(i), null, row);
            }
        }
        MovieDetailsActivity details = (MovieDetailsActivity) open(nextScreen(movies));
        idleUntil("the movie's card", () -> details.findViewById(R.id.actionLike) != null);
        // Focus is set only once the actions exist and have settled, because later D-pad moves
        // start from Like's inner button.
        settle(details);
        details.findViewById(R.id.actionLike).findViewById(R.id.button).requestFocus();
        return details;
    }

    static String focused(Activity a) {
        View focus = a.getWindow().getDecorView().findFocus();
        // Gives the text of a focused TextView, else the view's string form, or "null" when
        // nothing holds focus; play compares it with a language label.
        return focus instanceof TextView ? ((TextView) focus).getText().toString() : String.valueOf(focus);
    }

    static String count(Activity a, int action) {
        return ((TextView) a.findViewById(action).findViewById(R.id.count)).getText().toString();
    }

    @Test
    public void theMoviesScreenShowsTheServersRowsAndAMoviesDetailsItsActorsAndSimilarMovies() throws Exception {
        LauncherActivity home = signIn();
        assertEquals(Arrays.asList("ახალი [12, 18, 20, 11, 16, 10]", "საუკეთესო [20, 13, 12, 16, 19, 15]",
                "დრამა [10, 11, 13, 16, 19]", "კომედია [13, 15, 17, 18]", "მძაფრსიუჟეტიანი [11, 12, 14, 16, 20]"),
                rows(shortcut(home, MOVIES), item -> ((Movie) item).getId()));

        MovieDetailsActivity details = details(home, "10");
        assertEquals("ზღვის ნაპირზე", ((TextView) details.findViewById(R.id.titleLocalized)).getText().toString());
        // Row 0 holds the movie's own card, as the favourite test reads the Movie there, so the
        // loop from 1 covers only the rows below it.
        ObjectAdapter detailRows = ((DetailedMovieFragment) details.getFragmentManager().findFragmentById(R.id.detailed_movie_fragment)).getAdapter();
        List<String> actors = new ArrayList<>(), similar = new ArrayList<>();
        for (int r = 1; r < detailRows.size(); r++) {
            ObjectAdapter items = ((ListRow) detailRows.get(r)).getAdapter();
            for (int i = 0; i < items.size(); i++) {
                // Cards are sorted by type, so each list keeps row order and then card order, and
                // an id such as 11 may appear twice.
                if (items.get(i) instanceof MovieActor) actors.add(((MovieActor) items.get(i)).getFirstNameEng());
                if (items.get(i) instanceof Movie) similar.add(((Movie) items.get(i)).getId());
            }
        }
        // its director, then its actors
        assertEquals(Arrays.asList("Levan", "Nino", "Giorgi"), actors);
        // the trilogy's other parts, then the movies that share a genre with it
        assertEquals(Arrays.asList("11", "12", "11", "13", "16", "19"), similar);
    }

    /** Selects a row's last card, as moving right along the row does. */
    static void selectLast(BrowseFragment browse, int r) {
        ListRow row = (ListRow) browse.getAdapter().get(r);
        // Only the selected listener is called, with the last card, so whatever the screen does at
        // a row's end runs without moving focus.
        browse.getOnItemViewSelectedListener().onItemSelected(null, row.getAdapter().get(row.getAdapter().size() - 1), null, row);
    }

    @Test
    public void aRowThatPagedToItsEndLeavesTheOtherRowsPaging() throws Exception {
        Activity movies = shortcut(signIn(), MOVIES);
        rows(movies, item -> "");
        BrowseFragment browse = ((BaseBrowserActivity) movies).getBrowseFragment();
        ObjectAdapter newest = ((ListRow) browse.getAdapter().get(0)).getAdapter(), best = ((ListRow) browse.getAdapter().get(1)).getAdapter();
        selectLast(browse, 0);
        // Selecting the first row's last card fetches its next page; the wait ends when the row
        // holds 11 cards.
        idleUntil("the newest row's last page", () -> newest.size() == 11);
        // Selected again at its end, the newest row has nothing more to load, and the best row
        // must still page after it.
        selectLast(browse, 0);
        selectLast(browse, 1);
        idleUntil("the best row's next page", () -> best.size() == 11);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < best.size(); i++) ids.add(((Movie) best.get(i)).getId());
        // The best row's first six ids, as the first test saw them, followed by the five of its
        // next page.
        assertEquals(Arrays.asList("20", "13", "12", "16", "19", "15", "10", "14", "11", "17", "18"), ids);
    }

    @Test
    public void likeRaisesTheCountAndASecondPressTakesItBack() throws Exception {
        MovieDetailsActivity details = details(signIn(), "16");
        assertEquals("11", count(details, R.id.actionLike));
        // Center acts on the Like that details left focused; the wait ends once the server's
        // answer shows in the count.
        press(details, KeyEvent.KEYCODE_DPAD_CENTER);
        idleUntil("the like", () -> count(details, R.id.actionLike).equals("12"));
        press(details, KeyEvent.KEYCODE_DPAD_CENTER);
        idleUntil("the like taken back", () -> count(details, R.id.actionLike).equals("11"));
    }

    @Test
    public void aFavouredMovieShowsOnThePersonalPageBesideTheFavouriteVideosAndSubscriptions() throws Exception {
        LauncherActivity home = signIn();
        MovieDetailsActivity details = details(home, "12");
        // One step right from Like reaches the Favourite action.
        press(details, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(details.findViewById(R.id.actionFav).hasFocus());
        press(details, KeyEvent.KEYCODE_DPAD_CENTER);
        ObjectAdapter card = ((ListRow) ((DetailedMovieFragment) details.getFragmentManager().findFragmentById(R.id.detailed_movie_fragment)).getAdapter().get(0)).getAdapter();
        // Polls the movie in row 0 rather than the view, then settles before the icon is read.
        idleUntil("the favourite", () -> ((Movie) card.get(0)).isFavorite());
        settle(details);
        ImageView favourite = details.findViewById(R.id.actionFav).findViewById(R.id.icon);
        assertEquals(R.drawable.action_favourite_active_selector, shadowOf(favourite.getDrawable()).getCreatedFromResId());

        // The personal page's rows hold movies, videos and users, so the id function picks each id
        // by type; movie 12, just favoured, comes last.
        assertEquals(Arrays.asList("რჩეული ფილმები [10, 16, 12]", "რჩეული ვიდეოები [555]", "გამოწერები [77]"),
                rows(shortcut(home, PERSONAL), item -> item instanceof Movie ? ((Movie) item).getId()
                        : item instanceof ItemVideo ? ((ItemVideo) item).getVideo_ID() : String.valueOf(((VideoUser) item).getID())));
    }

    /** From the details' Like button down to the first video's languages, right to the language, and play. */
    static BasePlayerActivity play(MovieDetailsActivity details, String language) throws Exception {
        press(details, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down from Like lands on the first video's languages. Up to three presses right stop once
        // the focused text equals the language; if none matches, center presses whatever holds
        // focus after the third.
        for (int i = 0; i < 3 && !focused(details).equals(language); i++) press(details, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(details, KeyEvent.KEYCODE_DPAD_CENTER);
        BasePlayerActivity player = (BasePlayerActivity) open(nextScreen(details));
        // fileURL is filled after the player opens, so this waits until it holds an http address.
        idleUntil("the file", () -> player.fileURL.startsWith("http"));
        return player;
    }

    @Test
    public void playingInAChosenLanguageAsksForThatLanguagesFile() throws Exception {
        assertEquals("http://vod.videoportal.example/movies/101.mp4", play(details(signIn(), "10"), "EN").fileURL);
    }

    @Test
    public void backKeepsThePlayerWithItsControlsAndASecondBackLeavesIt() throws Exception {
        BasePlayerActivity player = play(details(signIn(), "11"), "GE");
        settle(player);
        press(player, KeyEvent.KEYCODE_BACK);
        assertFalse(player.isFinishing());
        assertTrue(player.getFragment().isControlsOverlayVisible());
        press(player, KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
    }
}
