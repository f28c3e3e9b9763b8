/*
 * Shows a Leanback details screen for one movie whose id comes from the host activity's intent.
 * The movie is fetched through MovieServices, and only then are the presenters built and the rows
 * appended to the root adapter in a fixed order: detail card, one row per video, credits, bundle
 * sections, similar movies. Item clicks and language picks start the player or another details
 * screen, and like, dislike and favourite callbacks toggle flags on the shared movie and redraw
 * the detail card. mSelectedMovie, adapter and mainRrow are all set inside the fetch callback, so
 * every handler assumes that fetch has completed.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.app.DetailsFragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.DetailsOverviewRowPresenter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;

import ge.myvideo.tv.Leanback.CustomClasses.ActionDisLike;
import ge.myvideo.tv.Leanback.CustomClasses.ActionLike;
import ge.myvideo.tv.Leanback.CustomClasses.ListrowHeaderLess;
import ge.myvideo.tv.Leanback.CustomClasses.ListrowShadowLess;
import ge.myvideo.tv.Leanback.CustomClasses.MyEmptyPlaybackControlsRow;
import ge.myvideo.tv.Leanback.CustomClasses.NewFavouriteAction;
import ge.myvideo.tv.Leanback.activities.MovieDetailsActivity;
import ge.myvideo.tv.Leanback.activities.MoviePlayerActivityPrototype;
import ge.myvideo.tv.Leanback.helpers.RowsHelper;
import ge.myvideo.tv.Leanback.presenters.DetailMoviePresenter;
import ge.myvideo.tv.Leanback.presenters.DoubleDeckItemPresenter;
import ge.myvideo.tv.Leanback.presenters.MovieDetailsCardPresenter;
import ge.myvideo.tv.Leanback.presenters.MoviePresenter;
import ge.myvideo.tv.Leanback.presenters.MovieVideoPresenter;
import ge.myvideo.tv.Leanback.presenters.MyActionsPresenterSelector;
import ge.myvideo.tv.Leanback.presenters.MyEmptyPlaybackControlsRowPresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderEmptyPresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenterSmall;
import ge.myvideo.tv.Leanback.presenters.PlayerEmptyDetailsPresenter;
import ge.myvideo.tv.Leanback.views.MovieDetailCardView;
import ge.myvideo.tv.Leanback.views.MovieVideoCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.datatype.MovieActor;
import ge.myvideo.tv.library.datatype.MovieDirector;
import ge.myvideo.tv.library.datatype.MovieGenre;
import ge.myvideo.tv.library.datatype.MovieVideo;
import ge.myvideo.tv.library.datatype.MovieVideoLang;
import ge.myvideo.tv.library.helpers.AnalyticsHelper;
import ge.myvideo.tv.library.models.DoubleDeckItem;
import ge.myvideo.tv.library.models.section.BaseItemSection;
import ge.myvideo.tv.library.network.myvideo.MovieServices;
import ge.myvideo.tv.library.util.VMCache;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Serves as the action listener for the detail card and the language listener for video cards;
 * MovieDetailsCardPresenter and MovieVideoPresenter are both given this instance.
 */
