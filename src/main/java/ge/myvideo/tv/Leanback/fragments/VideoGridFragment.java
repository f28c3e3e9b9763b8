/*
 * Shows a paged grid of videos, three per row, and fetches more pages as the selection nears the
 * end. onCreate takes the feed URL and title from the arguments and loads the first page.
 * downloadData appends parsed items to mAdapter and to videos, then replaces url with the reply's
 * "pager.next" link, so each call fetches the page after the last one. loadNewVideos switches to
 * another feed, and feedGeneration makes replies from the earlier feed be dropped. Clicking an
 * ItemVideo opens VideoPlayerActivity for that video's ID.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.os.Bundle;
import androidx.leanback.app.VerticalGridFragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import android.view.View;

import ge.myvideo.tv.Leanback.activities.VideoPlayerActivity;
import ge.myvideo.tv.Leanback.presenters.VideoPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.util.Utils;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoGridFragment extends VerticalGridFragment {

    private static final int NUM_COLUMNS = 3;
    /**
     * Address of the next request. It starts as the feed URL and is overwritten by each reply's
     * "pager.next" link.
     */
    String url;
    String title;
    /**
     * Videos loaded so far in list order. The selection listener uses their indexes to decide when
     * to fetch the next page.
     */
    List<ItemVideo> videos = new ArrayList<>();
    int page = 0;
    /**
     * Set while a page request is open, so the selection listener won't start a second request. It
     * is cleared only when a reply with a "pager" object is handled.
     */
    boolean loadingMore = false;
    /**
     * Incremented whenever the grid switches to another feed, so replies for an earlier feed are ignored.
     */
    private int feedGeneration = 0;
    private ArrayObjectAdapter mAdapter;

    public VideoGridFragment() {
    }

    public static VideoGridFragment newInstance(String url, String title) {
        VideoGridFragment fragment = new VideoGridFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the feed falls back to the URL for URL_VIDEOS_FAVS and the title stays
        // null.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            title = getArguments().getString("title");
        } else {
            url = A.getUrl(UrlConfig.URL_VIDEOS_FAVS);
        }
        setTitle(title);
        setupFragment();
        getVideos();
    }

    /**
     * Returns null until the fragment has a view, as it does during onCreate, which is why every
     * caller checks the result.
     */
    public VerticalGridView getVerticalGridView() {
        if (getView() == null)
            return null;

        VerticalGridView vgv = (VerticalGridView) getView().findViewById(R.id.browse_grid);
        return vgv;
    }

    /**
     * Replaces the presenter and adapter that setupFragment just set with new ones, then starts
     * the first page request. The hide step is skipped when called from onCreate, since no view
     * exists yet.
     */
    private void getVideos() {
        VerticalGridPresenter rowPresenter = new VerticalGridPresenter();
        rowPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(rowPresenter);
        VideoPresenter presenter = new VideoPresenter();
        mAdapter = new ArrayObjectAdapter(presenter);
        setAdapter(mAdapter);
        downloadData(0);
        if (getVerticalGridView() != null)
            getVerticalGridView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relative padding: 48 dp at the start, top and end, and 100 dp at the bottom.
        getVerticalGridView().setPaddingRelative(
                Utils.dpToPx(48, getActivity()),
                Utils.dpToPx(48, getActivity()),
                Utils.dpToPx(48, getActivity()),
                Utils.dpToPx(100, getActivity()));
    }

    /**
     * Bumps feedGeneration before clearing the adapter, so a page of the previous feed that
     * arrives later is thrown away instead of being mixed into the new one. The whole view stays
     * hidden until the new reply is handled.
     */
    public void loadNewVideos(String url, String title) {
        getView().setVisibility(View.INVISIBLE);
        feedGeneration++;
        this.url = url;
        this.title = title;
        setTitle(this.title);
        mAdapter.removeItems(0, mAdapter.size());
        mAdapter.notifyArrayItemRangeChanged(0, 0);
        downloadData(0);
    }

    /**
     * posStart is the adapter position where the new items begin: 0 for the first page, or
     * videos.size() when paging.
     */
    private void downloadData(final int posStart) {

        loadingMore = true;
        // Captures the feed generation at request time so the reply can be matched against the
        // current feed.
        final int requestGeneration = feedGeneration;
        VMCache.getData(url, VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject result) {
                if (requestGeneration != feedGeneration)
                    return;

                // A reply without "pager" adds nothing and leaves loadingMore true, so no further
                // page is requested for this feed.
                if (result.has("pager")) {
                    // optString gives an empty string when "next" is missing, and that becomes the
                    // address of the next request.
                    url = result.optJSONObject("pager").optString("next");
                    final JSONArray items = result.optJSONArray("videos");
                    List<ItemVideo> gridItems = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        try {
                            // An entry that fails to parse is logged and skipped, so the page can
                            // hold fewer items than the reply lists.
                            ItemVideo item = ItemVideo.fromJSON(items.getJSONObject(i));
                            gridItems.add(item);
                            mAdapter.add(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    videos.addAll(gridItems);
                    page++;
                    // Notifies a fixed range of 20 positions starting at posStart, whatever number
                    // of items was added.
                    mAdapter.notifyArrayItemRangeChanged(posStart, 20);
                    loadingMore = false;
                    if (getVerticalGridView() != null)
                        getVerticalGridView().setVisibility(View.VISIBLE);
                }
                // Runs for every current-feed reply, with or without "pager", and makes the whole
                // fragment view visible again 100 ms later, undoing the hiding done in
                // loadNewVideos.
                if (getVerticalGridView() != null)
                    getVerticalGridView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getView().setVisibility(View.VISIBLE);
                        }
                    }, 100);
            }
        });
    }

    private void setupFragment() {
        VerticalGridPresenter rowPresenter = new VerticalGridPresenter();
        rowPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(rowPresenter);
        mAdapter = new ArrayObjectAdapter(new VideoPresenter());
        setAdapter(mAdapter);

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row row) {

            }
        });
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row row) {

            }
        });

        // These two calls replace the empty listeners set just above, so only these handlers take
        // effect.
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());

    }

    /**
     * Ignores clicks on anything that is not an ItemVideo.
     */
    final class ItemViewClickedListener implements OnItemViewClickedListener {
        private ItemViewClickedListener() {
        }

        @Override
        public final void onItemClicked(
                final Presenter.ViewHolder itemViewHolder,
                final Object item,
                final RowPresenter.ViewHolder rowViewHolder,
                final Row row) {
            if (item instanceof ItemVideo) {
                ItemVideo video = (ItemVideo) item;

                VideoPlayerActivity.startActivity(getActivity(), video.getVideo_ID());

            }
        }
    }

    final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        private ItemViewSelectedListener() {
        }

        @Override
        public final void onItemSelected(
                Presenter.ViewHolder itemViewHolder, Object item,
                RowPresenter.ViewHolder rowViewHolder, Row row) {

            // load the next page when one of the last items gets selected
            if (videos.indexOf(item) > videos.size() - 9 && !loadingMore)
                downloadData(videos.size());
        }
    }
}
