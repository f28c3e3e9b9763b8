/*
 * Leanback error screen that only sets its title to the app name on creation.
 */
package ge.myvideo.tv.Leanback;

import android.os.Bundle;

import ge.myvideo.tv.R;

public class ErrorFragment extends androidx.leanback.app.ErrorFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.app_name));
    }
}
