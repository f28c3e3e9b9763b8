/*
 * Plays one catalogue video on top of BasePlayerActivity. The static launcher puts the ID into the
 * intent, and onCreateInit reads it back. It then asks VideoServices for the item and copies its
 * file URL into the inherited fileURL field when the callback arrives. Ad tags, teardown and
 * pausing go through base-class members.
 */
package ge.myvideo.tv.Leanback.activities;

import android.content.Context;
import android.content.Intent;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.helpers.VastHelper;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.network.myvideo.VideoServices;

public class VideoPlayerActivity extends BasePlayerActivity {
    private String videoID;
    public ItemVideo itemVideo;

    public static void startActivity(Context context, String videoID) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        // The "video_id" key must match the one read back in onCreateInit.
        intent.putExtra("video_id", videoID);
        context.startActivity(intent);
    }


    {
        // These inherited settings are assigned during construction, before any lifecycle callback
        // runs.
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_base_player;
        trackerText = "Video Player Page";
    }

    @Override
    public void onCreateInit() {

        super.onCreateInit();

        Intent intent = getIntent();
        if (intent != null) {
            videoID = intent.getStringExtra("video_id");
            // startActivity above puts only video_id, so detailsURL stays null for intents built
            // there.
            detailsURL=intent.getStringExtra("details_url");
        }

        // fileURL is filled asynchronously, and the analytics event below is sent without waiting
        // for the callback.
        VideoServices.getVideoByID(videoID, new VideoServices.VideoItemReciever() {
            @Override
            public void onRecieveVideo(ItemVideo value) {
                itemVideo = value;
                fileURL = itemVideo.fileURL;
            }
        });
        sendEvent("Video", "Video Started", videoID);

    }

    @Override
    String getAdTagUrl() {
        return VastHelper.getVastURL(3);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoView.suspend();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused each time the activity leaves the foreground.
        onPauseVideo();
    }


}
