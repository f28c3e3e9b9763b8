/*
 * Feeds a movie grid that pages itself from a remote JSON array while the user scrolls. Every
 * getView call asks checkLoad whether the bound position is near the end. If so, one request goes
 * out through VMCache using the current count as offset, and its callback appends the parsed
 * movies and notifies the grid. mIsExecuting limits this to one request at a time, and mNoMoreData
 * stops paging after a short page.
 */
package ge.myvideo.tv.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoviesGridAdapter extends BaseGridAdapter<Movie> {
	/**
	 * Page size asked of the server; a response shorter than this ends paging.
	 */
	private static final int mLimit = 40;
	/**
	 * Optional; when set, its selected item fills the year parameter of each request.
	 */
	private Spinner mYearSpinner;

	public MoviesGridAdapter() {
		this(R.layout.movies_grid_item);
	}

	public MoviesGridAdapter(Spinner yearSpinner) {
		this(R.layout.movies_grid_item);
		mYearSpinner = yearSpinner;
	}

	public MoviesGridAdapter(int layout) {
		super(layout);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Movie movie = getItem(position);
		// Runs before binding, so the next page is requested while the user is still some rows
		// away from the end.
		checkLoad(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(mLayout, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.movieTitleGeorgian = (TextView) convertView.findViewById(R.id.tvMoviesGridItemTitleGeorgian);
			viewHolder.movieTitleOriginal = (TextView) convertView.findViewById(R.id.tvMoviesGridItemTitleOriginal);
			viewHolder.movieYear = (TextView) convertView.findViewById(R.id.tvMoviesGridItemYear);
			viewHolder.movieRating = (TextView) convertView.findViewById(R.id.tvMoviesGridItemRating);
			viewHolder.movieImage = (NetworkImageView) convertView.findViewById(R.id.ivMoviesGridItemImage);
			viewHolder.ivRating = (ImageView) convertView.findViewById(R.id.ivMoviesRating);
			viewHolder.ivYear = (ImageView) convertView.findViewById(R.id.ivMoviesYear);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.movieImage.setImageUrl(movie.getImageUrl(), A.getImageLoader());

		// Only this layout gets titles, year and rating; any other layout binds the poster image
		// alone.
		if (mLayout == R.layout.movies_similar_grid_item) {
			viewHolder.movieTitleGeorgian.setTypeface(A.getFont(2));
			viewHolder.movieTitleGeorgian.setText(Html.fromHtml(movie.getTitleGeorgian()));
			viewHolder.movieTitleOriginal.setText(Html.fromHtml(movie.getTitleOriginal()));

			// Views hidden for an empty year are made visible again when a recycled row is bound
			// to a later movie that has a year.
			if ("".equals(movie.getYear())) {
				viewHolder.ivYear.setVisibility(View.GONE);
				viewHolder.movieYear.setVisibility(View.GONE);
			} else {
				viewHolder.ivYear.setVisibility(View.VISIBLE);
				viewHolder.movieYear.setVisibility(View.VISIBLE);
				viewHolder.movieYear.setText(movie.getYear());
			}

			// Rating follows the same rule as the year: hidden with its icon when empty, otherwise
			// shown again and filled.
			if ("".equals(movie.getRating())) {
				viewHolder.ivRating.setVisibility(View.GONE);
				viewHolder.movieRating.setVisibility(View.GONE);
			} else {
				viewHolder.ivRating.setVisibility(View.VISIBLE);
				viewHolder.movieRating.setVisibility(View.VISIBLE);
				viewHolder.movieRating.setText(movie.getRating());
			}
		}

		return convertView;
	}

	@Override
	public void checkLoad(int position) {
		// Loads when fewer than 16 items lie past position: with 40 items, position 25 gives 15
		// and a request, while position 20 gives 20 and none. On an empty adapter, load() gives 0
		// - 0 and starts the first page.
		if (!mNoMoreData && !mIsExecuting && getCount() - position < 16) {
			mIsExecuting = true;

			String year = "year=";
			if (mYearSpinner != null) {
				year = "year=" + mYearSpinner.getSelectedItem().toString();
			}
			// Parameters are joined with "&", so mUrl must already carry its own query. With 40
			// items loaded and 2010 selected the suffix is "&per_page=40&limit=40&year=2010", and
			// without a spinner the year parameter stays empty.
			final String url = mUrl + "&per_page=" + this.getCount() + "&limit=" + mLimit + "&" + year;

			H.log("MoviesGridAdapter: need JSON!");

			VMCache.getData(url, VMCache.REQ_JSON_ARRAY, 3600,
					new VMCache.onGetDataReceivedListener<JSONArray>() {

						@Override
						public void onGetData(JSONArray data) {
							H.log("MoviesGridAdapter: JSON Received");

							// A full page of 40 keeps paging open, so only a later, shorter page
							// stops it.
							if (data.length() < mLimit) {
								mNoMoreData = true;
							}

							for (int i = 0; i < data.length(); i++) {
								JSONObject jse = data.optJSONObject(i);
								// Elements that are not objects, or that carry an "error" key, are
								// skipped but still count toward the page length checked above.
								if (jse != null) {
									if (!jse.has("error")) {
										MoviesGridAdapter.this.add(Movie.fromJSON(jse));
									}
								}
							}

							// Cleared only here, so no further page is requested until a response
							// has arrived.
							mIsExecuting = false;
							MoviesGridAdapter.this.notifyDataSetChanged();
						}
					}
			);
		}
	}

	class ViewHolder {
		TextView movieTitleGeorgian, movieTitleOriginal, movieYear, movieRating;
		NetworkImageView movieImage;
		ImageView ivYear, ivRating;
	}
}
