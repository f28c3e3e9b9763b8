/*
 * Inflates the movie list layout and attaches a MoviesAdapter, built with this fragment, to its
 * ListView.
 */
package ge.myvideo.tv.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.model.MovieInfo;

import java.util.List;

public class MoviesListFragment extends Fragment {

    private ListView movieList;
    List<MovieInfo> movies;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_movieslist, container, false);
        movieList = (ListView) rootView.findViewById(R.id.lv_movies);
        // A new adapter is created each time the view is rebuilt, because onCreateView runs again
        // after the fragment's view is destroyed.
        movieList.setAdapter(new MoviesAdapter(this));
        return rootView;
    }
}
