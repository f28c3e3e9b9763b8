package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.views.MovieVideoCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.MovieVideo;
import ge.myvideo.tv.library.util.Utils;

import java.net.URI;

/**
 * Presenter for MovieVideo cards; the listener is handed to every card it creates.
 */
public class MovieVideoPresenter extends Presenter {
    MovieVideoCardView.LanguageSelectListener listener;

    public MovieVideoPresenter(MovieVideoCardView.LanguageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Creates a non-focusable card view wired to the language select listener.
     *
     * @param parent ViewGroup from which the returned view hierarchy may be parented.
     * @return Corresponding ViewHolder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        final Context context = parent.getContext();


        // Cards are not focusable, so selection falls to the language or play controls inside
        // them.
        final MovieVideoCardView cardView = new MovieVideoCardView(context, listener);

        cardView.setFocusable(false);
        cardView.setFocusableInTouchMode(false);
        cardView.setBackgroundColor(context.getResources().getColor(R.color.fastlane_background));

        return new ViewHolder(cardView);
    }

    /**
     * Called to bind a ViewHolder to an item.
     * @param viewHolder The ViewHolder which should be bound to the adapter
     * @param item       The object
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        MovieVideo movieVideo = (MovieVideo) item;

        // Items without a thumbnail are skipped entirely, so a recycled card keeps its previous
        // content and languages.
        if (movieVideo.getThumb() != null) {
            ViewHolder vh = (ViewHolder) viewHolder;


            vh.mCardView.setMovieVideo(movieVideo);
            vh.mCardView.setTitle(Utils.escapeHTML(movieVideo.getTitle()));
            vh.mCardView.setViews(movieVideo.getViews());
            vh.mCardView.setDuration(Utils.videoLengthFriendlyString(movieVideo.getLenth()));
            vh.updateCardViewImage(URI.create(movieVideo.getThumb()));

            // Assumes getLanguages never returns null. With languages present the card shows
            // language choices; otherwise it shows the description and a single play action
            // instead.
            if (movieVideo.getLanguages().size() > 0) {
                vh.mCardView.populateLangs(movieVideo.getLanguages());
            } else {
                vh.mCardView.setSubTitle(movieVideo.getDescription());
                vh.mCardView.addPlayAction();
            }
        }
    }

    /**
     * Reverses changes made in {@link #onBindViewHolder}.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {


        // Languages are removed here because populateLangs adds to the card; without this a
        // recycled card would accumulate the previous item's languages.
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.mCardView.getMainImageView().setImageDrawable(null);
        vh.mCardView.removeLangs();

    }

    /**
     * This method will be called when the ViewHolder's view is detached from its window.
     */
    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        cancelAnimationsRecursive(viewHolder.view);
    }

    /**
     * This method will be called when the ViewHolder's view is attached to its window.
     */
    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder viewHolder) {


    }

    static class ViewHolder extends Presenter.ViewHolder {
        private MovieVideoCardView mCardView;

        public ViewHolder(View view) {
            super(view);
            mCardView = (MovieVideoCardView) view;
        }

        public MovieVideoCardView getCardView() {
            return mCardView;
        }

        /**
         * Uses the wide placeholder for both loading and error, matching the wide thumbnail cards.
         */
        protected void updateCardViewImage(URI uri) {

            Glide.with(A.getContext())
                    .load(uri.toString())
                    .placeholder(R.drawable.placeholder_wide)
                    .error(R.drawable.placeholder_wide)
                    .into(mCardView.getMainImageView());
        }
    }
}
