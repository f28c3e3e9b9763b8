/*
 * Radio player screen on the base player layout; onCreateInit adds nothing, so all behaviour comes
 * from BasePlayerActivity.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.R;

public class RadioPlayerActivity extends BasePlayerActivity {

    public RadioPlayerActivity() {
        this.internetConnectionIsRequired = true;
        this.layoutResourceID = R.layout.activity_base_player;
        this.trackerText = "Radio Activity Page";
    }

    @Override
    public void onCreateInit() {
    }

}
