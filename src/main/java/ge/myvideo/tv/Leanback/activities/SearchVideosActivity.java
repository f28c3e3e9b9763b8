/*
 * Activity that only sets inherited fields for the video search layout. Its tracker text is the
 * same as the movie search screen's, and its onCreateInit does nothing.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;

public class SearchVideosActivity extends TvBaseActivity {
    public SearchVideosActivity(){
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_search_videos;
        trackerText = "Search Activity Page";
    }
    @Override
    public void onCreateInit() {

    }
}
