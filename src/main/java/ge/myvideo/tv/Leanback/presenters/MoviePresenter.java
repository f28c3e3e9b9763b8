/*
 * Builds focusable movie poster cards and binds Movie items to them. onCreateViewHolder converts
 * the 250 by 344 dp card size to pixels for the current screen. onBindViewHolder stores the movie
 * and, only for movies with an image URL, sets the titles, those pixel dimensions, the additional
 * info and a Glide cover load. Unbinding clears the cover, and detaching cancels running
 * animations.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.Utils;
import ge.myvideo.tv.Leanback.views.MovieCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.Movie;

import java.net.URI;

public class MoviePresenter extends Presenter {

	private static final String TAG = "MoviePresenter";

	/**
	 * Static and shared by all instances; they start as plain numbers and hold pixel values only
	 * after the first onCreateViewHolder, which rewrites them from the latest context.
	 */
	private static int CARD_WIDTH = 250;
	private static int CARD_HEIGHT = 344;


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {

		Context context = parent.getContext();

		// Recomputed for every created view, so the stored size follows the context of the most
		// recent parent.
		CARD_WIDTH = Utils.convertDpToPixel(context, 250);
		CARD_HEIGHT = Utils.convertDpToPixel(context, 344);

		MovieCardView movieCardView = new MovieCardView(context);
		movieCardView.setFocusable(true);
		movieCardView.setFocusableInTouchMode(true);

		return new ViewHolder(movieCardView);
	}

	@Override
	public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
		Movie movie = (Movie) item;
		ViewHolder holder = (ViewHolder) viewHolder;

		holder.setItemMovie(movie);
		// Without an image URL, the recycled card keeps what the previous bind wrote.
		if (movie.getImageUrl() != null) {
			holder.movieCardView.setTitleLocalized(movie.getTitleGeorgian());
			holder.movieCardView.setTitleOriginal(movie.getTitleOriginal());
			// Reads the static size, which is already in pixels here because a holder must be
			// created, and so onCreateViewHolder must run, before it can be bound.
			holder.movieCardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
			holder.movieCardView.setAdditionalInfo(movie.getAdditionalInfo());
			holder.updateCardViewImage(URI.create(movie.getImageUrl()));
		}
	}

	@Override
	public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
		((ViewHolder) viewHolder).getCardView().getCoverImageView().setImageDrawable(null);
	}

	@Override
	public void onViewDetachedFromWindow(Presenter.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		cancelAnimationsRecursive(holder.view);
	}



	static class ViewHolder extends Presenter.ViewHolder {

		private Movie itemMovie;
		private MovieCardView movieCardView;

        public ViewHolder(View view) {
            super(view);
            movieCardView = (MovieCardView) view;
        }

        public Movie getMovie() {
            return itemMovie;
        }

        public void setItemMovie(Movie itemMovie) {
            this.itemMovie = itemMovie;
        }

        public MovieCardView getCardView() {
            return movieCardView;
        }

        /**
         * thumbnail(0.1F) first shows a copy at one tenth of the full size; the tall placeholder
         * covers both loading and failure.
         */
        protected void updateCardViewImage(URI imageURI) {
			Glide.with(A.getContext()).load(imageURI.toString()).placeholder(R.drawable.placeholder_tall)
					.error(R.drawable.placeholder_tall).thumbnail(0.1F).into(movieCardView.getCoverImageView());
        }
    }
}
