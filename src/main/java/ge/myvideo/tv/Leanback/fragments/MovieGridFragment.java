/*
 * Shows a three-column grid of movies taken from a JSON array URL. The URL and title come from the
 * newInstance arguments, and without arguments the favourites URL is used. onCreate reads them,
 * then setupFragment installs a grid presenter, an adapter and the click/selection listeners.
 * getVideos then installs a new MoviePresenter adapter and starts the first download.
 * loadNewVideos reuses the fragment for another URL: it hides the view, empties the adapter and
 * downloads again. Each download makes the view visible 100 ms after its results are added.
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
import ge.myvideo.tv.Leanback.presenters.MoviePresenter;
import ge.myvideo.tv.Leanback.presenters.VideoPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieGridFragment extends VerticalGridFragment {
    private static final int NUM_COLUMNS = 3;
    private ArrayObjectAdapter mAdapter;

    String url;
    String title;
    List<ItemVideo> videos = new ArrayList<ItemVideo>();
    int page = 0;
    /**
     * Set to true when a download starts, and read by the selection listener so it does not start
     * a second download.
     */
    boolean loadingMore = false;

    public static MovieGridFragment newInstance(String url, String title) {
        MovieGridFragment fragment = new MovieGridFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the title stays null and the favourites URL is used.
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
     * Returns null before the fragment's view exists. Callers check for null before using the
     * grid.
     */
    public VerticalGridView getVerticalGridView() {
        if (getView() == null)
            return null;

        return (VerticalGridView) getView().findViewById(R.id.browse_grid);
    }



    private void getVideos() {

        // This replaces the grid presenter and the VideoPresenter adapter set in setupFragment, so
        // the grid shows MoviePresenter cards.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);

        MoviePresenter videoCardPresenter = new MoviePresenter();

        mAdapter = new ArrayObjectAdapter(videoCardPresenter);
        setAdapter(mAdapter);
        downloadData(0);
        if (getVerticalGridView() != null)
            getVerticalGridView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * getView() must already exist here, so call this only after the view is created. The old
     * items are removed before downloadData adds the new ones.
     */
    public void loadNewVideos(String url, String title) {
        getView().setVisibility(View.INVISIBLE);
        this.url = url;
        this.title = title;
        setTitle(this.title);
        mAdapter.removeItems(0, mAdapter.size());
        mAdapter.notifyArrayItemRangeChanged(0, 0);
        downloadData(0);
    }

    private void downloadData(final int posStart) {
        loadingMore = true;
        // The whole array at url is fetched and cached; posStart only affects the change
        // notification.
        VMCache.getData(url, VMCache.REQ_JSON_ARRAY, 60 * 60, new VMCache.onGetDataReceivedListener<JSONArray>() {
            @Override
            public void onGetData(JSONArray gotXYZ) {
                List<Movie> videos = new ArrayList<>();

                for (int i = 0; i < gotXYZ.length(); i++) {
                    JSONObject gotVideo = null;

                    // An element that fails to parse is logged and skipped, and the rest are still
                    // added.
                    try {
                        gotVideo = gotXYZ.getJSONObject(i);
                        videos.add(Movie.fromJSON(gotVideo));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The parsed movies are inserted at the start of the adapter.
                MovieGridFragment.this.mAdapter.addAll(0, videos);
                MovieGridFragment.this.mAdapter.notifyArrayItemRangeChanged(posStart, videos.size());

                VerticalGridView gridView = getVerticalGridView();
                // If the grid view is gone, the view is not made visible again.
                if (gridView == null)
                    return;
                // Visibility returns 100 ms after the data is added, and is checked again in case
                // the view was destroyed during the delay.
                gridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null)
                            getView().setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        });

    }

    private void setupFragment() {
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);

        VideoPresenter cardPresenter = new VideoPresenter();
        mAdapter = new ArrayObjectAdapter(cardPresenter);
        setAdapter(mAdapter);

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            }
        });

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            }
        });

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public final void onItemSelected(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {


            // Requests more data when the selected item is among the last eight of videos. With 20
            // entries the threshold is 20 - 9 = 11, so positions 12 to 19 trigger a download. An
            // item not in the list gives -1 and never triggers.
            int lastPosition = videos.indexOf(item);
            int videosCount = videos.size();


            if (lastPosition > videosCount - 9 && !loadingMore) {
                downloadData(videos.size());
            }
        }
    }

    final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public final void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row
        ) {

            // Only ItemVideo items open the player, by their video id.
            if (item instanceof ItemVideo) {
                ItemVideo video = (ItemVideo) item;
                VideoPlayerActivity.startActivity(getActivity(), video.getVideo_ID());
            }

        }
    }
}
