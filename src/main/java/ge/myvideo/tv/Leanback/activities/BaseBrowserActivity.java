/*
 * Browser activity that holds a browse fragment and a full-screen buffering view, showing or
 * hiding that view along with the base buffering calls. Back presses go to the drawer first, then
 * to the headers, then to the default handling.
 */
package ge.myvideo.tv.Leanback.activities;

import android.os.Bundle;
import android.view.View;

import ge.myvideo.tv.Leanback.fragments.BaseBrowseFragment;
import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;

public class BaseBrowserActivity extends TvBaseActivity {
    public BaseBrowseFragment browseFragment;
    public View mBuffering;

    /**
     * Looks the fragment up by id once and caches it, so later calls return the cached instance.
     */
    public BaseBrowseFragment getBrowseFragment() {
        if (this.browseFragment == null) {
            this.browseFragment = (BaseBrowseFragment) getFragmentManager().findFragmentById(R.id.browse_Fragment);
        }
        return this.browseFragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mBuffering = findViewById(R.id.llFullBuffering);
    }

    /**
     * mBuffering is assigned in onCreate, so this and endBuffering must not run before it.
     */
    public void startBuffering() {
        super.startBuffering();
        this.mBuffering.setVisibility(View.VISIBLE);
    }

    public void endBuffering() {
        super.endBuffering();
        this.mBuffering.setVisibility(View.GONE);
    }

    @Override
    public void onCreateInit() {

    }

    /**
     * Uses the field rather than getBrowseFragment, so until the fragment has been looked up, back
     * presses skip the headers step.
     */
    public void onBackPressed() {
        if (this.mDrawer == null || !this.mDrawer.isDrawerOpen()) {
            if (this.browseFragment != null) {
                if (this.browseFragment.isShowingHeaders()) {
                    super.onBackPressed();
                } else {
                    this.browseFragment.startHeadersTransition(true);
                }
            } else {
                super.onBackPressed();
            }
        } else {
            this.mDrawer.closeDrawer();
        }
    }
}
