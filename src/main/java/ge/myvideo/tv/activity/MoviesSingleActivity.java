/*
 * Shows one movie's details. initScreen parses a movie from a string extra on the launching intent
 * and closes the screen if the extra or the parse result is missing. Otherwise it gives the parsed
 * movie and every detail view to a SingleMovieManager. Keys are mapped onto the related and home
 * buttons. Results from a player launched with playerRequestCode may show an error dialog, and the
 * buffering callbacks swap a full-screen loading view with the root.
 */
package ge.myvideo.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.core.AppUtils;
import ge.myvideo.tv.core.StringHelper;
import ge.myvideo.tv.core.dialog.AlertDialogFactory;
import ge.myvideo.tv.manager.movies.SingleMovieManager;
import ge.myvideo.tv.model.MovieInfo;

public class MoviesSingleActivity extends BaseActivity {

    /**
     * Extra key under which callers put the movie as a string for MovieInfo.parse.
     */
    public static String movieExtraKey = "singleMovie";

    /**
     * Request code matched in handleActivityResult; results carrying any other code are ignored.
     */
    public static int playerRequestCode = 515;

    private SingleMovieManager singleMovieManager;

    private View rootView;

    private View loading_buffering;

    private Button relatedButton, homeButton;

    public MoviesSingleActivity() {
        layoutId = R.layout.v2_activity_movies_single;
        requiresInternet = true;
        screenName = "Movies Single Activity";
    }

    /**
     * Needs onContentReady to have assigned both views first.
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
     * Reads the result only when the code matches, the result is RESULT_OK and extras exist. An
     * error value of 3 shows a dialog built from StringHelper.get(16), formatted with
     * error_message; a missing message becomes an empty string. A missing error extra reads as 0,
     * so no dialog appears.
     */
    @Override
    protected final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == playerRequestCode) {
            if (resultCode == RESULT_OK) {
                Bundle b = data.getExtras();
                if (b != null) {
                    int error = b.getInt("error");

                    if (error == 3) {
                        String message = b.getString("error_message");
                        AlertDialogFactory.showMessage(this, String.format(StringHelper.get(16), message == null ? "" : message));
                    } else {
                        b.getInt("error");
                    }

                }
            }
        }
    }

    @Override
    protected final void initScreen() {

        Bundle extrasBundle = getIntent().getExtras();

        // Without extras, or with a string that parses to null, the activity finishes and returns
        // before any view wiring, which leaves the manager and both buttons null.
        if (extrasBundle == null) {
            finish();
            return;
        }

        MovieInfo singleMovie = MovieInfo.parse(extrasBundle.getString(movieExtraKey));

        if (singleMovie == null) {
            finish();
            return;
        }

        ListView videoInfoListView = (ListView) findViewById(R.id.lvMoviesSingleVideos);

        findViewById(R.id.llMoviesSingleRelatedHolder);

        RelativeLayout relatedList = (RelativeLayout) findViewById(R.id.rlMoviesSingleRelated);

        NetworkImageView imageView = (NetworkImageView) findViewById(R.id.ivMoviesSingleImage);
        ImageView yearView = (ImageView) findViewById(R.id.ivMoviesSingleYear);
        ImageView ratingView = (ImageView) findViewById(R.id.ivMoviesSingleRating);


        TextView georgianTitle = (TextView) findViewById(R.id.tvMoviesSingleTitleGeorgian);
        TextView originalTitle = (TextView) findViewById(R.id.tvMoviesSingleTitleOriginal);
        TextView yearText = (TextView) findViewById(R.id.tvMoviesSingleYear);
        TextView ratingText = (TextView) findViewById(R.id.tvMoviesSingleRating);
        TextView descriptionText = (TextView) findViewById(R.id.tvMoviesSingleDescription);
        TextView directorText = (TextView) findViewById(R.id.tvMoviesSingleDirectors);
        TextView actorText = (TextView) findViewById(R.id.tvMoviesSingleActors);
        TextView genreText = (TextView) findViewById(R.id.tvMoviesSingleGenres);


        // The manager receives the parsed movie and all detail views; this screen keeps it only to
        // forward the similar-button action.
        singleMovieManager = new SingleMovieManager(this, singleMovie, videoInfoListView,
                relatedList, imageView, yearView, ratingView, georgianTitle, originalTitle,
                yearText, ratingText, descriptionText,
                directorText, actorText, genreText);

        TextView similarLabel = (TextView) findViewById(R.id.tvMoviesSingleRelated);
        similarLabel.setTypeface(AppUtils.getTypeface(2));

        // These button fields are what onKeyDown presses programmatically.
        relatedButton = (Button) findViewById(R.id.btMoviesSingleRelated);
        relatedButton.setTypeface(AppUtils.getTypeface(2));
        homeButton = (Button) findViewById(R.id.btMoviesSingleHome);
        homeButton.setTypeface(AppUtils.getTypeface(2));
    }

    /**
     * Key codes 186 and MENU press the related button, and 183 and 242 press the home button, so
     * the keys act like the on-screen buttons. Mapped keys always report handled; any other key
     * goes to the superclass and its answer is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        boolean is_red = keyCode == 186 || keyCode == KeyEvent.KEYCODE_MENU;
        boolean is_yellow = keyCode == 183 || keyCode == 242;

        if (is_red) {
            relatedButton.performClick();
        } else if (is_yellow) {
            homeButton.performClick();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    public void btOnClickSimilar(View v) {
        singleMovieManager.showSimilar();
    }

    public void btOnClickHome(View v) {
        // Starts MoviesActivity without finishing this one, so this screen stays beneath it in the
        // back stack.
        Intent intent = new Intent(this, MoviesActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
