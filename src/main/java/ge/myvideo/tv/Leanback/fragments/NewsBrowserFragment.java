/*
 * Builds a browse screen of news rows from a dashboard JSON and opens a details screen when a news
 * card is clicked. onActivityCreated sets the inherited configuration fields and then calls
 * getData. getData fetches the dashboard asynchronously, turns each section into a row of ItemNews
 * cards and installs mRowsAdapter. Sections that carry a follow_url become UpdateAbleRow
 * instances, which onLoadMore extends page by page. The shared isLoadingMore flag lets only one
 * page request run at a time.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import ge.myvideo.tv.Leanback.CustomClasses.UpdateAbleRow;
import ge.myvideo.tv.Leanback.activities.NewsGeActivity;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenterSmall;
import ge.myvideo.tv.Leanback.presenters.NewsGECardPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.models.ItemNews;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News are displayed into rows using category title as row title
 * Each row can paginate further on request
 * News are managed by {@link this#mRowsAdapter} and {@link this#PRESENTER_OBJECT}
 */

public class NewsBrowserFragment extends BaseBrowseFragment {

    private static final String TAG = "NewsBrowserFragment";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        H.log(TAG, "onCreate");

        super.onActivityCreated(savedInstanceState);

        // These inherited fields are set before setupUIElements and getData run. PRESENTER_OBJECT
        // in particular must exist before getData, because every row adapter there is created with
        // it.
        TITLE = getString(R.string.videos);
        BRAND_COLOR = getResources().getColor(R.color.transparent_color);
        HEADERS_STATE = 1;
        SEARCH_ORB_COLOR = getResources().getColor(R.color.text_red);
        PRESENTER_SELECTOR = new SinglePresenterSelector(new MyRowHeaderPresenterSmall());
        PRESENTER_OBJECT = new NewsGECardPresenter();
        SEARCH_CLICK_LISTENER = null;
        setBadgeDrawable(getResources().getDrawable(R.drawable.newsgebadge));
        AUTOLOAD_ENABLED = true;

        setupUIElements();
        getData();
    }

    @Override
    public void getData() {
        super.getData();
        // Buffering starts before the request and ends only after setAdapter in the callback, so
        // the indicator covers the whole fetch and parse.
        startBuffering();
        VMCache.getData(A.getUrl(UrlConfig.URL_NEWS_DASHBOARD), VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject data) {
                JSONArray sections = data.optJSONArray("sections");

                H.log(TAG, "sections.length() = " + sections.length());

                for (int i = 0; i < sections.length(); i++) {
                    JSONObject s = sections.optJSONObject(i);
                    JSONArray videosInJSON = s.optJSONArray("data");
                    ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(PRESENTER_OBJECT);
                    for (int k = 0; k < videosInJSON.length(); k++) {
                        try {
                            // A card whose JSON fails to parse is logged and skipped, so the row
                            // keeps the remaining cards in their original order.
                            rowAdapter.add(ItemNews.fromJSON(videosInJSON.getJSONObject(k)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The header id is the section's position, so the first section gets id 0, the
                    // second id 1, and so on.
                    HeaderItem headerItem = new HeaderItem(i, s.optString("title"));
                    // Only sections with a follow_url can page further; such a row keeps that URL
                    // plus the dashboard-level data_template string. Other sections become plain
                    // ListRows that onLoadMore never receives.
                    if (s.has("follow_url")) {
                        mRowsAdapter.add(new UpdateAbleRow(headerItem, rowAdapter, s.optString("follow_url"), data.optString("data_template")));
                    } else {
                        mRowsAdapter.add(new ListRow(headerItem, rowAdapter));
                    }

                    try {
                        data.put(s.optString("title"), rowAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                setAdapter(mRowsAdapter);
                endBuffering();
            }
        });
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Non-news items are ignored. The item is serialised to a JSON string under the "news"
        // extra, which NewsGeFragment parses back into an ItemNews.
        if (item instanceof ItemNews) {
            ItemNews video = (ItemNews) item;
            Intent i = new Intent(getActivity(), NewsGeActivity.class);
            i.putExtra("news", ItemNews.toJSON(video).toString());
            getActivity().startActivity(i);
        }
    }

    @Override
    public void onLoadMore(final UpdateAbleRow row) {
        // Calls that arrive while a page request is in flight are dropped; the flag is cleared
        // only at the end of the callback.
        if (isLoadingMore) return;
        isLoadingMore = true;
        VMCache.getData(row.getFOLLOW_URL(), VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject data) {
                List<ItemNews> ml = new ArrayList<ItemNews>();
                JSONArray ja = data.optJSONArray("data");
                for (int i = 0; i < ja.length(); i++)
                    try {
                        ml.add(ItemNews.fromJSON(ja.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                ArrayObjectAdapter adapter = ((ArrayObjectAdapter) row.getAdapter());
                // New cards go after the existing ones: with 10 cards and 5 new ones, they land at
                // positions 10 to 14 and the notify call covers (10, 5).
                int size = adapter.size();
                adapter.addAll(size, ml);
                adapter.notifyArrayItemRangeChanged(size, ml.size());
                try {
                    // Moves the row to the next page URL. If "pager" is missing, the URL is
                    // cleared and the row stops loading more.
                    row.setFOLLOW_URL(data.getJSONObject("pager").getString("follow_url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    row.setFOLLOW_URL("");
                }
                isLoadingMore = false;
            }
        });
    }
}
