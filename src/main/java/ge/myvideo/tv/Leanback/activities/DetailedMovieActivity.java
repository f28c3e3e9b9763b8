/*
 * Activity shell whose constructor only sets the layout, screen name and internet requirement;
 * initScreen does nothing.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.BaseActivity;

public class DetailedMovieActivity extends BaseActivity {

    public DetailedMovieActivity() {
        requiresInternet = true;
        layoutId = R.layout.activity_movie_detailed;
        screenName = "Movie Browser Page";
    }

    @Override
    protected final void initScreen() {

    }

}
