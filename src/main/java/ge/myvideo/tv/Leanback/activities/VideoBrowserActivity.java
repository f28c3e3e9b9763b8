/*
 * Browser screen that only sets inherited fields: a connection requirement, the videos browser
 * layout and a tracker text. Everything else comes from BaseBrowserActivity.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;

public class VideoBrowserActivity extends BaseBrowserActivity {

    public VideoBrowserActivity() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_videos_browser;
        trackerText = "Video Browser Page";
    }
}
