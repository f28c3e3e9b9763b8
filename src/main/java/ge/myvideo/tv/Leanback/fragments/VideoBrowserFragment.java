/*
 * Video dashboard screen that builds one row per entry in the "sections" array, fetched from the
 * dashboard URL and cached for 600 seconds. Each row is built by RowsHelper, and the adapter is
 * set after all rows are added. The search orb opens the video search activity, and clicking a
 * video opens the player. With autoload on, onLoadMore appends the next page to a row from that
 * row's follow URL. The inherited isLoadingMore flag allows only one page request at a time across
 * all rows.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import android.view.View;

import ge.myvideo.tv.Leanback.CustomClasses.UpdateAbleRow;
import ge.myvideo.tv.Leanback.activities.SearchVideosActivity;
import ge.myvideo.tv.Leanback.activities.VideoPlayerActivity;
import ge.myvideo.tv.Leanback.helpers.RowsHelper;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenterSmall;
import ge.myvideo.tv.Leanback.presenters.VideoPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Other VODs
 */
public class VideoBrowserFragment extends BaseBrowseFragment {

    // fields
    private static final String TAG = "VideoBrowserFragment";
    // lifecycle

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        H.log(TAG, "onCreate");
        // The inherited settings are assigned after the parent's onActivityCreated, and
        // setupUIElements and getData run once they are all in place.
        super.onActivityCreated(savedInstanceState);
        TITLE = getString(R.string.videos);
        BRAND_COLOR = getResources().getColor(R.color.transparent_color);
        HEADERS_STATE = 1;
        SEARCH_ORB_COLOR = getResources().getColor(R.color.text_red);
        PRESENTER_SELECTOR = new SinglePresenterSelector(new MyRowHeaderPresenterSmall());
        PRESENTER_OBJECT = new VideoPresenter();
        SEARCH_CLICK_LISTENER = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SearchVideosActivity.class));
            }
        };
        AUTOLOAD_ENABLED = true;

        setupUIElements();
        getData();
    }

    @Override
    public void getData() {
        super.getData();

        // Buffering starts before the request and ends in the callback once every section row has
        // been added.
        startBuffering();
        String url = A.getUrl(UrlConfig.URL_VIDEO_DASHBOARD);
        VMCache.getData(url, VMCache.REQ_JSON_OBJECT, 600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject response) {
                // optJSONArray returns null when "sections" is missing, so an empty array is used.
                JSONArray sections = response.optJSONArray("sections");
                if (sections == null) {
                    sections = new JSONArray();
                }
                H.log(TAG, "sections.length() = " + sections.length());
                for (int i = 0; i < sections.length(); i++) {
                    ListRow row = RowsHelper.buildRow(sections.optJSONObject(i));
                    mRowsAdapter.add(row);
                }
                // The adapter is set only after the rows are filled, together with the end of
                // buffering.
                setAdapter(mRowsAdapter);
                endBuffering();
            }
        }, false);
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof ItemVideo) {
            ItemVideo clickedVideo = (ItemVideo) item;
            VideoPlayerActivity.startActivity(getActivity(), clickedVideo.getVideo_ID());
        }
    }

    @Override
    public void onLoadMore(final UpdateAbleRow row) {

        if (isLoadingMore) // need to ensure no duplicate requests are being made.
        {
            return;
        }
        // The flag is set before the request and cleared when a response arrives, so one request
        // is in flight at a time.
        isLoadingMore = true;
        VMCache.getData(row.getFOLLOW_URL(), VMCache.REQ_JSON_OBJECT, 600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject response) {
                isLoadingMore = false;
                if (response.has("error")) {
                    // After an error the row's follow URL becomes empty, and no further page is
                    // taken from this response.
                    row.setFOLLOW_URL("");
                    return;
                }
                List<ItemVideo> videos = new ArrayList<>();
                JSONArray videosJSON = response.optJSONArray("videos");
                for (int i = 0; i < videosJSON.length(); i++) {
                    try {
                        videos.add(ItemVideo.fromJSON(videosJSON.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ArrayObjectAdapter adapter = (ArrayObjectAdapter) row.getAdapter();
                // New videos go after the existing ones. For example, a row with 20 items and a
                // page of 10 gets them at positions 20 to 29, and the notification covers the
                // range (20, 10).
                int currentPosition = adapter.size();
                adapter.addAll(currentPosition, videos);
                adapter.notifyArrayItemRangeChanged(currentPosition, videos.size());

                try {
                    // If the response has no pager or follow_url, the follow URL is set to an
                    // empty string, as on error.
                    row.setFOLLOW_URL(response.getJSONObject("pager").getString("follow_url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    row.setFOLLOW_URL("");
                }

            }
        }, false);
    }
}
