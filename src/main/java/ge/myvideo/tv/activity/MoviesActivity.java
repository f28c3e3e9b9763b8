/*
 * Shows a horizontal, paged list of movies with filter, category and year spinners and a search
 * dialog. onContentReady builds the list view and adapter around the shared movies list, attaches
 * the listeners and sends the first API request. The spinners' listeners call filterBy, which
 * changes listUrl and reloads from position 0. loadMore pages results in blocks of 80, gated by
 * the initialized, allLoaded and loadingMore flags and by the distance from the end of the list.
 * Choosing a movie sends it as JSON to MoviesSingleActivity.
 */
package ge.myvideo.tv.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import ge.myvideo.tv.NoDefaultSpinner;
import ge.myvideo.tv.R;
import ge.myvideo.tv.adapters.MovieAdapter;
import ge.myvideo.tv.core.AppUtils;
import ge.myvideo.tv.model.Category;
import ge.myvideo.tv.model.Filter;
import ge.myvideo.tv.model.MovieInfo;
import ge.myvideo.tv.helpers.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

public class MoviesActivity extends BaseActivity {
    TwoWayView moviesView;
    ImageButton searchButton;
    AlertDialog searchDialog;
    Drawable placeholderDrawable;
    private View loadingView;

    /**
     * While this stays empty, loadMore does nothing. filterBy and resetFilters set it.
     */
    String listUrl = "";

    /**
     * Filled by loadFilters with the URL of the filter at index 2, which is left out of the
     * filters spinner.
     */
    String yearFilterId = "";
    NoDefaultSpinner filtersSpinner;
    NoDefaultSpinner categoriesSpinner;
    NoDefaultSpinner yearSpinner;
    List<MovieInfo> movies;
    List<Filter> filters;
    List<Category> categories;
    MovieAdapter moviesAdapter;

    /**
     * initialized gates both filterBy and loadMore. loadMore sets loadingMore to true so a second
     * page request is not sent while one is in flight.
     */
    boolean refreshing = false;
    boolean allLoaded = false;
    boolean loadingMore = false;
    boolean clearOnLoad = true;
    boolean initialized = false;
    FilterMode filterMode = FilterMode.FILTER;
    /**
     * Index 0 holds the "all" label and the remaining entries follow the order of filters, so
     * spinner position p maps to filters.get(p - 1).
     */
    String[] filterNames;

    AdapterView.OnItemSelectedListener yearListener = new YearSelectedListener(this);

    private AdapterView.OnItemSelectedListener filterListener = new FilterSelectedListener(this);

    private AdapterView.OnItemSelectedListener categoryListener = new CategorySelectedListener(this);

    // fills the year spinner with "all" followed by the years 2014 down to 1915
    void setupYearSpinner() {
        yearSpinner = (NoDefaultSpinner) findViewById(R.id.year_spinner);
        yearSpinner.setOnItemSelectedListener(yearListener);
        ArrayList<String> years = new ArrayList<String>();
        years.add(getString(R.string.all));
        // This gives 100 year entries after the "all" item at position 0, and loadMore compares
        // against that label.
        for (int year = 2014; year > 1914; year--) {
            years.add(String.valueOf(year));
        }
        ArrayAdapter<String> adapter = new YearSpinnerAdapter(this, this, years, years);
        adapter.setDropDownViewResource(R.layout.custom_spinner);
        yearSpinner.setAdapter(adapter);
    }

    /**
     * The movie goes across as a JSON string extra. toJson can throw JSONException, which is
     * passed to the caller.
     */
    void openMovie(int position) throws JSONException {
        String movieJson = movies.get(position).toJson().toString();
        Intent intent = new Intent(this, MoviesSingleActivity.class);
        intent.putExtra(MoviesSingleActivity.EXTRA_MOVIE, movieJson);
        startActivity(intent);
    }

