/*
 * Presents each MovieVideo as a focusable SeasonCardView. Its title joins the video's title and
 * description, and Glide loads its main image from the thumb URL. onCreateViewHolder stores the
 * parent's context and the 340 by 200 dp card size in static fields, which binding and the holder
 * constructor read, so creation must come first. Unbinding clears the main image so a recycled
 * card doesn't show the previous picture.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.Utils;
import ge.myvideo.tv.Leanback.views.SeasonCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.MovieVideo;

import java.net.URI;

/**
 * Creates season card views and binds MovieVideo objects to them on demand.
 */
public class SeasonPresenter extends Presenter {

    /**
     * These are zero until the first onCreateViewHolder, then hold the pixel sizes of 340 dp by
     * 200 dp. All instances share them.
     */
    private static int CARD_WIDTH;
    private static int CARD_HEIGHT;

    /**
     * The ViewHolder constructor reads this field right after onCreateViewHolder sets it.
     */
    private static Context mContext;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ViewHolder cvh = null;
        mContext = parent.getContext();
        CARD_WIDTH = Utils.convertDpToPixel(mContext, 340);
        CARD_HEIGHT = Utils.convertDpToPixel(mContext, 200);

        SeasonCardView cardView = new SeasonCardView(mContext);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(mContext.getResources().getColor(R.color.fastlane_background));
        cvh = new ViewHolder(cardView);
        return cvh;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        MovieVideo movieVideo = (MovieVideo) item;
        ViewHolder vh = (ViewHolder) viewHolder;

        vh.setMovieVideo(movieVideo);
        // A null item is still stored on the holder, but the card's title and image stay as they
        // were.
        if(movieVideo!=null) {
            String uri = movieVideo.getThumb();
            // Title and description are joined by a single space, and a null part appears as the
            // text null.
            vh.mCardView.setTitle(movieVideo.getTitle() + " " + movieVideo.getDescription());
            vh.mCardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
            // A null thumbnail is passed on as a null URI.
            vh.updateCardViewImage(uri == null ? null : URI.create(uri));
        }

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.mCardView.setMainImage(null);
    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        cancelAnimationsRecursive(viewHolder.view);
    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder holder) {

    }

    static class ViewHolder extends Presenter.ViewHolder {
        private SeasonCardView mCardView;
        private Drawable mDefaultCardImage;
        private MovieVideo movieVideo;

        public void setMovieVideo(MovieVideo movieVideo) {
            this.movieVideo = movieVideo;
        }

        public MovieVideo getMovieVideo() {
            return movieVideo;
        }

        public ViewHolder(View view) {
            super(view);
            mCardView = (SeasonCardView) view;

            // Uses the static mContext, so a holder can only be built after onCreateViewHolder has
            // stored a context.
            mDefaultCardImage = mContext.getResources().getDrawable(R.drawable.movie);
        }

        public SeasonCardView getCardView() {
            return mCardView;
        }

        protected void updateCardViewImage(URI uri) {

            Context context = A.getContext();
            Glide.with(context)
                    .load(uri == null ? null : uri.toString())
                    .placeholder(R.drawable.placeholder_square)
                    .error(R.drawable.placeholder_wide)
                    .into(mCardView.getMainImageView());
        }
    }
}
