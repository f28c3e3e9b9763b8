package ge.myvideo.tv.Leanback.CustomClasses;

import android.app.Activity;
import android.os.Bundle;
import android.support.v17.leanback.b.g;
import android.support.v17.leanback.widget.ah;
import android.support.v17.leanback.widget.an;
import android.support.v17.leanback.widget.d_2;
import android.support.v17.leanback.widget.m;
import android.support.v17.leanback.widget.p;
import android.support.v17.leanback.widget.q;
import android.support.v17.leanback.widget.w;
import android.view.View;

import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.helpers.ToastHelper;
import ge.myvideo.tv.library.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Headers column whose clicks report the last selected header index to the hosting activity.
 */
public class CustomHeadersFragment extends g {

    private d_2 adapter;
    List<String> headers;
    int selectedIndex = 0;
    HeaderClickListener headerClickListener;

    public interface HeaderClickListener {
        void onHeaderClicked(int headerIndex);
    }

    public CustomHeadersFragment() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Replaces the bridge adapter's listener so every header view created later gets the click
        // listener and can take focus, touch mode included.
        getBridgeAdapter().c = new p.a_2() {
            @Override
            public void onCreate(p.c_2 viewHolder) {
                super.onCreate(viewHolder);
                View v = viewHolder.b.view;
                v.setOnClickListener(onClickListener);
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
            }
        };
    }

    /**
     * Builds one row per title, with the row id equal to its index, so onItemSelected can recover
     * the position from getId(). Each row gets an empty adapter.
     */
    public void loadHeaders(List<String> headers) {
        this.headers = headers;
        adapter = new d_2();

        for (int i = 0; i < headers.size(); i++) {
            m h = new m(i, headers.get(i));
            d_2 lAdapter = new d_2();
            q lRow = new q(i, h, lAdapter);
            adapter.a(i, lRow);
        }
        this.setAdapter(adapter);


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement HeaderClickListener, or this cast throws
        // ClassCastException.
        headerClickListener = (HeaderClickListener) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //set selectedItem listener to store selected index;
        this.setOnItemSelectedListener(getDefaultItemSelectedListener());
        // Runs after super.onViewCreated, because the padding code looks up the grid inside the
        // view it created.
        setCustomPadding();
        setPresenterSelector(new an(new MyRowHeaderPresenter()));
        customSetBackground(R.color.transparent_color);
        view.requestFocus();
    }

    private void setCustomPadding() {
        View v = this.getView();
        View gView = this.findGridViewFromRoot(v);
        // With clipping off, items can draw into the 48dp side padding and the 100dp bottom
        // padding.
        gView.setClipToPadding(false);
        this.findGridViewFromRoot(v).setPadding(Utils.dpToPx(48, getActivity()), Utils.dpToPx(48, getActivity()), Utils.dpToPx(48, getActivity()), Utils.dpToPx(100, getActivity()));
    }

    /**
     * Set default w listener to mark selectedIndex;
     *
     * @return w
     */
    private w getDefaultItemSelectedListener() {
        return new w() {
            @Override
            public void onItemSelected(Object o, ah row) {
                // Ignores selections that arrive before headers are loaded or while the list is
                // empty.
                if (adapter == null || adapter.a.size() <= 0)
                    return;
                int index = (int) row.getId();
                selectedIndex = index;
            }
        };
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sends the index stored by the selection listener, not the position of the clicked
            // view.
            if (headerClickListener != null)
                headerClickListener.onHeaderClicked(selectedIndex);
            else
                ToastHelper.toast("headerClickListener == null");
        }

    };

    private void customSetBackground(int color) {
        try {
            // setBackgroundColor is looked up on the base class by reflection. If the lookup or
            // call fails, the stack trace is printed and the background stays as it was.
            Method setBackground = g.class.getDeclaredMethod("setBackgroundColor", int.class);
            setBackground.setAccessible(true);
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
