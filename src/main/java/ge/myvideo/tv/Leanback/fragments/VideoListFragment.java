/*
 * Fragment that lists MovieItem entries through a VideoListAdapter; tapping one opens
 * VideoPlayerActivity with the item's URL under the "DetailsURL" extra. It listens on the shared
 * EventBus for VideoListReloadEvent, and each event resets the adapter to the event's category and
 * loads it again. The adapter is created in onCreate and attached to the injected ListView in
 * onActivityCreated, so that order must hold.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ge.myvideo.tv.Leanback.activities.VideoPlayerActivity;
import ge.myvideo.tv.R;
import ge.myvideo.tv.adapter.VideoListAdapter;
import ge.myvideo.tv.event.VideoListReloadEvent;
import ge.myvideo.tv.model.MovieItem;
import ge.myvideo.tv.util.EventBus;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class VideoListFragment extends RoboFragment implements AdapterView.OnItemClickListener {
    @InjectView(R.id.llFragmentVideoList)
    ListView listView;

    private VideoListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new VideoListAdapter(R.layout.videos_list_item);
        EventBus.getInstance().register(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means reload events posted while the fragment is paused are not
        // received; onResume registers again.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The injected listView is only filled in once the fragment's view exists, so the adapter
        // is attached here rather than in onCreate.
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // getItemAtPosition reads from the adapter, and the cast assumes the adapter holds
        // MovieItem objects.
        MovieItem selectedMovie = (MovieItem) listView.getItemAtPosition(pos);
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("DetailsURL", selectedMovie.getUrl());
        getActivity().startActivity(intent);
    }

    @com.b.a.l
    public void onVideoListFragmentReload(VideoListReloadEvent event) {
        String categoryID = event.categoryId;
        // The loaded flag is reset, old items are cleared and the new category is set before load
        // runs, so load starts fresh on the new category.
        adapter.setAllLoaded(false);
        adapter.clear();
        adapter.setCategoryId(categoryID);
        adapter.load();
    }
}
