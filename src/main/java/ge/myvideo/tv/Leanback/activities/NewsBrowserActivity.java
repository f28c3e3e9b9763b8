/*
 * Browser screen that only configures the inherited BaseBrowserActivity: network required, its own
 * layout, and a tracking label.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;

public class NewsBrowserActivity extends BaseBrowserActivity {

    public NewsBrowserActivity() {
        this.internetConnectionIsRequired = true;
        this.layoutResourceID = R.layout.activity_news_browser;
        this.trackerText = "Video Browser Page";
    }


}
