/*
 * Activity that only sets inherited fields: it requires a connection, uses the movie search layout
 * and sets a tracker text, and its onCreateInit does nothing.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;

public class SearchMoviesActivity extends TvBaseActivity {
    public SearchMoviesActivity(){
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_search_movies;
        trackerText = "Search Activity Page";
    }

    @Override
    public void onCreateInit() {

    }
}
