/*
 * Shows Movie items as focusable poster cards in a Leanback row and loads each cover image with
 * Glide. onCreateViewHolder builds the card and converts the card size from dp to pixels, storing
 * it in static fields. onBindViewHolder passes that size to the card before starting the image
 * load. Unbinding clears the cover drawable so a recycled card does not keep the previous poster.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.Utils;
import ge.myvideo.tv.Leanback.views.MovieCardViewUpsideDown;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.Movie;

import java.net.URI;

public class MoviePresenterUpsideDown extends Presenter {
    /**
     * Both size fields are overwritten with converted pixel values each time onCreateViewHolder
     * runs; being static, they are shared by every instance of this presenter.
     */
    private static int CARD_WIDTH = 250;
    private static int CARD_HEIGHT = 344;
    private static final String TAG = "MoviePresenter";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();


        // The conversion uses the parent's context, so the result follows that display's density
        // rather than the raw 250 and 344 values.
        CARD_WIDTH = Utils.convertDpToPixel(context, 250);
        CARD_HEIGHT = Utils.convertDpToPixel(context, 344);

        MovieCardViewUpsideDown cardView = new MovieCardViewUpsideDown(context);
        // Both focus flags are set so the card can be selected and receive focus in a Leanback
        // row.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(context.getResources().getColor(R.color.fastlane_background));

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        Movie movie = (Movie) item;

        ViewHolder vh = ((ViewHolder) viewHolder);
        // The movie is stored before the image check, so getMovie returns it even when the card
        // gets no title or image.
        vh.setItemMovie(movie);


        // Titles, dimensions and the image are applied only when the movie has an image URL;
        // otherwise the card keeps whatever those views already show.
        if (movie.getImageUrl() != null) {

            vh.movieCardView.setTitleLocalized(movie.getTitleGeorgian());
            vh.movieCardView.setTitleOriginal(movie.getTitleOriginal());


            vh.movieCardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);

            // URI.create throws IllegalArgumentException for a malformed URL string; the URI is
            // turned back into a string for Glide.
            vh.updateCardViewImage(URI.create(movie.getImageUrl()));
        }
    }

    /**
     * Only the cover drawable is reset here; the titles are replaced on the next bind that has an
     * image URL.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ((ViewHolder) viewHolder).movieCardView.getCoverImageView().setImageDrawable(null);
    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        cancelAnimationsRecursive(viewHolder.view);
    }

    /**
     * Holds the card view, cast once at construction, together with the Movie last bound to it.
     */
    static class ViewHolder extends Presenter.ViewHolder {
        private MovieCardViewUpsideDown movieCardView;
        private Movie itemMovie;

        public ViewHolder(View view) {
            super(view);
            movieCardView = (MovieCardViewUpsideDown) view;
        }

        public Movie getMovie() {
            return itemMovie;
        }


        public void setItemMovie(Movie itemMovie) {
            this.itemMovie = itemMovie;
        }

        public MovieCardViewUpsideDown getCardView() {
            return movieCardView;
        }

        protected void updateCardViewImage(URI uri) {


            // placeholder_tall is shown while loading and also when the load fails.
            Glide.with(A.getContext())
                    .load(uri.toString())
                    .placeholder(R.drawable.placeholder_tall)
                    .error(R.drawable.placeholder_tall)
                    .into(movieCardView.getCoverImageView());

        }
    }
}
