/*
 * Shows videos from a JSON feed as a Leanback row and fetches more as the user nears its end.
 * newInstance stores url and title in the arguments, and onCreate reads them and sets up the
 * presenter and listeners. onActivityCreated calls loadRows, which fetches the feed through
 * VMCache and adds one row of ItemVideo items under the title. If the feed's pager has a
 * follow_url, the row is an UpdateAbleRow. onItemSelected then calls onLoadMore near its end,
 * which appends the next page to listRowAdapter and stores the following URL. Clicking a video
 * opens VideoPlayerActivity with its id.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.graphics.Color;
import android.os.Bundle;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ge.myvideo.tv.Leanback.activities.VideoPlayerActivity;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.Leanback.presenters.VideoPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomRowsFragment extends RowsFragment implements OnItemViewClickedListener, OnItemViewSelectedListener  {


     /**
      * Presenter for the rows adapter; it is created in onCreate, which must run before loadRows.
      */
     ListRowPresenter listRowPresenter;
     /**
      * Item adapter of the video row; each loadRows callback replaces it, and onLoadMore appends
      * to it.
      */
     ArrayObjectAdapter listRowAdapter;
    private ArrayObjectAdapter rowsAdapter;

    String url, title;
    /**
     * Set while a load-more request is pending, so repeated selections near the end start no
     * second request. It is cleared only after a "video" response with a data array has been
     * appended.
     */
    private boolean isLoadingMore;




    /**
     * Passes url and title through the fragment arguments, which onCreate reads back.
     */
    public static CustomRowsFragment newInstance(String url, String title) {
        CustomRowsFragment fragment = new CustomRowsFragment();
        Bundle arg = new Bundle();
        arg.putString("url", url);
        arg.putString("title", title);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            url = getArguments().getString("url");
            title = getArguments().getString("title");
        }
        VideoPresenter itemVideoPresenter = new VideoPresenter();
        listRowPresenter = new ListRowPresenter();
        // Row headers are drawn by MyRowHeaderPresenter.
        listRowPresenter.setHeaderPresenter(new MyRowHeaderPresenter());
        // The fragment itself receives selection and click events, handled by onItemSelected and
        // onItemClicked.
        setOnItemViewSelectedListener(this);
        setOnItemViewClickedListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        int headerHalfDividerHeight = (int) getResources().getDimension(R.dimen.HEADERS_FRAGMENT_SCALE_SIZE);
        // The cast needs margin-capable layout params. Reducing the right margin by the
        // HEADERS_FRAGMENT_SCALE_SIZE dimension moves the view's right edge outward by that
        // amount.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.rightMargin -= headerHalfDividerHeight;
        view.setLayoutParams(lp);
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadRows needs the url and presenter from onCreate. Padding comes afterwards because
        // refresh works on getView().
        loadRows(url);
        setCustomPadding();
    }

    public void onLoadMore(UpdateAbleRow r) {
        if (isLoadingMore)
            return;
        isLoadingMore = true;
        // The row holds the URL of its next page, which is replaced after each page is appended.
        String url = r.getFOLLOW_URL();
        VMCache.getData(url, VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject data) {
                // prevSize is the position of the first new item, e.g. 20 existing items plus 10
                // new ones notify positions 20 to 29.
                int prevSize = listRowAdapter.size();
                JSONArray dArray = data.optJSONArray("data");
                String template = data.optString("data_template");
                // Only the "video" template is handled; any other template leaves the adapter and
                // the flag unchanged.
                if (template.equals("video")) {
                    if (dArray != null) {
                        for (int i = 0; i < dArray.length(); i++) {
                            try {
                                ItemVideo video = ItemVideo.fromJSON(dArray.getJSONObject(i));
                                listRowAdapter.add(video);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        listRowAdapter.notifyArrayItemRangeChanged(prevSize, dArray.length());
                        JSONObject parser = data.optJSONObject("pager");
                        // optString yields an empty string when follow_url is absent, and that
                        // empty value becomes the row's next URL.
                        String follow_url = parser.optString("follow_url");
                        r.setFOLLOW_URL(follow_url);
                        isLoadingMore = false;
                    }
                }
            }
        });

    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if ((row instanceof UpdateAbleRow) && row.getHeaderItem() != null) {
            // The row's position in rowsAdapter is used to fetch its item adapter.
            int r = rowsAdapter.indexOf(row);
            ArrayObjectAdapter pAdapter = (ArrayObjectAdapter) ((UpdateAbleRow) rowsAdapter.get(r)).getAdapter();
            int realCount = pAdapter.indexOf(o);
            // Triggers when the selected item is among the last four, e.g. with 20 items, index 16
            // to 19 (16 > 15).
            if (realCount > pAdapter.size() - 5) {
                onLoadMore((UpdateAbleRow) row);
            }
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Only ItemVideo items open the player; other items are ignored.
        if (o instanceof ItemVideo){
            ItemVideo video = (ItemVideo) o;
            VideoPlayerActivity.startActivity(getActivity(), video.getVideo_ID());
        }
    }

    public void loadRows(final String url) {
        this.url = url;
        // The new rows adapter is set right after the request. The row is added to this same
        // adapter object when the data arrives.
        rowsAdapter = new ArrayObjectAdapter(listRowPresenter);
        VMCache.getData(this.url, VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject data) {
                listRowAdapter = new ArrayObjectAdapter(new VideoPresenter());
                JSONArray dArray = data.optJSONArray("data");
                String template = data.optString("data_template");
                if (template.equals("video")) {
                    if (dArray != null) {
                        for (int i = 0; i < dArray.length(); i++) {
                            try {
                                ItemVideo video = ItemVideo.fromJSON(dArray.getJSONObject(i));
                                listRowAdapter.add(video);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        HeaderItem h = new HeaderItem(title);
                        // A pager with follow_url makes an UpdateAbleRow carrying the next URL and
                        // template, which enables load-more. Otherwise the row is a plain ListRow
                        // that never pages.
                        if (data.optJSONObject("pager") != null && data.optJSONObject("pager").has("follow_url")) {
                            rowsAdapter.add(new UpdateAbleRow(h, listRowAdapter, data.optJSONObject("pager").optString("follow_url"), data.optString("data_template")));
                        } else {
                            rowsAdapter.add(new ListRow(h, listRowAdapter));
                        }
                    }

                }
            }
        });
        setAdapter(rowsAdapter);
    }

    private void setCustomPadding() {
        refresh();
    }

    public void refresh() {
        // Sets left padding from activity_userchan_paddingleft and a negative top padding of
        // activity_userchan_paddingRelative, shifting content upward. Needs an existing view.
        getView().setPaddingRelative((int) getResources().getDimension(R.dimen.activity_userchan_paddingleft), 0 - (int) getResources().getDimension(R.dimen.activity_userchan_paddingRelative), 0, 0);
        getView().invalidate();
    }
}
