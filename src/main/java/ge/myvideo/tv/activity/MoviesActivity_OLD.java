/*
 * Shows a movie-categories screen. Once the content is ready, onContentReady grabs the root and
 * the full-screen loading view. initScreen then gathers the info TextViews and their holders into
 * a MoviesInfoViews and passes them, with the category list, right panel and inner buffering view,
 * to a MoviesCategoriesManager. A year spinner is wired to that same manager. The buffering
 * callbacks swap the loading view and the root so that only one of them is visible.
 */
package ge.myvideo.tv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.manager.movies.MoviesCategoriesManager;
import ge.myvideo.tv.manager.movies.MoviesYearSpinnerManager;
import ge.myvideo.tv.views.MoviesInfoViews;

public class MoviesActivity_OLD extends BaseActivity {

    /**
     * Sets the BaseActivity settings at construction, so they hold before any lifecycle callback
     * runs.
     */
    public MoviesActivity_OLD() {
        requiresInternet = true;
        layoutId = R.layout.activity_movies_old;
        screenName = "Movies Activity";
    }

    private View rootView;

    private View loading_buffering;

    /**
     * Relies on onContentReady having set both views, since they are null before that. Start hides
     * the root entirely instead of overlaying it.
     */
    @Override
    public final void onBufferingStart() {
        super.onBufferingStart();
        loading_buffering.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.GONE);
    }

    @Override
    public final void onBufferingEnd() {
        super.onBufferingEnd();
        loading_buffering.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onContentReady() {
        rootView = findViewById(R.id.Root);
        loading_buffering = findViewById(R.id.llFullBuffering);

    }

    /**
     * Static, so every instance shares it and each initScreen call replaces it.
     */
    private static MoviesCategoriesManager moviesManager;

    @Override
    protected final void initScreen() {
        MoviesInfoViews infoViews = new MoviesInfoViews();
        infoViews.titleGeorgian = (TextView) findViewById(R.id.tvMoviesTitleGeorgian);
        infoViews.titleOriginal = (TextView) findViewById(R.id.tvMoviesTitleOriginal);
        infoViews.rating = (TextView) findViewById(R.id.tvMoviesRating);
        infoViews.year = (TextView) findViewById(R.id.tvMoviesYear);
        infoViews.ratingHolder = (LinearLayout) findViewById(R.id.llMoviesRating);
        infoViews.yearHolder = (LinearLayout) findViewById(R.id.llMoviesYear);

        moviesManager = new MoviesCategoriesManager(this,
                (ListView) findViewById(R.id.lvMoviesCategories),
                (RelativeLayout) findViewById(R.id.rlMoviesRight),
                infoViews,
                findViewById(R.id.InnerBuffering));

        // Not kept in a field. It receives moviesManager, so it works against the manager built
        // just above, which must therefore exist first.
        new MoviesYearSpinnerManager(
                (Spinner) findViewById(R.id.spMovieYears),
                moviesManager,
                getBaseContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the transition animation after super.onPause, as this screen is being left.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_translate);
    }
}