    /**
     * Does nothing until initialized is true. Positions are shifted by one because position 0 of
     * each spinner is a label, so filter position 3 reads filters.get(2). The list is cleared and
     * the adapter notified before reloading from 0. Any other mode keeps the current listUrl.
     */
    void filterBy(FilterMode mode, int position) {
        System.out.println("TGIO filterBy = [" + mode + "], position = [" + position + "]");
        if (initialized) {
            movies.clear();
            moviesAdapter.notifyDataSetChanged();
            switch (mode) {
                case FILTER:
                    clearOnLoad = true;
                    // Like CATEGORY, FILTER resets allLoaded so the new list is fetched.
                    allLoaded = false;
                    listUrl = filters.get(position - 1).getUrl();
                    break;
                case CATEGORY:
                    listUrl = categories.get(position - 1).getUrl();
                    allLoaded = false;
                    clearOnLoad = true;
                    break;
                default:
                    break;
            }
            filterMode = mode;
            loadMore(0);
        }
    }

    /**
     * Returns each spinner to its label row, empties the list and reloads from the default list
     * URL.
     */
    void resetFilters() {
        if (yearSpinner.getSelectedItemPosition() != 0) {
            yearSpinner.setSelection(0);
        }
        if (categoriesSpinner.getSelectedItemPosition() != 0) {
            categoriesSpinner.setSelection(0);
        }
        if (filtersSpinner.getSelectedItemPosition() != 0) {
            filtersSpinner.setSelection(0);
        }
        movies.clear();
        moviesAdapter.notifyDataSetChanged();
        listUrl = AppUtils.getUrl(11);
        loadMore(0);
    }

    public MoviesActivity() {
        requiresInternet = true;
        layoutId = R.layout.activity_movies;
        screenName = "Movies Activity";
    }

