/*
 * Video search screen with two request paths that share the inherited adapter, resultRow and
 * mRowsAdapter fields. getSuggestions fetches a JSON array of strings and shows them as one result
 * row. doSearch fetches a JSON object and shows its "videos" as ItemVideo cards in one result row.
 * Both replace every row in mRowsAdapter with the new one, and both cache the response for 3600
 * seconds through VMCache. Clicking a suggestion string runs a full search for it, and clicking a
 * video opens the player.
 */
package ge.myvideo.tv.Leanback.fragments;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import ge.myvideo.tv.Leanback.activities.VideoPlayerActivity;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video Search screen Fragment
 */
public class SearchVideosFragment extends BaseSearchFragment {
    public static final String TAG = "SearchVideosFragment";

    @Override
    public void doSearch(String query) {
        super.doSearch(query);
        // The filtered query is appended to the end of the search URL rather than formatted into
        // it, unlike getSuggestions.
        String url = A.getUrl(UrlConfig.URL_SEARCH_VIDEOS) + filterString(query);
        H.log(TAG, "doSearch url = " + url);
        VMCache.getData(url, VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject response) {
                // An empty response clears the existing result adapter, if any, and keeps the old
                // row.
                if (response.length() == 0) {
                    if (adapter != null) {
                        adapter.clear();
                    }
                    return;
                } else if (response.has("error")) {
                    return;
                }
                // A fresh adapter is built for each response, so results from earlier searches are
                // never mixed into the new row.
                adapter = new ArrayObjectAdapter(presenterSelector);
                HeaderItem header = new HeaderItem(getString(R.string.result));
                JSONArray videos = response.optJSONArray("videos");
                ItemVideo video;
                // optJSONArray returns null when "videos" is absent, which yields an empty row.
                for (int i = 0; videos != null && i < videos.length(); i++) {
                    try {
                        video = ItemVideo.fromJSON(videos.getJSONObject(i));
                        adapter.add(video);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                resultRow = new ListRow(header, adapter);
                // Clearing before adding keeps exactly one result row on screen.
                mRowsAdapter.clear();
                mRowsAdapter.add(resultRow);
            }
        });
    }

    @Override
    public void getSuggestions(String query) {
        super.getSuggestions(query);
        // The suggestions URL is a format template, and the filtered query is substituted into it.
        String url = String.format(A.getUrl(UrlConfig.URL_SEARCH_SUGGESTIONS), filterString(query));
        H.log(TAG, "getSuggestions url = " + url);
        VMCache.getData(url, VMCache.REQ_JSON_ARRAY, 3600, new VMCache.onGetDataReceivedListener<JSONArray>() {
            @Override
            public void onGetData(JSONArray response) {
                adapter = new ArrayObjectAdapter(presenterSelector);
                HeaderItem header = new HeaderItem(getString(R.string.result));
                String video;
                // Each array entry is read with optString, so entries are added as strings, and
                // onItemClicked relies on that to tell suggestions from videos.
                for (int i = 0; i < response.length(); i++) {
                    video = response.optString(i);
                    adapter.add(video);
                }
                resultRow = new ListRow(header, adapter);
                mRowsAdapter.clear();
                mRowsAdapter.add(resultRow);
            }
        });
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof ItemVideo) {
            ItemVideo clickedVideo = (ItemVideo) item;
            VideoPlayerActivity.startActivity(getActivity(), clickedVideo.getVideo_ID());
        }
        if (item instanceof String) {
            // The suggestion flag and the old rows are cleared first, then the chosen text is put
            // in the search box and the full search is started directly.
            wantSuggestion = false;
            mRowsAdapter.clear();
            String query = (String) item;
            setSearchQuery(query, false);
            doSearch(query);
        }
    }
}
