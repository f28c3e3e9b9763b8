package ge.myvideo.tv.Leanback.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v17.leanback.b.l;
import android.support.v17.leanback.widget.ac;
import android.support.v17.leanback.widget.ah;
import android.support.v17.leanback.widget.aj;
import android.support.v17.leanback.widget.ar;
import android.support.v17.leanback.widget.d_2;
import android.support.v17.leanback.widget.x;
import android.support.v17.leanback.widget.y;
import android.view.View;

import ge.myvideo.tv.Leanback.activities.VideoPlayerActivity;
import ge.myvideo.tv.Leanback.presenters.ChannelPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.models.ItemChannel;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Grid of channels loaded from a cached JSON list and shown in NUM_COLUMNS columns.
 */
public class TvGridFragment extends l {
    private static final String TAG = "TvGridFragment";
    private static final int NUM_COLUMNS = 7;
    List<ItemChannel> mChannels = new ArrayList<>();
    private d_2 chansAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        H.log(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setTitle(getActivity().getIntent().getStringExtra("title"));
        // The adapter must exist before the load starts, because the callback writes into
        // chansAdapter.
        setupFragment();
        preSetupChanItems();
    }

    private void preSetupChanItems() {
        String URL = A.getUrl(1);
        VMCache.getData(URL, 2, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject response) {
                // optJSONArray returns null when "chans" is missing, so the loop would throw on
                // such a response.
                JSONArray list = response.optJSONArray("chans");
                for (int i = 0; i < list.length(); i++) {
                    ItemChannel channel = ItemChannel.fromJSON(list.optJSONObject(i));
                    // mChannels keeps its own copy of every channel; a repeated load appends again
                    // rather than replacing.
                    mChannels.add(channel);
                    chansAdapter.b(channel);
                }
                // Notifies the grid that the range from 0 to the channel count changed, e.g. 12
                // channels gives a range of 0 to 12.
                chansAdapter.a(0, mChannels.size());
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set background image
        Drawable backGround = getActivity().getResources().getDrawable(R.drawable.wallpaper);
        view.setBackground(backGround);
    }

    private void setupFragment() {
        ar gridPresenter = new ar(1);
        gridPresenter.a(NUM_COLUMNS);
        setGridPresenter(gridPresenter);
        chansAdapter = new d_2(new ChannelPresenter());
        setAdapter(chansAdapter);
        // These empty listeners are replaced by the two setter calls below, since each setter
        // keeps only the last listener set.
        setOnItemViewSelectedListener(new y() {
            @Override
            public void onItemSelected(ac.a_2 itemViewHolder, Object o, aj.b_2 rowViewHolder, ah ah) {

            }
        });

        setOnItemViewClickedListener(new x() {

            @Override
            public void onItemClicked(ac.a_2 itemViewHolder, Object o, aj.b_2 rowViewHolder, ah ah) {

            }
        });
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    final class ItemViewClickedListener implements x {

        private ItemViewClickedListener() {
        }

        @Override
        public final void onItemClicked(ac.a_2 itemViewHolder, Object item, aj.b_2 rowViewHolder,
                                        ah row) {
            // The adapter holds channels, so only items that are ItemVideo start playback here;
            // channel clicks do nothing.
            if (item instanceof ItemVideo) {
                ItemVideo clickedVideo = (ItemVideo) item;
                VideoPlayerActivity.startActivity(getActivity(), clickedVideo.getVideo_ID());
            }
        }
    }

    final class ItemViewSelectedListener implements y {

        private ItemViewSelectedListener() {
        }

        @Override
        public final void onItemSelected(ac.a_2 itemViewHolder, Object item,
                                         aj.b_2 rowViewHolder, ah row) {

        }
    }
}
