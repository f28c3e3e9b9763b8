/*
 * Balance helper browser screen that forbids restarts and disables the drawer, setting both flags
 * in the constructor and again in onCreateInit after the base init runs.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.datatype.User;

public class BalanceHelperActivity extends BaseBrowserActivity {
    public void onCreateInit() {
        super.onCreateInit();
        this.restartProhibited = true;
        this._disableDrawer = Boolean.valueOf(true);
    }

    public BalanceHelperActivity() {
        this.internetConnectionIsRequired = true;
        this.layoutResourceID = R.layout.activity_balance_helper;
        this.trackerText = "Balance Helper Page";
        this.restartProhibited = true;
        this._disableDrawer = Boolean.valueOf(true);
    }

    /**
     * The menu opens only while User.isValid() returns true; otherwise the click is ignored.
     */
    public void onMenuClicked() {
        if (User.isValid()) {
            super.onMenuClicked();
        }
    }
}
