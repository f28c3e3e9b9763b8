/*
 * Searches movies by appending the filtered query to the search URL and fetching a cached JSON
 * array. Each result set replaces the screen's contents with one row of parsed Movie items. An
 * empty array clears the current results, and a non-empty "error" field on the first element is
 * shown as a toast with the rows left unchanged. Search suggestions are turned off at creation and
 * again whenever the view gains focus, and clicking a movie opens its details screen.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.os.Bundle;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import android.view.View;

import ge.myvideo.tv.Leanback.activities.MovieDetailsActivity;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.helpers.ToastHelper;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchMoviesFragment extends BaseSearchFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Suggestions start off here and are turned off again in onFocusChange.
        wantSuggestion = false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus leaves the flag unchanged; only gaining focus resets it.
        if (hasFocus)
            wantSuggestion = false;
    }

    @Override
    public void doSearch(String queryString) {

        String url = A.getUrl(UrlConfig.URL_SEARCH_MOVIES) + filterString(queryString);

        VMCache.getData(url, VMCache.REQ_JSON_ARRAY, 3600, new VMCache.onGetDataReceivedListener<JSONArray>() {
            @Override
            public void onGetData(JSONArray data) {

                if (data.length() == 0) {
                    // An empty result clears the existing adapter's items, so the old result row
                    // stays but shows nothing.
                    if (adapter != null)
                        adapter.clear();
                } else {

                    final JSONArray finalData = data;
                    // Only the first element is checked for an "error" field; a missing field
                    // defaults to an empty string, meaning no error.
                    String value = finalData.optJSONObject(0).optString("error", "");

                    if (!value.equals("")) {
                        ToastHelper.toast(value);
                    } else {

                        // Each search builds a new adapter instead of reusing the previous one.
                        adapter = new ArrayObjectAdapter(presenterSelector);

                        HeaderItem header = new HeaderItem(getString(R.string.result));

                        for (int i = 0; i < finalData.length(); i++) {
                            try {
                                Movie movie = Movie.fromJSON(finalData.getJSONObject(i));
                                adapter.add(movie);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        resultRow = new ListRow(header, adapter);

                        // Clearing first keeps exactly one result row on screen.
                        mRowsAdapter.clear();
                        mRowsAdapter.add(resultRow);
                    }

                }
            }
        });

    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

        //open details activity
        if (item instanceof Movie) {
            MovieDetailsActivity.startActivity(getActivity(), ((Movie) item).getId());
        }

    }
}
