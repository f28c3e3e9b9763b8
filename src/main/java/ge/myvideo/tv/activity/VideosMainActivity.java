/*
 * Builds a screen with a video header button that opens VideosActivity and a channels header
 * button. On every resume it posts two reload events on the shared EventBus, so subscribed lists
 * such as UserChannelListFragment refetch their content using category ids taken from the app
 * config.
 */
package ge.myvideo.tv.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.core.AppUtils;
import ge.myvideo.tv.event.UserChannelReloadEvent;
import ge.myvideo.tv.event.VideoListReloadEvent;
import ge.myvideo.tv.util.EventBus;

import roboguice.inject.InjectView;

public class VideosMainActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.tvVideosMainChannelsHeader)
    TextView channelsHeader;
    @InjectView(R.id.tvVideosMainVideoHeader)
    TextView videoHeader;
    @InjectView(R.id.ibVideosMainChannelsHeader)
    ImageButton channelsHeaderButton;
    @InjectView(R.id.ibVideosMainVideoHeader)
    ImageButton videoHeaderButton;
    @InjectView(R.id.llFullBuffering)
    View fullBufferingLayout;

    /**
     * Sets the inherited screen settings before the base class uses them: the screen needs
     * internet, uses the video main layout and carries a fixed screen name.
     */
    public VideosMainActivity() {
        requiresInternet = true;
        layoutId = R.layout.activity_video_main;
        screenName = "Video User Page";
    }

    @Override
    protected final void initScreen() {
        // header typefaces and visibility
        channelsHeader.setTypeface(AppUtils.getTypeface(2));
        videoHeader.setTypeface(AppUtils.getTypeface(2));
        fullBufferingLayout.setVisibility(View.GONE);

        // event handlers
        videoHeaderButton.setOnClickListener(this);
        channelsHeaderButton.setOnClickListener(this);

        // With a remote D-pad, pressing down from each header moves focus into the block beneath
        // it instead of leaving the system to pick the nearest view.
        videoHeaderButton.setNextFocusDownId(R.id.focusFixVideosMainleftBlock);
        channelsHeaderButton.setNextFocusDownId(R.id.focusFixVideosMainRightBlock);


    }

    @Override
    protected void onResume(){
        super.onResume();

        // Posted on each resume rather than once, so the lists refresh whenever the user comes
        // back to this screen.
        EventBus.getInstance().post(new VideoListReloadEvent(AppUtils.getConfigString(19)));
        EventBus.getInstance().post(new UserChannelReloadEvent(AppUtils.getConfigString(20)));
    }

    @Override
    protected final void onContentReady() {
    }

    @Override
    public void onClick(View view) {
        // Only the video header id starts an activity; clicks from any other view, the channels
        // header button included, do nothing here.
        switch (view.getId()) {
            case R.id.ibVideosMainVideoHeader:
                startActivity(new Intent(this, VideosActivity.class));
                return;
        }
    }
}
