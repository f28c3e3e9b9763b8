/*
 * Shows a list of user channels. The ChannelAdapter is created once in onCreate, bound to the
 * injected ListView once the activity exists, and refilled whenever a UserChannelReloadEvent
 * arrives on the EventBus with a category id. Tapping a row opens VideoUserPageActivity for that
 * channel's user.
 */
package ge.myvideo.tv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.VideoUserPageActivity;
import ge.myvideo.tv.adapter.ChannelAdapter;
import ge.myvideo.tv.model.ChannelInfo;
import ge.myvideo.tv.event.UserChannelReloadEvent;
import ge.myvideo.tv.util.EventBus;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class UserChannelListFragment extends RoboFragment implements AdapterView.OnItemClickListener {
    @InjectView(R.id.llFragmentVideoList)
    ListView channelList;
    private ChannelAdapter channelAdapter;
    /**
     * Tracks bus registration, so onResume registers only after onPause has unregistered and never
     * repeats the register done in onCreate.
     */
    private boolean registeredOnBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelAdapter = new ChannelAdapter();

        EventBus.getInstance().register(this);
        registeredOnBus = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!registeredOnBus) {
            EventBus.getInstance().register(this);
            registeredOnBus = true;
        }

    }

    @Override
    public void onPause(){
        super.onPause();

        // Unregistering on every pause means reload events posted while the fragment is paused are
        // not received.
        EventBus.getInstance().unregister(this);
        registeredOnBus = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreateView because the InjectView field is filled only after
        // the view has been created.
        channelList.setOnItemClickListener(this);
        channelList.setAdapter(channelAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChannelInfo i = (ChannelInfo) channelList.getItemAtPosition(position);
        // open channel user page

        Intent intent = new Intent(getActivity(), VideoUserPageActivity.class);
        // The user id is passed under the "userId" extra key, and the receiving activity has to
        // read that same key.
        intent.putExtra("userId", i.getUserId());
        startActivity(intent);
    }

    @Subscribe
    public void onUserChannelListFragmentReload(UserChannelReloadEvent videoListEvent) {
        // Resets the adapter's loading flag and clears its contents before switching category, so
        // the load that follows starts from an empty list for the new category.
        String categoryId = videoListEvent.categoryId;
        channelAdapter.setLoading(false);
        channelAdapter.clear();
        channelAdapter.setCategoryId(categoryId);
        channelAdapter.load();
    }
}
