/*
 * Activity that shows the balance details layout; its constructor sets the network requirement,
 * layout and tracker label, and onCreateInit does nothing.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;

public class BalanceDetailActivity extends TvBaseActivity {
    @Override
    public void onCreateInit() {}

    public BalanceDetailActivity() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_balance_details;
        trackerText = "Balance Detail Page";
    }
}
