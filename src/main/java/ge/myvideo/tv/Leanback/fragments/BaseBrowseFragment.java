/*
 * Serves as the shared base for the browse screens. Subclasses fill the public configuration
 * fields and then call setupUIElements, which applies those fields and creates listRowPresenter.
 * After that, getData can build and attach a fresh rows adapter, which subclasses then fill. The
 * host activity must be a BaseBrowserActivity, because buffering is delegated to it. When
 * AUTOLOAD_ENABLED is set, item selection near the end of an UpdateAbleRow calls the onLoadMore
 * hook.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import android.view.View;
import android.widget.TextView;

import ge.myvideo.tv.Leanback.CustomClasses.UpdateAbleRow;
import ge.myvideo.tv.Leanback.activities.BaseBrowserActivity;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

public class BaseBrowseFragment extends BrowseFragment implements OnItemViewClickedListener, OnItemViewSelectedListener {

    /**
     * These fields are read only when setupUIElements runs, so changing them afterwards has no
     * effect until it is called again.
     */
    public int BRAND_COLOR;
    public String TITLE = "";
    public int SEARCH_ORB_COLOR;
    public boolean AUTOLOAD_ENABLED = false;
    public ListRowPresenter listRowPresenter;
    public Presenter PRESENTER_OBJECT;
    public ArrayObjectAdapter mRowsAdapter;
    boolean isLoadingMore = false;
    public int HEADERS_STATE;
    public android.view.View.OnClickListener SEARCH_CLICK_LISTENER;
    public BaseBrowserActivity baseBrowserActivity;
    public PresenterSelector PRESENTER_SELECTOR;

    public void setupUIElements() {
        setTitle(TITLE);
        setHeadersState(HEADERS_STATE);
        // leanback 1.0.0 makes the rows fragment of a view already made only for a selected row
        setSelectedPosition(0);
        setHeadersTransitionOnBackEnabled(false);

        setBrandColor(BRAND_COLOR);
        setSearchAffordanceColor(SEARCH_ORB_COLOR);

        setHeaderPresenterSelector(PRESENTER_SELECTOR);

        if (SEARCH_CLICK_LISTENER != null)
            setOnSearchClickedListener(SEARCH_CLICK_LISTENER);

        setOnItemViewClickedListener(this);

        if(AUTOLOAD_ENABLED)
            setOnItemViewSelectedListener(this);

        // This is created last and read by getData, so setupUIElements must run before getData.
        listRowPresenter = new ListRowPresenter();
        listRowPresenter.setHeaderPresenter(new MyRowHeaderPresenter());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws a ClassCastException if the fragment is attached to any other activity.
        baseBrowserActivity = (BaseBrowserActivity) activity;
    }

    public void startBuffering()
    {
        baseBrowserActivity.startBuffering();
    }

    public void endBuffering()
    {
        baseBrowserActivity.endBuffering();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView mTitleView = (TextView) view.findViewById(R.id.title_text);
        mTitleView.setTypeface(A.getFont(2));
    }


    public void getData()
    {
        // Every call replaces the rows adapter, so rows added to the old adapter are no longer
        // shown.
        mRowsAdapter = new ArrayObjectAdapter(listRowPresenter);

        setAdapter(mRowsAdapter);
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // This listener is registered only when AUTOLOAD_ENABLED was true at setup, so rows
        // without headers or of other types never trigger loading.
        if(row instanceof UpdateAbleRow)
        {
            if(row.getHeaderItem()!=null) {
                // Looking the row up through mRowsAdapter returns the same row object, whose
                // adapter holds the items.
                ArrayObjectAdapter adapter = (ArrayObjectAdapter)((UpdateAbleRow) mRowsAdapter.get(mRowsAdapter.indexOf(row))).getAdapter();
                int itemPosition = adapter.indexOf(item);
                // Loading more starts when the selection is within the last 10 items of a row that
                // still has a follow URL. For example, with 30 items, position 21 or higher.
                if (itemPosition > adapter.size() - 10 && !"".equals(((UpdateAbleRow) row).getFOLLOW_URL()))
                    //load
                    onLoadMore((UpdateAbleRow) row);
            }
        }
    }

    /**
     * The body is empty, so only subclasses that override it load more items.
     */
    public void onLoadMore(UpdateAbleRow row)
    {

    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

    }
    /**
     * The hook does nothing here, and subclasses may override it to handle the back key.
     */
    public void onBackPressed(BaseBrowserActivity baseBrowserActivity) {
    }
}
