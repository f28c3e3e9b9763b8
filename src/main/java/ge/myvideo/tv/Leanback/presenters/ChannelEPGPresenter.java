/*
 * Presents ItemChannel entries as focusable ChannelEPGCardView cards. onCreateViewHolder stores
 * the parent context in a static field and recomputes the static card size, which binding then
 * applies to the card's main image. The ViewHolder constructor reads that same context, so the
 * context must be set before the holder is built. Binding stores the channel on the holder and
 * fills the title, image size and logo only when the channel has a logo URL. Unbinding clears the
 * main image, and detaching cancels animations.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import ge.myvideo.tv.Leanback.Utils;
import ge.myvideo.tv.Leanback.views.ChannelEPGCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.models.ItemChannel;

import java.net.URI;

public class ChannelEPGPresenter extends Presenter {

    private static Context mContext;

    /**
     * Static and overwritten on every holder creation, so all instances share the last computed
     * size.
     */
    private static int CARD_WIDTH;
    private static int CARD_HEIGHT;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        mContext = parent.getContext();

        // The width is 700 passed through Utils.convertPixelToDp with the current context; the
        // height stays a fixed 50.
        CARD_WIDTH = Utils.convertPixelToDp(mContext, 700);
        CARD_HEIGHT = 50;

        ChannelEPGCardView cardView = new ChannelEPGCardView(mContext);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(mContext.getResources().getColor(R.color.fastlane_background));
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        ItemChannel channel = (ItemChannel) item;
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.setChannel(channel);
        // A channel without a logo URL is still stored on the holder but gets no title or image,
        // so a recycled card shows no main image, since unbinding cleared it, and keeps its
        // previous title.
        if (channel.getLogoUrl() != null) {
            vh.mCardView.setTitle(channel.getName());
            vh.mCardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
            // URI.create throws IllegalArgumentException if the logo URL is not a valid URI.
            vh.updateCardViewImage(URI.create(channel.getLogoUrl()));
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.mCardView.setMainImage(null);
    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder viewHolder) {
    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        cancelAnimationsRecursive(viewHolder.view);
    }

    static class ViewHolder extends Presenter.ViewHolder {

        private ChannelEPGCardView mCardView;
        private Drawable mDefaultCardImage;
        private ItemChannel itemChannel;

        public ViewHolder(View view) {
            super(view);

            mCardView = (ChannelEPGCardView) view;
            // Reads the static context, which onCreateViewHolder assigns just before it constructs
            // the holder.
            mDefaultCardImage = ChannelEPGPresenter.mContext.getResources().getDrawable(R.drawable.movie);
        }

        public ItemChannel getChannel() {
            return itemChannel;
        }

        public void setChannel(ItemChannel channel) {
            itemChannel = channel;
        }

        public ChannelEPGCardView getCardView() {
            return mCardView;
        }

        protected void updateCardViewImage(URI uri) {
        }
    }
}
