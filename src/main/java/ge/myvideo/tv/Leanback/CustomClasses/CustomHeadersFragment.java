/*
 * Shows a list of text headers in a Leanback headers column and reports clicks to the host
 * activity. loadHeaders turns each string into an empty ListRow whose id equals its position. The
 * selection listener stores that id in selectedIndex. The click listener that onActivityCreated
 * attaches to each header view forwards selectedIndex to the activity, which onAttach casts to
 * HeaderClickListener. onViewCreated installs the selection listener, padding, the
 * MyRowHeaderPresenter and a transparent background, then requests focus.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.app.Activity;
import android.os.Bundle;
import androidx.leanback.app.HeadersFragment;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.VerticalGridView;
import android.view.View;

import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.helpers.ToastHelper;
import ge.myvideo.tv.library.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CustomHeadersFragment extends HeadersFragment {

    /**
     * Row adapter built by loadHeaders; while it is null or empty, the selection listener records
     * nothing.
     */
    private ArrayObjectAdapter adapter;
    List<String> headers;
    /**
     * Index of the last selected header, taken from the row id; it starts at 0, so a click before
     * any selection reports the first header.
     */
    int selectedIndex = 0;
    /**
     * Host activity set in onAttach; when it is null, a click only produces a toast message.
     */
    HeaderClickListener headerClickListener;

    public interface HeaderClickListener {
        void onHeaderClicked(int headerIndex);
    }

    public CustomHeadersFragment() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Every header view the bridge adapter creates gets the shared click listener and is made
        // focusable. The click itself carries no index, so the reported position comes from
        // selectedIndex.
        getBridgeAdapter().setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onCreate(ItemBridgeAdapter.ViewHolder viewHolder) {
                super.onCreate(viewHolder);
                View v = viewHolder.getViewHolder().view;
                v.setOnClickListener(onClickListener);
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
            }
        });
    }

    /**
     * The string at position i becomes a ListRow with id i and an empty item adapter, so
     * row.getId() maps back to the list position. For example, ["A","B"] gives rows with ids 0 and
     * 1. Each call replaces the previous adapter.
     */
    public void loadHeaders(List<String> headers) {
        this.headers = headers;
        adapter = new ArrayObjectAdapter();

        for (int i = 0; i < headers.size(); i++) {
            HeaderItem h = new HeaderItem(i, headers.get(i));
            ArrayObjectAdapter lAdapter = new ArrayObjectAdapter();
            ListRow lRow = new ListRow(i, h, lAdapter);
            adapter.add(i, lRow);
        }
        this.setAdapter(adapter);


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement HeaderClickListener.
        headerClickListener = (HeaderClickListener) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //set selectedItem listener to store selected index;
        this.setOnHeaderViewSelectedListener(getDefaultItemSelectedListener());
        setCustomPadding();
        setPresenterSelector(new SinglePresenterSelector(new MyRowHeaderPresenter()));
        customSetBackground(R.color.transparent_color);
        view.requestFocus();
    }

    private void setCustomPadding() {
        View v = this.getView();
        VerticalGridView gView = this.getVerticalGridView();
        // With clip-to-padding off, rows scroll into the padded area instead of being cut at its
        // edge.
        gView.setClipToPadding(false);
        // Left, top and right get 48 and bottom gets 100, each passed through Utils.dpToPx with
        // the activity.
        this.getVerticalGridView().setPadding(Utils.dpToPx(48, getActivity()), Utils.dpToPx(48, getActivity()), Utils.dpToPx(48, getActivity()), Utils.dpToPx(100, getActivity()));
    }

    /**
     * Set default w listener to mark selectedIndex;
     *
     * @return w
     */
    private OnHeaderViewSelectedListener getDefaultItemSelectedListener() {
        return new OnHeaderViewSelectedListener() {
            @Override
            public void onHeaderSelected(RowHeaderPresenter.ViewHolder o, Row row) {
                if (adapter == null || adapter.size() <= 0)
                    return;
                // The id was assigned as the list position in loadHeaders, so the int cast
                // recovers the index.
                int index = (int) row.getId();
                selectedIndex = index;
            }
        };
    }

    /**
     * One instance is shared by all header views and reports selectedIndex rather than the clicked
     * view's position, so the selection must update before the click.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (headerClickListener != null)
                headerClickListener.onHeaderClicked(selectedIndex);
            else
                ToastHelper.toast("headerClickListener == null");
        }

    };

    private void customSetBackground(int color) {
        try {
            // Looks up HeadersFragment's declared setBackgroundColor(int) and makes it accessible.
            // If lookup or invocation fails, the stack trace is printed and the background stays
            // as it was.
            Method setBackground = HeadersFragment.class.getDeclaredMethod("setBackgroundColor", int.class);
            setBackground.setAccessible(true);
            // The color resource id is resolved to a color value before the call.
            setBackground.invoke(this, getResources().getColor(color));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

}
