/*
 * Fragment that shows a single row of channel cards parsed from JSON. newInstance stores url and
 * title in the arguments bundle, and onCreate reads them back and builds the row presenter with a
 * custom header presenter. addChansRow must therefore run after onCreate: it builds a new adapter
 * each call, fills one titled row from the array and installs it as the fragment's adapter.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.os.Bundle;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ge.myvideo.tv.Leanback.presenters.ChannelPresenter;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.models.ItemChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChannelRowsFragment extends RowsFragment {
    String url;
    String title;
    private ListRow chansRow;
    ListRowPresenter listRowPresenter;
    ArrayObjectAdapter adapter;

    /**
     * The "url" and "title" keys here must match the ones read in onCreate.
     */
    public static ChannelRowsFragment newInstance(String url,String title) {
        ChannelRowsFragment fragment = new ChannelRowsFragment();
        Bundle args = new Bundle();
        args.putString("url",url);
        args.putString("title",title);
        fragment.setArguments(args);
        return fragment;
    }

    public ChannelRowsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            title = getArguments().getString("title");
        }
        ChannelPresenter channelPresenter = new ChannelPresenter();
        listRowPresenter = new ListRowPresenter();
        listRowPresenter.setHeaderPresenter(new MyRowHeaderPresenter());
    }

    /**
     * Each call replaces the whole adapter, so only the latest array is shown. Every array element
     * becomes an ItemChannel through ItemChannel.fromJSON, in array order.
     */
    public void addChansRow(JSONArray jsonArray){
        adapter = new ArrayObjectAdapter(listRowPresenter);
        ChannelPresenter cardPresenter = new ChannelPresenter();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        HeaderItem header = new HeaderItem(getString(R.string.included_packs));
        List<ItemChannel> movies = new ArrayList<ItemChannel>();
        for(int e=0;e<jsonArray.length();e++){
            movies.add(ItemChannel.fromJSON(jsonArray.optJSONObject(e)));
        }
        listRowAdapter.addAll(0,movies);
        adapter.notifyArrayItemRangeChanged(adapter.indexOf(chansRow),movies.size());
        chansRow = new ListRow(header, listRowAdapter);
        adapter.add(chansRow);
        // An empty array still ends in setAdapter, but with no rows, so nothing is shown instead
        // of an empty row under the header.
        if(movies.size()<=0)
            adapter.remove(chansRow);
        setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (null != root) {
            // Colour 0 is fully transparent, so whatever lies behind the fragment shows through.
            root.setBackgroundColor(0);
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
