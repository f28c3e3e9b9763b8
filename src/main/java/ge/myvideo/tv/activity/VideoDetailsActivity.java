/*
 * Declares a screen that needs internet, with its own layout and screen name; initScreen builds
 * nothing.
 */
package ge.myvideo.tv.activity;

import ge.myvideo.tv.R;

public class VideoDetailsActivity extends BaseActivity {

    public VideoDetailsActivity() {
        requiresInternet = true;
        layoutId = R.layout.video_details_activity;
        screenName = "Video Details Page";
    }

    @Override
    protected final void initScreen() {
    }
}
