/*
 * Builds the movie browse screen, with rows of movies loaded from the movies dashboard URL and an
 * optional release-year filter. onActivityCreated sets the base browse fragment's configuration
 * fields and then calls getData. getData requests a JSON array, turns each element into a row and
 * appends it to the shared mRowsAdapter. The calendar orb opens a year dialog that rewrites the
 * filter, clears mRowsAdapter and calls getData again. onLoadMore appends the next page of movies
 * to a single row through its follow URL, and a custom focus listener moves D-pad focus between
 * the two title orbs, the header dock and the rows dock.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.SearchOrbView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ge.myvideo.tv.Leanback.CustomClasses.UpdateAbleRow;
import ge.myvideo.tv.Leanback.activities.MovieDetailsActivity;
import ge.myvideo.tv.Leanback.activities.SearchMoviesActivity;
import ge.myvideo.tv.Leanback.helpers.RowsHelper;
import ge.myvideo.tv.Leanback.presenters.MoviePresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenterSmall;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieBrowserFragment extends BaseBrowseFragment {
    private static final String TAG = "MovieBrowserFragment";

    /**
     * Holds one "all" entry followed by the years 2017 down to 1956, so 1 + 62 = 63 slots exactly
     * fill the array. The year dialog's item positions index straight into it.
     */
    String[] years = new String[63];

    SearchOrbView browse_orb;
    SearchOrbView calendar_orb;

    private View mHeadersFragment;
    private View mRowsFragment;
    private TextView tv_year;

    /**
     * The request URL is always url + filter, so an empty filter loads the unfiltered dashboard.
     */
    String url = A.getUrl(UrlConfig.URL_MOVIES_DASHBOARD);
    String filter = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        H.log(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);
        // The base class configuration fields below are all assigned before setupUIElements() and
        // getData() run at the end of this method.
        setHeadersTransitionOnBackEnabled(true);
        TITLE = getString(R.string.movies);
        BRAND_COLOR = getResources().getColor(R.color.transparent_color);
        HEADERS_STATE = 1;

        SEARCH_ORB_COLOR = getResources().getColor(R.color.text_red);
        // The search orb opens SearchMoviesActivity instead of an in-fragment search.
        SEARCH_CLICK_LISTENER = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SearchMoviesActivity.class));
            }
        };
        PRESENTER_SELECTOR = new SinglePresenterSelector(new MyRowHeaderPresenterSmall());
        PRESENTER_OBJECT = new MoviePresenter();
        AUTOLOAD_ENABLED = true;

        setupUIElements();
        getData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.title_text)).setTypeface(A.getFont(2));
        view.findViewById(R.id.browse_title_group);
        mHeadersFragment = view.findViewById(R.id.browse_headers_dock);
        mRowsFragment = view.findViewById(R.id.browse_container_dock);
        // Replaces the frame's default D-pad focus search with mOnFocusSearchListener so the extra
        // calendar orb can be reached.
        BrowseFrameLayout yourBrowseFrame = (BrowseFrameLayout) view.findViewById(R.id.browse_frame);
        yourBrowseFrame.setOnFocusSearchListener(mOnFocusSearchListener);

        calendar_orb = (SearchOrbView) view.findViewById(R.id.calendar_orb);
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        tv_year.setTypeface(A.getFont(0));
        browse_orb = (SearchOrbView) view.findViewById(R.id.title_orb);

        calendar_orb.setOrbIcon(getResources().getDrawable(R.drawable.action_calendar));
        calendar_orb.setPadding(30, 30, 30, 30);
        calendar_orb.setOrbColor(getResources().getColor(R.color.text_red));
        calendar_orb.setVisibility(View.VISIBLE);

        // Fills the years array that the dialog adapter reads. Index 0 gets the localized "all"
        // string and the loop starts at index 1: 2017 goes to index 1, 2016 to index 2, and 1956
        // to index 62, after which the loop stops.
        years[0] = getString(R.string.all);
        int index = 1;
        for (int i = 2017; i > 1955; i--, index++) {
            years[index] = String.valueOf(i);
        }

        calendar_orb.setOnOrbClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.myDialog);
                builder.setTitle(R.string.filterbyyear);

                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner, years) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView textView = ((TextView) view);
                        textView.setTypeface(A.getFont(3));
                        return view;
                    }
                };
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Position 0 is the "all" entry, which clears both the filter and the year
                        // label. Any other position selects a year: picking position 1 gives
                        // filter "&movie_year=2017" and shows "2017".
                        if (which > 0) {
                            filter = "&movie_year=" + years[which];
                            tv_year.setText(years[which]);
                        } else {
                            filter = "";
                            tv_year.setText("");
                        }
                        // The rows are cleared first because getData only appends to mRowsAdapter.
                        // Without this, the filtered rows would be added after the old ones.
                        mRowsAdapter.clear();
                        getData();

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.getListView().setDividerHeight(2);
                dialog.getListView().setDivider(new ColorDrawable(Color.RED));
                dialog.show();
            }
        });
    }


    /**
     * D-pad routing: left from the calendar orb goes to the browse orb, and otherwise left goes to
     * the header dock. Right from the browse orb goes to the calendar orb, and otherwise right
     * goes to the rows dock. Down always goes to the headers and up always goes to the browse orb.
     */
    private final BrowseFrameLayout.OnFocusSearchListener mOnFocusSearchListener = new BrowseFrameLayout.OnFocusSearchListener() {
        @Override
        public View onFocusSearch(View focused, int direction) {
            switch (direction) {

                case View.FOCUS_LEFT:
                    H.log("FOCUS_LEFT");
                    if (focused == calendar_orb) {
                        return browse_orb;
                    } else
                        return mHeadersFragment;

                case View.FOCUS_RIGHT:
                    H.log("FOCUS_RIGHT");

                    if (focused == browse_orb) {
                        return calendar_orb;
                    } else
                        return mRowsFragment;

                case View.FOCUS_DOWN:
                    H.log("FOCUS_DOWN");
                    return mHeadersFragment;


                case View.FOCUS_UP:
                    H.log("FOCUS_UP");

                    return browse_orb;


            }
            // Any other direction returns null, which leaves the choice to the frame's own focus
            // search.
            return null;
        }
    };







    @Override
    public void getData() {
        super.getData();
        startBuffering();
        // The buffering indicator is started before the request and ended inside the callback once
        // all rows are added. The cache key includes the year filter, so each year is fetched and
        // cached separately.
        VMCache.getData(url + filter, VMCache.REQ_JSON_ARRAY, 60 * 60, new VMCache.onGetDataReceivedListener<JSONArray>() {
            @Override
            public void onGetData(JSONArray result) {
                ListRow row;

                // Each array element becomes exactly one row, built by RowsHelper.buildRow and
                // appended in array order.
                for (int i = 0; i < result.length(); i++) {
                    JSONObject responseObj = result.optJSONObject(i);
                    row = RowsHelper.buildRow(responseObj);
                    mRowsAdapter.add(row);
                }
                setAdapter(mRowsAdapter);
                endBuffering();
            }
        });

    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof Movie) {
            MovieDetailsActivity.startActivity(getActivity(), ((Movie) item).getId());
        }
    }

    @Override
    public void onLoadMore(final UpdateAbleRow row) {
        // isLoadingMore allows only one page request at a time across all rows. It is cleared only
        // at the end of the callback.
        if (isLoadingMore) return;
        isLoadingMore = true;
        VMCache.getData(row.getFOLLOW_URL(), VMCache.REQ_JSON_OBJECT, 60 * 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject gotData) {
                List<Movie> videos = new ArrayList<>();
                JSONArray videosJSON = gotData.optJSONArray("data");
                // Movies that fail to parse are logged and skipped, so the page may add fewer
                // items than the array holds.
                for (int j = 0; j < videosJSON.length(); j++) {
                    try {
                        Movie video = Movie.fromJSON(videosJSON.getJSONObject(j));
                        videos.add(video);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ArrayObjectAdapter adapter = ((ArrayObjectAdapter) row.getAdapter());

                // New movies are inserted at the current size, which appends them after the row's
                // existing items.
                int currentIndex = adapter.size();

                adapter.addAll(currentIndex, videos);
                adapter.notifyArrayItemRangeChanged(currentIndex, videos.size());

                try {
                    // The row's follow URL moves on to the next page; if the key is absent, the
                    // URL is emptied and no further pages are requested.
                    row.setFOLLOW_URL(gotData.getString("follow_url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    row.setFOLLOW_URL("");
                }
                isLoadingMore = false;
            }
        });
    }

}
