/*
 * Presents news items as focusable NewsGECardView cards, filling the title, date and main image
 * from an ItemNews. The card size is kept in static fields that each onCreateViewHolder recomputes
 * from dp, so every bind uses the size from the most recent creation. Images load asynchronously
 * through Glide, and unbinding clears the image so a recycled card shows no stale picture.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.Utils;
import ge.myvideo.tv.Leanback.views.NewsGECardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemNews;

import java.net.URI;

/**
 * Creates news card views and binds ItemNews objects to them on demand.
 */
public class NewsGECardPresenter extends Presenter {

    /**
     * These start as the raw values 425 and 240. Each onCreateViewHolder replaces them with the
     * pixel sizes of 425 dp by 240 dp, and all instances share them.
     */
    private static int CARD_WIDTH = 425;
    private static int CARD_HEIGHT = 240;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Context context = parent.getContext();

        CARD_WIDTH = Utils.convertDpToPixel(context, 425);
        CARD_HEIGHT = Utils.convertDpToPixel(context, 240);

        NewsGECardView cardView = new NewsGECardView(context);

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(context.getResources().getColor(R.color.fastlane_background));
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        ItemNews newsGE = (ItemNews) item;
        ViewHolder vh = (ViewHolder) viewHolder;

        // Keeps the bound item on the holder so it can be read back through getMovie.
        vh.setNews(newsGE);
        String uri = newsGE.getThumbnailUrl();

        // Items without a thumbnail show the wide placeholder instead of a loaded image.
        vh.mCardView.setTitle(ge.myvideo.tv.library.util.Utils.escapeHTML(newsGE.getTitle()));

        vh.mCardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);

        vh.mCardView.setDate(newsGE.getDate());

        if (uri != null) {

            // URI.create throws IllegalArgumentException on a malformed string, which ends this
            // bind early. The URI is turned back into a string for Glide.
            vh.updateCardViewImage(URI.create(uri));
        } else {
            vh.mCardView.getMainImageView().setImageResource(R.drawable.placeholder_wide);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.mCardView.getMainImageView().setImageDrawable(null);
    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        // Stops running animations on the card and its children when it leaves the window. The
        // attach override below does nothing, so nothing restarts them.
        cancelAnimationsRecursive(viewHolder.view);
    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder holder) {

    }

    static class ViewHolder extends Presenter.ViewHolder {
        private NewsGECardView mCardView;
        private ItemNews mNews;


        public ViewHolder(View view) {
            super(view);
            mCardView = (NewsGECardView) view;
        }

        /**
         * Returns the item stored by setNews, or null before the first bind.
         */
        public ItemNews getMovie() {
            return mNews;
        }

        public void setNews(ItemNews newsGE) {
            this.mNews = newsGE;
        }

        public NewsGECardView getCardView() {
            return mCardView;
        }

        protected void updateCardViewImage(URI uri) {
            Context context = A.getContext();
            // The placeholder and the error image are both placeholder_wide, so a failed load
            // looks the same as an item with no thumbnail.
            Glide.with(context)
                    .load(uri.toString())
                    .placeholder(R.drawable.placeholder_wide)
                    .error(R.drawable.placeholder_wide)
                    .into(mCardView.getMainImageView());
        }
    }
}
