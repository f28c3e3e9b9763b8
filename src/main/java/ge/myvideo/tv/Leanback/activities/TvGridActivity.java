/*
 * Activity that only sets inherited fields for the TV grid layout: a connection requirement and a
 * tracker text. Its onCreateInit does nothing.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;

public class TvGridActivity extends TvBaseActivity {
    public TvGridActivity(){
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.tv_grid_activity;
        trackerText = "TV Grid Page";
    }

    @Override
    public void onCreateInit() {

    }
}
