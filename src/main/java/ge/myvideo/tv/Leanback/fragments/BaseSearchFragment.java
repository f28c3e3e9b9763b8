/*
 * Provides a leanback search screen whose results adapter holds list rows. A query change of three
 * or more characters clears the results, and after one second with no further change, onSearch
 * runs with the latest text. onSearch routes to getSuggestions while wantSuggestion is set and to
 * doSearch otherwise; doSearch clears the flag, and focus returning to the text box sets it again.
 * Both versions here only log the URL-encoded query.
 */
package ge.myvideo.tv.Leanback.fragments;

import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.SearchFragment;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SpeechRecognitionCallback;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import android.text.TextUtils;
import android.view.View;

import ge.myvideo.tv.Leanback.presenters.MoviePresenterUpsideDown;
import ge.myvideo.tv.Leanback.presenters.MyRowHeaderPresenter;
import ge.myvideo.tv.Leanback.presenters.TextViewPresenter;
import ge.myvideo.tv.Leanback.presenters.VideoPresenterUpsideDown;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.models.ItemVideo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BaseSearchFragment extends SearchFragment
            implements SearchFragment.SearchResultProvider, OnItemViewClickedListener, View.OnFocusChangeListener {
    private static final String TAG = "BaseSearchFragment";

    private SearchBar mSearchBar;
    public static final int SEARCH_DELAY_MS = 1000;

    /**
     * Bound to the constructing thread's looper; queryByWords posts mDelayedLoad to it.
     */
    public Handler mHandler = new Handler();
    /**
     * One reusable runnable: removing and reposting it restarts the delay, so only the last text
     * within the delay is searched.
     */
    public SearchRunnable mDelayedLoad;
    public ArrayObjectAdapter mRowsAdapter;
    public ArrayObjectAdapter adapter;
    public ListRow resultRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this callback set, a speech request runs the empty body below instead of leanback's
        // own recognizer.
        setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
            public void recognizeSpeech() {

            }
        });
        // Maps item classes to card presenters for use inside result rows; mRowsAdapter itself
        // presents only ListRows.
        presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(Movie.class, new MoviePresenterUpsideDown());
        presenterSelector.addClassPresenter(ItemVideo.class, new VideoPresenterUpsideDown());
        presenterSelector.addClassPresenter(String.class, new TextViewPresenter());
        ListRowPresenter rowPresenter = new ListRowPresenter();
        rowPresenter.setHeaderPresenter(new MyRowHeaderPresenter());
        mRowsAdapter = new ArrayObjectAdapter(rowPresenter);


        setSearchResultProvider(BaseSearchFragment.this);
        setOnItemViewClickedListener(this);
        mDelayedLoad = new SearchRunnable();
    }
    ClassPresenterSelector presenterSelector;

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The speech orb becomes invisible but keeps its place in the layout.
        view.findViewById(R.id.lb_search_bar_speech_orb).setAlpha(0f);
        final View searchBox = view.findViewById(R.id.lb_search_text_editor);
        // Focus and the focus listener are applied after 500 ms, so focus changes before then do
        // not set wantSuggestion.
        searchBox.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchBox.requestFocus();
                searchBox.setOnFocusChangeListener(BaseSearchFragment.this);
            }
        }, 500);
        view.setBackground(getActivity().getResources().getDrawable(R.drawable.wallpaper));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            wantSuggestion = true;
        }
    }

    boolean wantSuggestion = true;

    public void onSearch(String s) {
        if (wantSuggestion) {
            getSuggestions(s);
        } else {
            doSearch(s);
        }
    }

    public void getSuggestions(String s) {
        H.log(TAG, "getSuggestions = " + filterString(s));
    }

    public void doSearch(String s) {
        wantSuggestion = false;
        H.log(TAG, "doSearch = " + filterString(s));
    }

    /**
     * Returns the query URL-encoded as UTF-8, e.g. a space becomes '+'; if encoding fails, the
     * input comes back unchanged.
     */
    public String filterString(String input) {
        try {
            input = URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return input;
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return mRowsAdapter;
    }


    private void queryByWords(String s) {
        H.log(TAG, "queryByWords = " + filterString(s));
        // Text shorter than three characters neither clears the results nor schedules a search.
        if (s.length() >= 3) {
            mRowsAdapter.clear();
            if (!TextUtils.isEmpty(s)) {
                mDelayedLoad.setSearchQuery(s);
                mHandler.removeCallbacks(mDelayedLoad);
                // Removing before posting restarts the one-second wait on each change, e.g. typing
                // abc and then abcd within a second searches only abcd.
                mHandler.postDelayed(mDelayedLoad, 1000);
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // Returning true marks the text event as handled.
        queryByWords(newQuery);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        queryByWords(query);
        return true;
    }

    class SearchRunnable implements Runnable {
        private volatile String searchQuery;

        public SearchRunnable() {
        }

        @Override
        public void run() {
            // Reads the query when the runnable executes, not when it was posted.
            onSearch(searchQuery);

        }

        public void setSearchQuery(String searchQuery) {
            this.searchQuery = searchQuery;
        }

    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                              RowPresenter.ViewHolder rowViewHolder, Row row) {
    }
}