public class DetailedMovieFragment extends DetailsFragment
        implements MovieDetailCardView.ActionClickListener, MovieVideoCardView.LanguageSelectListener {
    private static final String TAG = "DetailedMovieFragment";
    /**
     * Root rows adapter, created in setUp; row positions in it follow the order of populateRows,
     * which the range notifications depend on.
     */
    ArrayObjectAdapter adapter;
    ArrayObjectAdapter actionsAdapter;
    MyEmptyPlaybackControlsRowPresenter myEmptyPlaybackControlsRowPresenter;
    ListRowPresenter shadowlessListrowPresenter;
    ListRowPresenter listroPresenterWithoutHeaders;
    ListRowPresenter listRowPresenterWithTitle;
    /**
     * Null until getMovieByID delivers the movie; every click and action callback dereferences it.
     */
    private Movie mSelectedMovie;
    /**
     * Detail card row whose adapter holds the movie as its only item, which is why refreshes
     * notify the range starting at 0 with count 1.
     */
    ListRow mainRrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        H.log(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Loading starts in onCreate, so the adapter is attached later from the network callback
        // rather than during view creation.
        getData();
    }

    public void getData() {
        Intent intent = getActivity().getIntent();
        String id = intent.getStringExtra(MovieDetailsActivity.SINGLE_MOVIE);
        H.log(TAG, id);
        ((MovieDetailsActivity) getActivity()).startBuffering();
        MovieServices.getMovieByID(id, new MovieServices.MovieReciever() {
            @Override
            public void onRecieveMovie(Movie movie) {
                mSelectedMovie = movie;
                AnalyticsHelper.trackEvent(AnalyticsHelper.CATEGORY.MOVIE, AnalyticsHelper.ACTION.OPEN, movie.getTitleGeorgian());
                // setUp must run first because it creates adapter; rows are added after
                // setAdapter, so each one shows up as it is appended.
                setUp();
                setAdapter(adapter);
                setOnItemViewClickedListener(new ItemViewClickedListener());
                populateRows();
            }
        });
    }

    //Inner class
    final class ItemViewClickedListener implements OnItemViewClickedListener {
        private ItemViewClickedListener() {
        }

        @Override
        public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            // Only MovieVideo and Movie items react to clicks; credit items and anything else are
            // ignored.
            if (item instanceof MovieVideo) {
                MovieVideo video = (MovieVideo) item;
                // The last argument is the video's own id, whereas onLangSelected passes a
                // language id in the same slot.
                MoviePlayerActivityPrototype.startActivity(getActivity(), mSelectedMovie.getRawJSON(), video.getRawJSON(), String.valueOf(video.getId()));
            }

            if (item instanceof Movie) {
                Movie m = (Movie) item;
                MovieDetailsActivity.startActivity(getActivity(), m.getId());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setUp() {
        DetailsOverviewRowPresenter detailsOverview = new DetailsOverviewRowPresenter(new DetailMoviePresenter());
        detailsOverview.setBackgroundColor(getResources().getColor(R.color.detail_background));
        detailsOverview.setStyleLarge(true);

        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsOverview);

        // The constructor argument is the Leanback focus zoom factor: 0 means no zoom, while the
        // titled presenter below uses 2, the medium zoom.
        listroPresenterWithoutHeaders = new ListRowPresenter(0);
        listroPresenterWithoutHeaders.setShadowEnabled(true);
        listroPresenterWithoutHeaders.setHeaderPresenter(new MyRowHeaderEmptyPresenter());

        listRowPresenterWithTitle = new ListRowPresenter(2);
        listRowPresenterWithTitle.setShadowEnabled(true);
        listRowPresenterWithTitle.setHeaderPresenter(new MyRowHeaderPresenterSmall());

        shadowlessListrowPresenter = new ListRowPresenter(0);
        shadowlessListrowPresenter.setShadowEnabled(false);
        shadowlessListrowPresenter.setHeaderPresenter(new MyRowHeaderEmptyPresenter());

        actionsAdapter = new ArrayObjectAdapter(new MyActionsPresenterSelector());

        actionsAdapter.add(new ActionLike(getActivity(), R.drawable.action_like, R.drawable.action_like_selector, R.drawable.action_count_like_selector));
        NewFavouriteAction k = new NewFavouriteAction(getActivity());
        k.setSelector(getResources().getDrawable(R.drawable.action_favourite_selector));
        actionsAdapter.add(k);
        actionsAdapter.add(new ActionDisLike(getActivity(), R.drawable.action_dislike, R.drawable.action_dislike_selector, R.drawable.action_count_disllike_selector));

        // ClassPresenterSelector checks an item's exact class before its superclasses, so rows of
        // the ListrowHeaderLess and ListrowShadowLess classes get their own presenters, and plain
        // ListRow rows such as similar movies get the titled one.
        presenterSelector.addClassPresenter(ListRow.class, listRowPresenterWithTitle);
        presenterSelector.addClassPresenter(ListrowHeaderLess.class, listroPresenterWithoutHeaders);
        presenterSelector.addClassPresenter(ListrowShadowLess.class, shadowlessListrowPresenter);
        presenterSelector.addClassPresenter(Movie.class, new MovieDetailsCardPresenter(this));
        // This row presenter is kept in a field as well as being registered with the selector.
        myEmptyPlaybackControlsRowPresenter = new MyEmptyPlaybackControlsRowPresenter(new PlayerEmptyDetailsPresenter());
        presenterSelector.addClassPresenter(MyEmptyPlaybackControlsRow.class, myEmptyPlaybackControlsRowPresenter);
        presenterSelector.addClassPresenter(DoubleDeckItem.class, new DoubleDeckItemPresenter());
        presenterSelector.addClassPresenter(MovieVideo.class, new MovieVideoPresenter(this));
        // Every row added later is resolved through this selector, so a new row type needs an
        // entry above.
        adapter = new ArrayObjectAdapter(presenterSelector);
    }

    /**
     * Puts each video in its own header-less row, with a single presenter shared by all of them.
     */
    void addMovieVideoRows() {
        MovieVideoPresenter mp = new MovieVideoPresenter(this);
        for (int i = 0; i < mSelectedMovie.getmMovieVideos().size(); i++) {
            HeaderItem hd = new HeaderItem("");
            ArrayObjectAdapter mAdapter = new ArrayObjectAdapter(mp);
            mAdapter.add(mSelectedMovie.getmMovieVideos().get(i));
            ListrowHeaderLess listRow = new ListrowHeaderLess(hd, mAdapter);
            adapter.add(listRow);
        }
        // The videos sit at positions 1 to n because the detail row is added first at 0; with
        // three videos this covers rows 1, 2 and 3, and with none the count is 0.
        adapter.notifyArrayItemRangeChanged(1, mSelectedMovie.getmMovieVideos().size());
    }

    /**
     * Call order sets the row order, and buffering ends only after the last row is appended.
     */
    void populateRows() {
        addDetailedRow();
        addMovieVideoRows();
        addGenresDirectorsActorsRow();
        addBundles();
        ((MovieDetailsActivity) getActivity()).endBuffering();
    }

    void addDetailedRow() {
        ArrayObjectAdapter mainRowAdapter = new ArrayObjectAdapter(new MovieDetailsCardPresenter(DetailedMovieFragment.this));
        mainRowAdapter.add(mSelectedMovie);
        // ListrowShadowLess maps to the shadowless presenter with an empty header, so the card has
        // no title or shadow.
        mainRrow = new ListrowShadowLess(new HeaderItem(""), mainRowAdapter);
        adapter.add(mainRrow);
    }

    @Override
    public void onLangSelected(MovieVideo parrantMovieVideo, MovieVideoLang lang) {
        AnalyticsHelper.trackEvent(AnalyticsHelper.CATEGORY.MOVIE, AnalyticsHelper.ACTION.SWITCHLANG, lang.getId());
        MoviePlayerActivityPrototype.startActivity(getActivity(), mSelectedMovie.getRawJSON(), parrantMovieVideo.getRawJSON(), lang.getId());

    }

    @Override
    public void onMovieVideoSelected(MovieVideo video) {
        MoviePlayerActivityPrototype.startActivity(getActivity(), mSelectedMovie.getRawJSON(), video.getRawJSON(), String.valueOf(video.getId()));
    }


    @Override
    public void onLikeClicked() {

        // Sends the movie's like action URL through VMCache and expects a JSON object back; a like
        // succeeds only when action_status is 1.
        VMCache.getData(mSelectedMovie.getLikeAction(), VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject o) {
                if (o.optInt("action_status") == 1) {
                    // Flips the flag, so a second successful click undoes the like.
                    mSelectedMovie.setLiked(!mSelectedMovie.isLiked());
                    //making sure its not disliked
                    AnalyticsHelper.ACTION actionData = mSelectedMovie.userHasLiked ? AnalyticsHelper.ACTION.LIKE : AnalyticsHelper.ACTION.UNLIKE;
                    AnalyticsHelper.trackEvent(AnalyticsHelper.CATEGORY.MOVIE, actionData, mSelectedMovie.getId());
                    if (mSelectedMovie.isDisliked()) {
                        mSelectedMovie.setDisliked(false);
                    }
                    // Both totals come from the response; optInt yields 0 for a missing key, which
                    // would show zero counts.
                    refreshMainRow(o.optInt("likes"), o.optInt("dislikes"));
                }
            }
        });
    }

    /**
     * Writes the new totals into the shared movie object and then notifies item 0 of the main row,
     * so its presenter rebinds the card with the updated counts and flags.
     */
    public void refreshMainRow(int likes, int dislikes) {
        mSelectedMovie.setLikeTotal(likes);
        mSelectedMovie.setDislikeTotal(dislikes);
        ((ArrayObjectAdapter) mainRrow.getAdapter()).notifyArrayItemRangeChanged(0, 1);
    }

    @Override
    public void onDislikeClicked() {

        VMCache.getData(mSelectedMovie.getDislikelikeAction(), VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject o) {
                // A dislike counts as done when action_status is 2, unlike the 1 that the like
                // handler checks; it also clears the like so that both flags are never set
                // together.
                if (o.optInt("action_status") == 2) {
                    mSelectedMovie.setDisliked(!mSelectedMovie.isDisliked());
                    AnalyticsHelper.ACTION actionData = mSelectedMovie.userHasDisliked ? AnalyticsHelper.ACTION.DISLIKE : AnalyticsHelper.ACTION.UNDISLIKE;
                    AnalyticsHelper.trackEvent(AnalyticsHelper.CATEGORY.MOVIE, actionData, mSelectedMovie.getId());
                    if (mSelectedMovie.isLiked()) {
                        mSelectedMovie.setLiked(false);
                    }
                    refreshMainRow(o.optInt("likes"), o.optInt("dislikes"));
                }

            }
        });
    }



    @Override
    public void onFavouriteClicked() {

        VMCache.getData(mSelectedMovie.getFavoriteActionUrl(), VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject o) {
                // Favourite success is the string status "ok", so a response without that key
                // fails the check; the counts are not touched here, and only the card is rebound.
                if (o.optString("status").equals("ok")) {
                    mSelectedMovie.setFavorite(!mSelectedMovie.isFavorite());
                    AnalyticsHelper.ACTION actionData = mSelectedMovie.isFavorite() ? AnalyticsHelper.ACTION.FAVOURITE : AnalyticsHelper.ACTION.UNFAVOURITE;
                    AnalyticsHelper.trackEvent(AnalyticsHelper.CATEGORY.MOVIE, actionData, mSelectedMovie.getId());
                    ((ArrayObjectAdapter) mainRrow.getAdapter()).notifyArrayItemRangeChanged(0, 1);
                }
            }
        });
    }

    /**
     * Each bundle entry is cast to BaseItemSection, so a different type in that list throws;
     * RowsHelper builds the rows with one shared MoviePresenter, and similar movies are always
     * added as the final row.
     */
    void addBundles() {

        MoviePresenter presenter = new MoviePresenter();

        for (int i = 0; i < mSelectedMovie.getBundles().size(); i++) {
            BaseItemSection section = (BaseItemSection) mSelectedMovie.getBundles().get(i);
            adapter.add(RowsHelper.buildRow(section, presenter));
        }
        addSimilarMoviesRow();
    }

    /**
     * Combines genres, directors and actors into one shadowless row, in that order.
     */
    private void addGenresDirectorsActorsRow() {

        ArrayObjectAdapter mAdapter = new ArrayObjectAdapter(new DoubleDeckItemPresenter());

        for (int i = 0; i < mSelectedMovie.getmGenres().size(); i++) {
            MovieGenre g = mSelectedMovie.getmGenres().get(i);
            // Only the first item of each group carries a title, so the label marks where that
            // group begins; the title is set on the movie's own model objects.
            if (i == 0) {
                g.setTitle(getActivity().getString(R.string.genres));
            }
            mAdapter.add(g);
        }

        for (int i = 0; i < mSelectedMovie.getmDirectors().size(); i++) {
            MovieDirector d = mSelectedMovie.getmDirectors().get(i);
            if (i == 0) {
                d.setTitle(getActivity().getString(R.string.directors));
            }
            mAdapter.add(d);
        }
        // Reverses the list returned by getActors in place before iterating, so the actors label
        // lands on the first actor of the reversed order.
        Collections.reverse(mSelectedMovie.getActors());
        for (int i = 0; i < mSelectedMovie.getActors().size(); i++) {
            MovieActor actor = mSelectedMovie.getActors().get(i);
            if (i == 0) {
                actor.setTitle(getActivity().getString(R.string.actors));
            }
            mAdapter.add(actor);
        }

        // Header id 1 with an empty name; the similar-movies row below uses id 0 and a visible
        // title.
        HeaderItem hd = new HeaderItem(1, "");
        ListrowShadowLess listrowactors = new ListrowShadowLess(hd, mAdapter);
        adapter.add(listrowactors);

    }

    /**
     * A plain ListRow, so listRowPresenterWithTitle and its small header presenter draw it with
     * the similar-movies title.
     */
    private void addSimilarMoviesRow() {
        ArrayObjectAdapter mAdapter = new ArrayObjectAdapter(new MoviePresenter());
        for (int i = 0; i < mSelectedMovie.getSimilarMoviesList().size(); i++) {
            mAdapter.add(mSelectedMovie.getSimilarMoviesList().get(i));
        }
        HeaderItem hd = new HeaderItem(0, getString(R.string.movies_similar));
        ListRow listrowactors = new ListRow(hd, mAdapter);
        adapter.add(listrowactors);

    }
}
