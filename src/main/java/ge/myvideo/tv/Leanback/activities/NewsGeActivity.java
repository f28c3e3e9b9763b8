/*
 * News screen that sets its network requirement, layout and tracking label; onCreateInit does
 * nothing, and ARG_NEWS is a public extra key.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;

public class NewsGeActivity extends TvBaseActivity {

    public static final String ARG_NEWS = "news";

    public NewsGeActivity() {
        this.internetConnectionIsRequired = true;
        this.layoutResourceID = R.layout.activity_newsge;
        this.trackerText = "News.Ge Activity Page";
    }


    @Override
    public void onCreateInit() {


    }

}
