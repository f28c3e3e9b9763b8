/*
 * Plays a file whose address comes from the host activity's intent. onCreate reads the "file_path"
 * extra into fileURL and the "file_name" extra into mSelectedItem, then builds the control rows.
 * About one second later it passes fileURL to mCallback to start playback. Whenever the controls
 * finish fading in or out, the host activity is cast to BasePlayerActivity and told to show or
 * hide its dim layer.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.PlaybackFragment;

import ge.myvideo.tv.Leanback.activities.BasePlayerActivity;

public class VideoFilePlayerFragment extends BasePlayerFragment {

    public VideoFilePlayerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileURL = getActivity().getIntent().getStringExtra("file_path");
        String fileName = getActivity().getIntent().getStringExtra("file_name");

        BACKGROUND_COLOR = Color.parseColor("#3a3a3a");

        mSelectedItem = fileName;
        setUpControlsRow();
        setUpPrimaryControls();
        setUpSecondaryControls();

        // Fading must be enabled for the fade-complete listener below to receive its callbacks.
        setBackgroundType(0);
        setFadingEnabled(true);

        setFadeCompleteListener(new PlaybackFragment.OnFadeCompleteListener() {
            @Override
            public void onFadeInComplete() {
                super.onFadeInComplete();
                ((BasePlayerActivity) getActivity()).showDimm();
            }

            @Override
            public void onFadeOutComplete() {
                super.onFadeOutComplete();
                ((BasePlayerActivity) getActivity()).hideDimm();
            }
        });

        // onCreate already runs on the UI thread, so this Runnable runs at once. The Handler then
        // holds the play call back by 1000 ms, and a missing file_path extra reaches onPlayVideo
        // as null.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onPlayVideo(fileURL);
                    }
                }, 1000);

            }
        });
    }

    @Override
    public void setUpPrimaryControls() {
        super.setUpPrimaryControls();
        // These five actions are added after whatever super.setUpPrimaryControls put in the
        // adapter, and they appear in this order.
        mPrimaryActionsAdapter.add(mRewind30Action);
        mPrimaryActionsAdapter.add(mRewind5Action);
        mPrimaryActionsAdapter.add(mPlayPauseAction);
        mPrimaryActionsAdapter.add(mFastForward5Action);
        mPrimaryActionsAdapter.add(mFastForward30Action);
    }

}
