// Stand-in for the YouTube Android Player API (not served by any registry): why a player could not
// be initialised.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING;

    /** Missing YouTube service is the case the user can fix by installing the app. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // requestCode is ignored and the dialog shows only the constant's name, while the
        // library's dialog offers to install, update or enable the YouTube app.
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
