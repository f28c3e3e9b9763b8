/*
 * Turns Movie objects into detail cards. onBindViewHolder always stores the movie on the
 * ViewHolder. Only when the movie has an image URL does it copy the remaining fields to the card,
 * start a Glide cover load and attach the constructor's click listener. Unbinding clears the
 * cover, and detaching cancels running animations.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.views.MovieDetailCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.Movie;

import java.net.URI;

/**
 * Details card presenter. Binds a movie's cover, titles, description, ratings
 * and like/favourite state to a non-focusable detail card.
 */
public class MovieDetailsCardPresenter extends Presenter {
	private static final String TAG = "MoviePresenter";

	/**
	 * Handed to every bound card, so one handler receives the actions of all cards from this
	 * presenter.
	 */
	private final MovieDetailCardView.ActionClickListener actionClickListener;

	public MovieDetailsCardPresenter(MovieDetailCardView.ActionClickListener actionClickListener) {
		this.actionClickListener = actionClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		Context context = parent.getContext();

		MovieDetailCardView v = new MovieDetailCardView(context);
		// Not focusable, so focus does not land on the card view itself.
		v.setFocusable(false);
		v.setFocusableInTouchMode(false);

		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
		Movie movie = (Movie) item;
		ViewHolder holder = (ViewHolder) viewHolder;

		// Stored before the image check, so getMovie returns this movie even when the card fields
		// are left unset.
		holder.setItemMovie(movie);
		// A movie without an image URL leaves every card field and the listener as the previous
		// bind of this recycled view set them.
		if (movie.getImageUrl() != null) {
			holder.movieCardView.setTitleLocalized(movie.getTitleGeorgian());
			holder.movieCardView.setTitleOriginal(movie.getTitleOriginal());
			holder.movieCardView.setDescription(movie.getDescription());
			holder.movieCardView.setLikesCount(movie.getLikeTotal());
			holder.movieCardView.setDisLikesCount(movie.getDislikeTotal());
			holder.movieCardView.setIsLiked(movie.isLiked());
			holder.movieCardView.setIsDisLiked(movie.isDisliked());
			holder.movieCardView.setIsFavourite(movie.isFavorite());
			holder.movieCardView.setImdb(movie.getRating());
			holder.movieCardView.setYear(movie.getYear());

			// URI.create throws IllegalArgumentException for a URL that is not a valid URI, before
			// any Glide call.
			holder.updateCardViewImage(URI.create(movie.getImageUrl()));

            holder.movieCardView.setActionClickListener(actionClickListener);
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
		private MovieDetailCardView movieCardView;

		public ViewHolder(View view) {
			super(view);
			movieCardView = (MovieDetailCardView) view;
		}

		public Movie getMovie() {
			return itemMovie;
		}

		public void setItemMovie(Movie itemMovie) {
			this.itemMovie = itemMovie;
		}

		public MovieDetailCardView getCardView() {
			return movieCardView;
		}

		protected void updateCardViewImage(URI imageURI) {
			// thumbnail(0.1F) first shows a copy at one tenth of the full size; the tall
			// placeholder covers both loading and failure.
			Glide.with(A.getContext()).load(imageURI.toString()).placeholder(R.drawable.placeholder_tall)
					.error(R.drawable.placeholder_tall).thumbnail(0.1F).into(movieCardView.getCoverImageView());
		}
	}

}
