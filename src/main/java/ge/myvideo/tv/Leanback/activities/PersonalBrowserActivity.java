/*
 * Personal browser screen that only sets its network requirement, layout and tracking label; all
 * behaviour comes from BaseBrowserActivity.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;

public class PersonalBrowserActivity extends BaseBrowserActivity {

    public PersonalBrowserActivity() {
        this.internetConnectionIsRequired = true;
        this.layoutResourceID = R.layout.activity_personal_browser;
        this.trackerText = "Personal Browser Page";
    }


}
