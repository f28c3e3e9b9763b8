/*
 * Concrete activity built on the shared base, adding no startup work of its own.
 */
package ge.myvideo.tv.library.activities;

import ge.myvideo.tv.library.bases.BaseActivity;

public class TvActivity extends BaseActivity {

    @Override
    public void onCreateInit() {

    }
}
