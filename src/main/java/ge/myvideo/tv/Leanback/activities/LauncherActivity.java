/*
 * Dashboard activity that configures its base class through fields set in its constructor. It
 * mirrors the base class's buffering state onto a full-screen overlay view, so startBuffering and
 * endBuffering update both the base state and that overlay.
 */
package ge.myvideo.tv.Leanback.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;

/**
 * Home dashboard shown after login; it hosts LauncherFragment and its full-screen buffering overlay.
 */
public class LauncherActivity extends TvBaseActivity {
    private View mBuffering;

    public LauncherActivity() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_launcher;
        trackerText = "Launcher Page";
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LauncherActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment may already have started or ended buffering while the layout was inflated.
        mBuffering = findViewById(R.id.llFullBuffering);
        mBuffering.setVisibility(isBuffering() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startBuffering() {
        super.startBuffering();
        // The null check covers buffering calls that arrive before onCreate has looked up the
        // overlay; onCreate then applies the state through isBuffering.
        if (mBuffering != null) mBuffering.setVisibility(View.VISIBLE);
    }

    @Override
    public void endBuffering() {
        super.endBuffering();
        // Same null guard as in startBuffering; the base state changes either way.
        if (mBuffering != null) mBuffering.setVisibility(View.GONE);
    }

    @Override
    public void onCreateInit() {
    }
}
