/*
 * Browser screen whose constructor sets the network requirement, the balance layout and the
 * tracker label before creation.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;

public class BalanceBrowserActivity extends BaseBrowserActivity {
    public BalanceBrowserActivity() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_balance_browser;
        trackerText = "Balance Browser Page";
    }
}
