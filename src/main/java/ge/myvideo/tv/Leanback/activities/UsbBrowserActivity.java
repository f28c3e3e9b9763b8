/*
 * Browser screen for a USB device. Back is passed to the browse fragment, connecting a device
 * dismisses that fragment's dialog, and disconnecting it closes the screen.
 */
package ge.myvideo.tv.Leanback.activities;

import ge.myvideo.tv.Leanback.fragments.UsbBrowserFragment;
import ge.myvideo.tv.R;

public class UsbBrowserActivity extends BaseBrowserActivity {

    public UsbBrowserActivity() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_usb_browser;
        trackerText = "Usb Browser Page";


    }



    @Override
    public void onBackPressed() {
        // Passes this activity to the fragment, which handles Back itself; the activity's own Back
        // behaviour is not run here.
        getBrowseFragment().onBackPressed(this);
    }

    @Override
    public void onUsbConnected() {

        ((UsbBrowserFragment) getBrowseFragment()).dismissDialog();

    }

    @Override
    public void onUsbDisconnected() {
        // Losing the device ends the screen and does not wait for the user.
        finish();
    }
}
