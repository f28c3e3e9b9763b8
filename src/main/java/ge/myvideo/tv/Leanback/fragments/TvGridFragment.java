/*
 * Shows a seven-column vertical grid of channel cards on a wallpaper background, with the title
 * taken from the launching intent's "title" extra. onCreate calls setupFragment before
 * preSetupChanItems, and that order is needed because the data callback adds to chansAdapter,
 * which setupFragment creates. Channel data comes from the "chans" array of a JSON object that
 * VMCache caches for 3600 seconds. Each parsed ItemChannel is added to both mChannels and the grid
 * adapter, so the two lists hold the same items in the same order.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.leanback.app.VerticalGridFragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import android.view.View;

import ge.myvideo.tv.Leanback.activities.VideoPlayerActivity;
import ge.myvideo.tv.Leanback.presenters.ChannelPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.models.ItemChannel;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvGridFragment extends VerticalGridFragment {
    private static final String TAG = "TvGridFragment";
    /**
     * Fixed column count passed to the grid presenter in setupFragment.
     */
    private static final int NUM_COLUMNS = 7;
    /**
     * Holds the same channels as chansAdapter, and its size gives the range passed to the change
     * notification.
     */
    List<ItemChannel> mChannels = new ArrayList<>();
    private ArrayObjectAdapter chansAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        H.log(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setTitle(getActivity().getIntent().getStringExtra("title"));
        setupFragment();
        preSetupChanItems();
    }

    /**
     * Runs once from onCreate, and each channel in the response is appended to the end of both
     * lists.
     */
    private void preSetupChanItems() {
        String URL = A.getUrl(UrlConfig.URL_CHANNEL_DATA);
        VMCache.getData(URL, VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject response) {
                JSONArray list = response.optJSONArray("chans");
                for (int i = 0; i < list.length(); i++) {
                    ItemChannel channel = ItemChannel.fromJSON(list.optJSONObject(i));
                    mChannels.add(channel);
                    chansAdapter.add(channel);
                }
                // Notifies from index 0 over mChannels.size() items. For example, 12 channels give
                // the range (0, 12).
                chansAdapter.notifyArrayItemRangeChanged(0, mChannels.size());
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
        // The argument 1 is the focus zoom factor given to the grid presenter.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(1);
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);
        chansAdapter = new ArrayObjectAdapter(new ChannelPresenter());
        setAdapter(chansAdapter);
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row ah) {

            }
        });

        setOnItemViewClickedListener(new OnItemViewClickedListener() {

            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row ah) {

            }
        });
        // These two calls set the listeners that stay in effect, replacing the empty anonymous
        // ones set just above.
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Only ItemVideo items start the player, and any other item type is ignored on click.
     */
    final class ItemViewClickedListener implements OnItemViewClickedListener {

        private ItemViewClickedListener() {
        }

        @Override
        public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder,
                                        Row row) {
            if (item instanceof ItemVideo) {
                ItemVideo clickedVideo = (ItemVideo) item;
                VideoPlayerActivity.startActivity(getActivity(), clickedVideo.getVideo_ID());
            }
        }
    }

    /**
     * Selection callback with an empty body, so selecting a grid item has no effect.
     */
    final class ItemViewSelectedListener implements OnItemViewSelectedListener {

        private ItemViewSelectedListener() {
        }

        @Override
        public final void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                         RowPresenter.ViewHolder rowViewHolder, Row row) {

        }
    }
}
