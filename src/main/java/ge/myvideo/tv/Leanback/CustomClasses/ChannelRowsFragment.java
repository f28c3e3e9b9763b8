package ge.myvideo.tv.Leanback.CustomClasses;

import android.os.Bundle;
import android.support.v17.leanback.b.i;
import android.support.v17.leanback.widget.d_2;
import android.support.v17.leanback.widget.m;
import android.support.v17.leanback.widget.q;
import android.support.v17.leanback.widget.r;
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

/**
 * Rows fragment showing one row of channels parsed from JSON; url and title come from the
 * arguments bundle.
 */
public class ChannelRowsFragment extends i {
    String url;
    String title;
    private q chansRow;
    r listRowPresenter;
    d_2 adapter;

    /**
     * Use this factory so url and title survive fragment recreation through the arguments.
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
        listRowPresenter = new r();
        listRowPresenter.setHeaderPresenter(new MyRowHeaderPresenter());
    }

    /**
     * Each call builds a new adapter and row from the array; entries are parsed with
     * optJSONObject, so a missing object is passed on to ItemChannel.fromJSON as is.
     */
    public void addChansRow(JSONArray jsonArray){
        adapter = new d_2(listRowPresenter);
        ChannelPresenter cardPresenter = new ChannelPresenter();
        d_2 listRowAdapter = new d_2(cardPresenter);
        m header = new m(getString(R.string.included_packs));
        List<ItemChannel> movies = new ArrayList<ItemChannel>();
        for(int e=0;e<jsonArray.length();e++){
            movies.add(ItemChannel.fromJSON(jsonArray.optJSONObject(e)));
        }
        listRowAdapter.a(0,movies);
        // This runs before chansRow is given its new value, so it operates on the row from the
        // previous call, or on null the first time.
        adapter.a(adapter.a(chansRow),movies.size());
        chansRow = new q(header, listRowAdapter);
        adapter.b(chansRow);
        // An empty channel list leaves the row out of the adapter before it is attached.
        if(movies.size()<=0)
            adapter.c(chansRow);
        setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (null != root) {
            // A transparent root lets the activity background show through.
            root.setBackgroundColor(0);
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
