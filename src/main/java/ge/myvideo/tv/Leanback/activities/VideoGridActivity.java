/*
 * Activity that only sets inherited fields for the video grid layout: a connection requirement and
 * a tracker text. Its onCreateInit does nothing.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;

public class VideoGridActivity extends TvBaseActivity {

    public VideoGridActivity(){
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.video_grid_activity;
        trackerText = "Video Grid Page";
    }
    @Override
    public void onCreateInit() {


    }
}
