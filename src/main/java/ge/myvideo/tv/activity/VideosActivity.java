/*
 * Videos screen that shows a root view or a buffering view. The constructor sets the internet
 * requirement, the layout and the tracker label. onCreate looks up the views and binds the video
 * info fields into a holder, and startBuffering and endBuffering swap which of the two views is
 * visible.
 */
package ge.myvideo.tv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.ViewHolder.VideoInfoHolder;

public class VideosActivity extends TvBaseActivity {

    private View mRoot;
    private View mBuffering;

    public VideosActivity() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_movies_old;
        // Overwrites the previous assignment, so activity_videos is the layout that takes effect.
        layoutResourceID = R.layout.activity_videos;
        trackerText = "Videos Activity";
    }

    @Override
    public void setVariables() {


    }

    @Override
    public void onCreateInit() {
    }

    @Override
    public void startBuffering() {
        super.startBuffering();

        mBuffering.setVisibility(View.VISIBLE);
        // The root is hidden while buffering; endBuffering reverses both visibilities.
        mRoot.setVisibility(View.GONE);
    }

    @Override
    public void endBuffering() {
        super.endBuffering();

        mBuffering.setVisibility(View.GONE);
        mRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRoot = findViewById(R.id.Root);
        mBuffering = findViewById(R.id.llFullBuffering);

        VideoInfoHolder videoInfoHolder = new VideoInfoHolder();
        videoInfoHolder.title = (TextView) findViewById(R.id.tvVideoTitle);
        videoInfoHolder.description = (TextView) findViewById(R.id.tvVideoDescription);
        videoInfoHolder.timeAgo = (TextView) findViewById(R.id.tvVideoTimeAgo);
        videoInfoHolder.views = (TextView) findViewById(R.id.tvVideoViews);
        videoInfoHolder.HD = findViewById(R.id.ivVideoHD);
        videoInfoHolder.HQ = findViewById(R.id.ivVideoHQ);
        videoInfoHolder.adult = findViewById(R.id.ivVideoAdult);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
