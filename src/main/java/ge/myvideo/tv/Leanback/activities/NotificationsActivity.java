/*
 * Hosts the notifications fragment and forwards key codes 22 and 21 to its onRight and onLeft.
 */
package ge.myvideo.tv.Leanback.activities;

import android.view.KeyEvent;

import ge.myvideo.tv.Leanback.fragments.NotificationsFragment;
import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;

public class NotificationsActivity extends TvBaseActivity {

    NotificationsFragment fragment;


    public NotificationsActivity() {
        this.internetConnectionIsRequired = true;
        this.layoutResourceID = R.layout.activity_notifications;
        this.trackerText = "Notifications Activity Page";
    }

    @Override
    public void onCreateInit() {
        // Looked up from the inflated layout; if it is absent the field stays null and key
        // forwarding is skipped.
        fragment = (NotificationsFragment) getFragmentManager().findFragmentById(R.id.notificationsFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 22 && fragment != null) fragment.onRight();
        if (keyCode == 21 && fragment != null) fragment.onLeft();
        // Both keys still reach super.onKeyDown, so default handling runs after the fragment's.
        return super.onKeyDown(keyCode, event);
    }
}