    @Override
    protected final void onContentReady() {
        loadingView = findViewById(R.id.llFullBuffering);
        moviesView = (TwoWayView) findViewById(R.id.twoWay);
        moviesView.a(org.lucasr.twowayview.l.a);

        moviesView.a();

        moviesView.setDrawingCacheBackgroundColor(Color.RED);

        moviesView.b(org.lucasr.twowayview.i.b);
        moviesView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        moviesView.setOnItemSelectedListener(new FilterItemSelectedListener(this));
        moviesView.setOnItemClickListener(new MovieItemClickListener(this));

        moviesView.a(new MovieScrollListener(this));

        // The adapter is given this same list, so clearing it and calling notifyDataSetChanged
        // keeps the view in step.
        movies = new ArrayList<MovieInfo>();
        moviesAdapter = new MovieAdapter(this, movies, placeholderDrawable);
        moviesAdapter.registerDataSetObserver(new MovieDataObserver(this));

        moviesView.a(moviesAdapter);

        searchButton = (ImageButton) findViewById(R.id.searchBTN);
        searchButton.setOnClickListener(new SearchClickListener(this));

        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutReadyListener(this);

        moviesView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The reply is handled by MoviesResponseListener, which receives this activity.
        ApiRequest.send(AppUtils.getUrl(10), 1, 3600,
                new MoviesResponseListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final void onBufferingStart() {
        super.onBufferingStart();
        loadingView.setVisibility(View.VISIBLE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int displayHeight = dm.heightPixels;
        float densityHeight = dm.density;
        int displayWidth = dm.widthPixels;
        float densityWidth = dm.density;

    }

    @Override
    public final void onBufferingEnd() {
        super.onBufferingEnd();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The entry at index 2 is kept out of the spinner and only its URL is stored. filterNames has
     * one slot per array entry: the "all" label takes the first, and the remaining filters fill
     * the rest. For example, 5 entries give filters from indices 0, 1, 3 and 4, shown at positions
     * 1 to 4. The drop-down layout is set on the adapter after it is attached to the spinner.
     */
    final void loadFilters(JSONArray filtersArray) throws JSONException {
        filters = new ArrayList<Filter>();
        filtersSpinner = (NoDefaultSpinner) findViewById(R.id.filters_spinner);
        for (int i = 0; i < filtersArray.length(); i++) {

            if (i != 2) {
                JSONObject currentFilter = filtersArray.getJSONObject(i);
                Filter f = new Filter(currentFilter);
                filters.add(f);
            } else {
                JSONObject currentFilter = filtersArray.getJSONObject(i);
                Filter yearFilter = new Filter(currentFilter);
                yearFilterId = yearFilter.getUrl();
            }
        }
        filterNames = new String[filtersArray.length()];
        filterNames[0] = getString(R.string.all);
        for (int k = 0; k < filters.size(); k++) {
            filterNames[k + 1] = filters.get(k).getName();
        }
        ArrayAdapter<String> adapter = new FilterSpinnerAdapter(this, getApplicationContext(), filterNames);

        filtersSpinner.setAdapter(adapter);

        adapter.setDropDownViewResource(R.layout.custom_spinner);
        filtersSpinner.setOnItemSelectedListener(filterListener);

    }

    /**
     * Each category needs cat_id, cat_url and cat_name, and getInt or getString throws
     * JSONException if one is missing. Names move up one slot so position 0 can hold the
     * "categories" label, which matches the position - 1 lookup in filterBy.
     */
    final void loadCategories(JSONArray categoriesArray) throws JSONException {

        categories = new ArrayList<Category>();
        String[] catName = new String[categoriesArray.length() + 1];
        catName[0] = getString(R.string.categories);
        for (int j = 1; j < categoriesArray.length() + 1; j++) {
            JSONObject currentCategory = categoriesArray.getJSONObject(j - 1);
            Category c = new Category(currentCategory.getInt("cat_id"), currentCategory.getString("cat_url"),
                    currentCategory.getString("cat_name"));
            categories.add(c);
            catName[j] = currentCategory.getString("cat_name");
        }
        categoriesSpinner = (NoDefaultSpinner) findViewById(R.id.categories_spinner);

        ArrayAdapter<String> adapter = new CategorySpinnerAdapter(this, getApplicationContext(), catName, catName);

        categoriesSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(R.layout.custom_spinner);
        categoriesSpinner.setOnItemSelectedListener(categoryListener);
    }

    /**
     * Loads only when the list is empty or already holds at least 80 items. A first page shorter
     * than 80 therefore stops further paging. The user must also be within 16 items of the end.
     * For example, with 80 items and currentPos 70 the gap is 10, so the next page is requested
     * with per_page=80.
     */
    public final void loadMore(int currentPos) {
        if (!listUrl.equals("") && initialized
                && (moviesAdapter.getCount() <= 0 || moviesAdapter.getCount() >= 80)
                && !allLoaded && !loadingMore && (moviesAdapter.getCount() - currentPos) < 16) {

            loadingMore = true;

            // per_page carries the current item count, which acts as the offset for the next block
            // of 80.
            String postData = "&per_page=" + moviesAdapter.getCount() + "&limit=80";
            String url = listUrl + postData;
            String currentYearSelected = yearSpinner.getSelectedItem().toString();

            if (!currentYearSelected.equals(getString(R.string.all))) {
                // With a year chosen, the URL is rebuilt from listUrl plus the year alone, so the
                // paging parameters are not sent.
                url = listUrl + "&year=" + currentYearSelected;
            }

            if (!url.equals("")) {
                onBufferingStart();
                ApiRequest.send(url, 1, 3600, new MoreMoviesResponseListener(
                        this));
            }
        }
    }

    @Override
    protected final void initScreen() {

    }

    /**
     * Builds the search dialog from its layout. The text field's editor action is linked to the
     * submit button, and the button listener reads the field. Focus is set from a posted runnable
     * so it runs after the dialog's view has been laid out.
     */
    protected final void showSearchDialog() {
        View searchView = getLayoutInflater().inflate(R.layout.dialog_search, null);
        EditText searchMovie = (EditText) searchView.findViewById(R.id.etSearchField);
        Button searchButton = (Button) searchView.findViewById(R.id.bSearchSubmit);
        TextView.OnEditorActionListener editorListener = new SearchEditorActionListener(this, searchButton);

        searchMovie.setOnEditorActionListener(editorListener);
        searchButton.setTypeface(AppUtils.getTypeface(0));
        searchButton.setText(this.getString(R.string.search_button));
        searchButton.setOnClickListener(new SearchSubmitListener(this, searchMovie));

        AlertDialog.Builder searchDialogBuilder = new AlertDialog.Builder(MoviesActivity.this);

        searchDialogBuilder.setView(searchView);
        searchDialog = searchDialogBuilder.setView(searchView).create();
        searchDialog.show();
        searchView.post(new SearchFocusRunnable(this, searchView));

    }

}
