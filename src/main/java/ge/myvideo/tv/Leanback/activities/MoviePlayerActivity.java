/*
 * Configures the base player for movies by setting inherited fields in its constructor.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;

public class MoviePlayerActivity extends BasePlayerActivity {
    public MoviePlayerActivity() {

        isMovie = true;
        layoutResId = R.layout.activity_movie_player;
        screenName = "Video Player Page";

    }
}
