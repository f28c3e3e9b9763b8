/*
 * Builds the personal dashboard browse screen as one row per entry of the "sections" array in a
 * cached JSON response, with each row built by RowsHelper. Screen settings and presenters are
 * assigned in onActivityCreated before setupUIElements and getData run. The buffering indicator is
 * delegated to the host activity captured in onAttach. Clicks open the player, a user's channel
 * grid or movie details, depending on the item's type. onLoadMore appends the next page of items
 * to an UpdateAbleRow from its follow URL, with the inherited isLoadingMore flag allowing one page
 * request at a time.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import android.view.View;
import android.widget.TextView;

import ge.myvideo.tv.Leanback.CustomClasses.UpdateAbleRow;
import ge.myvideo.tv.Leanback.activities.BaseBrowserActivity;
import ge.myvideo.tv.Leanback.activities.MovieDetailsActivity;
import ge.myvideo.tv.Leanback.activities.UserChannelGridActivity;
import ge.myvideo.tv.Leanback.activities.VideoPlayerActivity;
import ge.myvideo.tv.Leanback.helpers.RowsHelper;
import ge.myvideo.tv.Leanback.presenters.MoviePresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenterSmall;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.datatype.VideoUser;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalBrowserFragment extends BaseBrowseFragment {

    /**
     * Host activity captured in onAttach; startBuffering and endBuffering forward to it, so they
     * rely on onAttach having run first.
     */
    private BaseBrowserActivity baseBrowserActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadersTransitionOnBackEnabled(true);

        // Screen configuration is assigned here, before setupUIElements and getData are called at
        // the end of this method.
        TITLE = getString(R.string.my_page);
        BRAND_COLOR = getResources().getColor(R.color.transparent_color);
        HEADERS_STATE = 1;

        PRESENTER_SELECTOR = new SinglePresenterSelector(new MyRowHeaderPresenterSmall());
        PRESENTER_OBJECT = new MoviePresenter();

        AUTOLOAD_ENABLED = true;

        setupUIElements();
        getData();
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the fragment is attached to an activity that is
        // not a BaseBrowserActivity.
        super.onAttach(activity);

        //region Keep parent activity for buffering callbacks
        baseBrowserActivity = (BaseBrowserActivity) activity;
        //endregion
    }

    @Override
    public void startBuffering() {
        baseBrowserActivity.startBuffering();
    }

    @Override
    public void endBuffering() {
        baseBrowserActivity.endBuffering();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //region Set typeface for title
        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setTypeface(A.getFont(2));
        //endregion

    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

        //region Open the selected item
        if (item instanceof ItemVideo) {
            // The three type checks are separate ifs rather than else-ifs; an item of none of
            // these types is ignored.
            ItemVideo model = (ItemVideo) item;
            VideoPlayerActivity.startActivity(getActivity(), model.getVideo_ID());
        }

        if (item instanceof VideoUser) {
            Intent i = new Intent(getActivity(), UserChannelGridActivity.class);
            // Concatenating with an empty string turns the user ID into text, so the channel grid
            // receives the channelID extra as a String.
            i.putExtra("channelID", ((VideoUser) item).getID() + "");
            getActivity().startActivity(i);
        }

        if (item instanceof Movie) {
            MovieDetailsActivity.startActivity(getActivity(), ((Movie) item).getId());
        }
        //endregion

    }

    @Override
    public void getData() {
        super.getData();
        // Buffering starts before the asynchronous request and is ended in the callback's finally
        // block.
        startBuffering();

        //region Get data
        VMCache.getData(A.getUrl(UrlConfig.URL_PERSONAL_DASHBOARD), VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject data) {

                try {


                    // If "sections" is missing, JSONException is thrown and no rows are added.
                    // Buffering still ends, because endBuffering runs in the finally block.
                    JSONArray sections = data.getJSONArray("sections");
                    // Sections are added in the order the server returns them, each after the rows
                    // already in mRowsAdapter.
                    for (int i = 0; i < sections.length(); i++) {

                        //region Get rows
                        ListRow row = RowsHelper.buildRow(sections.getJSONObject(i));
                        mRowsAdapter.add(row);
                        //endregion

                        //region Refresh the added row
                        int rowIndex = mRowsAdapter.indexOf(row);
                        mRowsAdapter.notifyArrayItemRangeChanged(rowIndex, 1);
                        //endregion

                    }

                } catch (JSONException e) {
                    // A parse failure part way through stops the loop, and rows already added for
                    // earlier sections remain.
                    e.printStackTrace();
                } finally {
                    endBuffering();
                }

            }
        });
        //endregion

    }


    @Override
    public void onLoadMore(final UpdateAbleRow row) {

        // One flag covers every row, so while any page request is in flight, load-more calls from
        // all rows are dropped.
        if (isLoadingMore)
            return;

        isLoadingMore = true;

        //region Get Follow up Data for array row
        VMCache.getData(row.getFOLLOW_URL(), VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject pagingData) {

                final List<Object> list = new ArrayList<Object>();

                JSONArray array = pagingData.optJSONArray("data");

                for (int j = 0; j < array.length(); j++) {
                    try {
                        // The row's data template picks the parser; entries for any other template
                        // add nothing to the list.
                        switch (row.getData_template()) {
                            case "movie":
                                list.add(Movie.fromJSON(array.getJSONObject(j)));
                                break;
                            case "video":
                                list.add(ItemVideo.fromJSON(array.getJSONObject(j)));
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        // A malformed entry is skipped and the loop goes on with the next one.
                        e.printStackTrace();
                    }
                }

                //region Update row
                ArrayObjectAdapter adapter = (ArrayObjectAdapter) row.getAdapter();
                // New items go after the existing ones: with 10 items shown and 5 parsed, they
                // land at positions 10 to 14, and only that range is refreshed.
                int start = adapter.size();
                adapter.addAll(start, list);
                adapter.notifyArrayItemRangeChanged(start, list.size());
                //endregion

                try {
                    // The next page's URL replaces the row's follow URL; if the response has no
                    // follow_url, the previous URL is kept.
                    row.setFOLLOW_URL(pagingData.getString("follow_url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The flag is cleared only here, at the end of the response callback, which lets
                // the next load-more request through.
                isLoadingMore = false;

            }
        });
        //endregion

    }
}
